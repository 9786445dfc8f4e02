/*
 * Returns a GLSL blend of inputImageTexture over inputImageTextureSplit cut into bands 0.166 tall.
 * The source weight drops by 0.166 per band as t rises, and each band samples rows starting at 0.2
 * of both textures. The fragment only assigns texel, so the enclosing shader must declare each
 * name it reads.
 */
package com.renvorix.instaeyes.surface.operation.hsplit;

import com.renvorix.instaeyes.surface.operation.shape.AbstractSplit;

/**
 * Split implement class
 */
public class H6DSplit extends AbstractSplit {

    @Override
    public String getThumbPath() {
        return THUMB_PATH + "h6u.jpg";
    }

    @Override
    public String getShaderContent() {
        String shaderContent = null;
        if (isCamera) {
            // The camera branch wraps the source s into 0.166*fH after subtracting sY.
            shaderContent = "float s=textureCoordinate.s;\n"
                    + "float t=textureCoordinate.t;\n"
                    + "float param= 1.0- floor(t/0.166)*0.166;\n"
                    + "t=   mod(t, 0.166)+0.2;\n"
                    + "vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                    + " s=coordX;\n"
                    + " t=coordY;\n"
                    + "s=   mod(s-sY, 0.166*fH);\n"
                    + "vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                    + "texel=srcTexel*param+desTexel*(1.0-param);\n";
        } else {
            // Example: t=0.5 gives floor(3.012)=3, param 0.502 and row 0.002+0.2=0.202.
            shaderContent = "float s=textureCoordinate.s;\n"
                    + "float t=textureCoordinate.t;\n"
                    + "float param= 1.0- floor(t/0.166)*0.166;\n"
                    + "t=   mod(t, 0.166)+0.2;\n"
                    + "vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                    + "vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                    + "texel=srcTexel*param+desTexel*(1.0-param);\n";
        }
        return shaderContent;
    }


}
