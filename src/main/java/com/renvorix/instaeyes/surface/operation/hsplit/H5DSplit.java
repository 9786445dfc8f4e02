/*
 * Returns a five-band GLSL blend of inputImageTexture over inputImageTextureSplit, with source
 * weight 1.0, 0.8, 0.6, 0.4 and 0.2 as t crosses each 0.2 band. Every band samples rows 0.18 to
 * 0.38 of both textures, so the same strip repeats five times.
 */
package com.renvorix.instaeyes.surface.operation.hsplit;

import com.renvorix.instaeyes.surface.operation.shape.AbstractSplit;

/**
 * Split implement class
 */
public class H5DSplit extends AbstractSplit {

    @Override
    public String getThumbPath() {
        return THUMB_PATH + "h5u.jpg";
    }

    @Override
    public String getShaderContent() {
        String shaderContent = null;
        if (isCamera) {
            // The camera branch keeps the banded split sample but wraps the source s into 0.2*fH
            // after subtracting sY.
            shaderContent = "float s=textureCoordinate.s;\n"
                    + "float t=textureCoordinate.t;\n"
                    + "float param= 1.0-floor(t/0.2)*0.2;\n"
                    + "t=  mod(t, 0.2)+0.18;\n"
                    + "vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                    + " s=coordX;\n"
                    + " t=coordY;\n"
                    + "s=  mod(s-sY, 0.2*fH);\n"
                    + "vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                    + "texel=srcTexel*param+desTexel*(1.0-param);\n";
        } else {
            // Example: t=0.5 gives floor(2.5)=2, param 0.6 and row 0.1+0.18=0.28.
            shaderContent = "float s=textureCoordinate.s;\n"
                    + "float t=textureCoordinate.t;\n"
                    + "float param= 1.0-floor(t/0.2)*0.2;\n"
                    + "t=  mod(t, 0.2)+0.18;\n"
                    + "vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                    + "vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                    + "texel=srcTexel*param+desTexel*(1.0-param);\n";
        }
        return shaderContent;
    }


}
