/*
 * Returns a four-band GLSL blend of inputImageTexture over inputImageTextureSplit, whose source
 * weight ceil(t/0.25)*0.25 climbs from 0.25 to 1.0 as t rises, the reverse of the floor-based
 * splits. The text only assigns texel, so the enclosing shader must declare every name it reads.
 */
package com.renvorix.instaeyes.surface.operation.hsplit;

import com.renvorix.instaeyes.surface.operation.shape.AbstractSplit;

/**
 * Split implement class
 */
public class H4USplit extends AbstractSplit {

    @Override
    public String getThumbPath() {
        return THUMB_PATH + "h4d.jpg";
    }

    @Override
    public String getShaderContent() {
        String shaderContent = null;
        if (isCamera) {
            // The camera branch wraps the source s into 0.25*fH after subtracting sY and takes t
            // from coordY.
            shaderContent = "float s=textureCoordinate.s;\n"
                    + "float t=textureCoordinate.t;\n"
                    + "float param= ceil(t/0.25)*0.25;\n"
                    + "t= mod(t, 0.25)+0.16;\n"
                    + "vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                    + " s=coordX;\n"
                    + " t=coordY;\n"
                    + "s= mod(s-sY, 0.25*fH);\n"
                    + "vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                    + "texel=srcTexel*param+desTexel*(1.0-param);\n";
        } else {
            // Example: t=0.6 gives ceil(2.4)=3, param 0.75 and row 0.26; exactly t=0 gives param
            // 0, which is all split texture.
            shaderContent = "float s=textureCoordinate.s;\n"
                    + "float t=textureCoordinate.t;\n"
                    + "float param= ceil(t/0.25)*0.25;\n"
                    + "t= mod(t, 0.25)+0.16;\n"
                    + "vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                    + "vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                    + "texel=srcTexel*param+desTexel*(1.0-param);\n";
        }
        return shaderContent;
    }


}
