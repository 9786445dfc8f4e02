/*
 * Builds a four-band GLSL blend along s, like the descending split, but with the source weight
 * rising by 0.25 per band as s grows. Both textures are sampled inside the 0.6 to 0.85 slice, and
 * the inherited camera flag picks between two snippet versions.
 */
package com.renvorix.instaeyes.surface.operation.vsplit;

import com.renvorix.instaeyes.surface.operation.shape.AbstractSplit;

public class V4USplit extends AbstractSplit{
    @Override
    public String getThumbPath() {
        return "thumbs/splits/v4u.jpg";
    }

    @Override
    public String getShaderContent() {
        // ceil gives param 0.25, 0.5, 0.75 and 1 across the bands. At s=0.6, ceil(2.4)=3 gives
        // 0.75. At exactly s=0, param is 0, so only the split texel shows. In the camera version
        // the source is read at coordX and coordY, with the second coordinate wrapped to 0.25*fW
        // and then shifted by 0.6*fW.
        return isCamera?
                "float s=textureCoordinate.s;\n"
                        +"float t=textureCoordinate.t;\n"
                        +"float param= ceil(s/0.25)*0.25;\n"
                        +"s=  mod(s, 0.25)+0.6;\n"
                        +"vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                        +" s=coordX;\n"
                        +" t=coordY;\n"
                        +"t=  mod(t-sX, 0.25*fW)+0.6*fW;\n"
                        +"vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                        +"texel=srcTexel*param+desTexel*(1.0-param);"
                        +"\n"//get texture color with texture coordinate
                :
                "float s=textureCoordinate.s;\n"
                +"float t=textureCoordinate.t;\n"
                +"float param= ceil(s/0.25)*0.25;\n"
                +"s=  mod(s, 0.25)+0.6;\n"
                +"vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                +"vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                +"texel=srcTexel*param+desTexel*(1.0-param);"
                +"\n";
    }
}
