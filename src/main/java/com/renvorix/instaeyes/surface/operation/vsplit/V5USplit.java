/*
 * Builds a five-band GLSL blend along s, each band 0.2 wide and sampling the slice from 0.62 to
 * 0.82 of both textures. The source weight climbs by 0.2 per band as s grows. The inherited camera
 * flag selects the snippet version, and the camera version reads the source through separate
 * coordinates.
 */
package com.renvorix.instaeyes.surface.operation.vsplit;

import com.renvorix.instaeyes.surface.operation.shape.AbstractSplit;

public class V5USplit extends AbstractSplit{
    @Override
    public String getThumbPath() {
        return "thumbs/splits/v5u.jpg";
    }

    @Override
    public String getShaderContent() {
        // At s=0.5, ceil(2.5)=3 gives param 0.6. At s=0.95, ceil(4.75)=5 gives param 1, so the
        // last band is pure source. The camera version wraps the source's second coordinate with
        // mod(t-sX, 0.2*fW) and then adds 0.62*fW, so it mirrors the slice offset used for s.
        return isCamera?
                "float s=textureCoordinate.s;\n"
                        +"float t=textureCoordinate.t;\n"
                        +"float param= ceil(s/0.2)*0.2;\n"
                        +"s=  mod(s, 0.2)+0.62;\n"
                        +"vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                        +" s=coordX;\n"
                        +" t=coordY;\n"
                        +"t=  mod(t-sX, 0.2*fW)+0.62*fW;\n"
                        +"vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                        +"texel=srcTexel*param+desTexel*(1.0-param);"
                        +"\n"//get texture color with texture coordinate
                :
                "float s=textureCoordinate.s;\n"
                        +"float t=textureCoordinate.t;\n"
                        +"float param= ceil(s/0.2)*0.2;\n"
                        +"s=  mod(s, 0.2)+0.62;\n"
                        +"vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                        +"vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                        +"texel=srcTexel*param+desTexel*(1.0-param);"
                        +"\n";
    }
}
