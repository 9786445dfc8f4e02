/*
 * Builds a GLSL snippet that cuts the frame into four bands of width 0.25 along s. Each band shows
 * the same slice of two textures, from s=0.6 to 0.85. The source and split texels are mixed with a
 * source weight that drops by 0.25 per band as s grows. The inherited camera flag picks which of
 * two snippet versions is returned.
 */
package com.renvorix.instaeyes.surface.operation.vsplit;

import com.renvorix.instaeyes.surface.operation.shape.AbstractSplit;

public class V4DSplit extends AbstractSplit{

    @Override
    public String getThumbPath() {
        return "thumbs/splits/v4d.jpg";
    }

    @Override
    public String getShaderContent() {
        // param is 1, 0.75, 0.5 and 0.25 across the bands. At s=0.6, floor(2.4)=2 gives param 0.5,
        // and mod gives 0.1, so s becomes 0.7. In the camera version only the split texture uses
        // that s. The source is read at coordX and coordY, with the second coordinate wrapped as
        // mod(t-sX, 0.25*fW).
        return isCamera?
                "float s=textureCoordinate.s;\n"
                        +"float t=textureCoordinate.t;\n"
                        +"float param= 1.0- floor(s/0.25)*0.25;\n"
                        +"s=  mod(s, 0.25)+0.6;\n"
                        +"vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                        +" s=coordX;\n"
                        +" t=coordY;\n"
                        +"t=  mod(t-sX, 0.25*fW);\n"
                        +"vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                        +"texel=srcTexel*param+desTexel*(1.0-param);"
                        +"\n"//get texture color with texture coordinate
                :"float s=textureCoordinate.s;\n"
                        +"float t=textureCoordinate.t;\n"
                        +"float param= 1.0- floor(s/0.25)*0.25;\n"
                        +"s=  mod(s, 0.25)+0.6;\n"
                        +"vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                        +"vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                        +"texel=srcTexel*param+desTexel*(1.0-param);"+"\n";
    }
}
