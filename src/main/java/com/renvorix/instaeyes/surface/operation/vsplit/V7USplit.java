/*
 * Builds a seven-band GLSL blend along s, each band 0.143 wide and sampling the slice starting at
 * 0.65 of both textures. The source weight rises by 0.143 per band as s grows. The inherited
 * camera flag selects between two snippet versions, and the camera version reads the source
 * through separate coordinates.
 */
package com.renvorix.instaeyes.surface.operation.vsplit;

import com.renvorix.instaeyes.surface.operation.shape.AbstractSplit;

public class V7USplit extends AbstractSplit{
    @Override
    public String getThumbPath() {
        return "thumbs/splits/v7u.jpg";
    }

    @Override
    public String getShaderContent() {
        // At s=0.5, ceil(3.497)=4 gives param 0.572, and s becomes 0.721. At s=0.1, ceil gives 1,
        // so param is 0.143. The camera version wraps the source's second coordinate to 0.143*fW
        // and then shifts it by 0.65*fW, matching the 0.65 offset applied to s.
        return isCamera?
                "float s=textureCoordinate.s;\n"
                        +"float t=textureCoordinate.t;\n"
                        +"float param= ceil(s/0.143)*0.143;\n"
                        +"s= mod(s, 0.143)+0.65;\n"
                        +"vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                        +" s=coordX;\n"
                        +" t=coordY;\n"
                        +"t= mod(t-sX, 0.143*fW)+0.65*fW;\n"
                        +"vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                        +"texel=srcTexel*param+desTexel*(1.0-param);"
                        +"\n"//get texture color with texture coordinate
                :
                "float s=textureCoordinate.s;\n"
                        +"float t=textureCoordinate.t;\n"
                        +"float param= ceil(s/0.143)*0.143;\n"
                        +"s= mod(s, 0.143)+0.65;\n"
                        +"vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                        +"vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                        +"texel=srcTexel*param+desTexel*(1.0-param);"
                        +"\n";
    }
}
