/*
 * Builds a GLSL snippet that cuts the frame into five bands of width 0.2 along s. Each band
 * repeats the slice from 0.62 to 0.82 of two textures. The source weight falls by 0.2 per band as
 * s grows. The inherited camera flag chooses between a version where both textures share the
 * remapped coordinate and one where the source uses separate coordinates.
 */
package com.renvorix.instaeyes.surface.operation.vsplit;

import com.renvorix.instaeyes.surface.operation.shape.AbstractSplit;

public class V5DSplit extends AbstractSplit{
    @Override
    public String getThumbPath() {
        return "thumbs/splits/v5d.jpg";
    }

    @Override
    public String getShaderContent() {
        // At s=0.5, floor(2.5)=2 gives param 1-0.4=0.6, and s becomes 0.1+0.62=0.72. The result is
        // 0.6 of the source plus 0.4 of the split texel. The camera version reads the source at
        // coordX and coordY, wrapping the second coordinate with mod(t-sX, 0.2*fW).
        return isCamera?
                "float s=textureCoordinate.s;\n"
                        +"float t=textureCoordinate.t;\n"
                        +"float param= 1.0- floor(s/0.2)*0.2;\n"
                        +"s=  mod(s, 0.2)+0.62;\n"
                        +"vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                        +" s=coordX;\n"
                        +" t=coordY;\n"
                        +"t=  mod(t-sX, 0.2*fW);\n"
                        +"vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                        +"texel=srcTexel*param+desTexel*(1.0-param);"
                        +"\n"//get texture color with texture coordinate
                :
                "float s=textureCoordinate.s;\n"
                        +"float t=textureCoordinate.t;\n"
                        +"float param= 1.0- floor(s/0.2)*0.2;\n"
                        +"s=  mod(s, 0.2)+0.62;\n"
                        +"vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                        +"vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                        +"texel=srcTexel*param+desTexel*(1.0-param);"
                        +"\n";
    }
}
