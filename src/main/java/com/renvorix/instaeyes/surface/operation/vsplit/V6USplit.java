/*
 * Builds a six-band GLSL blend along s, each band 0.166 wide and sampling the slice starting at
 * 0.64 of both textures. The source weight rises by 0.166 per band as s grows. The inherited
 * camera flag selects between two snippet versions, and the camera version reads the source
 * through separate coordinates.
 */
package com.renvorix.instaeyes.surface.operation.vsplit;

import com.renvorix.instaeyes.surface.operation.shape.AbstractSplit;

public class V6USplit extends AbstractSplit{
    @Override
    public String getThumbPath() {
        return "thumbs/splits/v6u.jpg";
    }

    @Override
    public String getShaderContent() {
        // At s=0.5, ceil(3.01)=4 gives param 0.664, and s becomes 0.642. At s=0.1, ceil gives 1,
        // so param is 0.166. The camera version wraps the source's second coordinate to 0.166*fW
        // and then offsets it by 0.64*fW, matching the 0.64 shift applied to s.
        return isCamera?
                "float s=textureCoordinate.s;\n"
                        +"float t=textureCoordinate.t;\n"
                        +"float param= ceil(s/0.166)*0.166;\n"
                        +"s=  mod(s, 0.166)+0.64;\n"
                        +"vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                        +" s=coordX;\n"
                        +" t=coordY;\n"
                        +"t=  mod(t-sX, 0.166*fW)+0.64*fW;\n"
                        +"vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                        +"texel=srcTexel*param+desTexel*(1.0-param);"
                        +"\n"//get texture color with texture coordinate
                :
                "float s=textureCoordinate.s;\n"
                        +"float t=textureCoordinate.t;\n"
                        +"float param= ceil(s/0.166)*0.166;\n"
                        +"s=  mod(s, 0.166)+0.64;\n"
                        +"vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                        +"vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                        +"texel=srcTexel*param+desTexel*(1.0-param);"
                        +"\n";
    }
}
