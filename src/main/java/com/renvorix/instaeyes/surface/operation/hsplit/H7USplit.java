/*
 * Returns a GLSL blend of inputImageTexture over inputImageTextureSplit in bands 0.142 tall, whose
 * source weight ceil(t/0.142)*0.142 grows as t rises, against the falling weight of the
 * floor-based seven-band split. Only texel is assigned, and the enclosing shader declares every
 * other name.
 */
package com.renvorix.instaeyes.surface.operation.hsplit;

import com.renvorix.instaeyes.surface.operation.shape.AbstractSplit;

/**
 * Split implement class
 */
public class H7USplit extends AbstractSplit {

    @Override
    public String getThumbPath() {
        return THUMB_PATH + "h7d.jpg";
    }

    @Override
    public String getShaderContent() {
        String shaderContent = null;
        if (isCamera) {
            // The camera branch reads the source at coordY and wraps s into 0.142*fH after
            // subtracting sY.
            shaderContent = "float s=textureCoordinate.s;\n"
                    + "float t=textureCoordinate.t;\n"
                    + "float param= ceil(t/0.142)*0.142;\n"
                    + "t= mod(t, 0.142)+0.21;\n"
                    + "vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                    + " s=coordX;\n"
                    + " t=coordY;\n"
                    + "s= mod(s-sY, 0.142*fH);\n"
                    + "vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                    + "texel=srcTexel*param+desTexel*(1.0-param);\n";
        } else {
            // Example: t=0.5 gives ceil(3.52)=4, param 0.568 and row 0.284.
            shaderContent = "float s=textureCoordinate.s;\n"
                    + "float t=textureCoordinate.t;\n"
                    + "float param= ceil(t/0.142)*0.142;\n"
                    + "t= mod(t, 0.142)+0.21;\n"
                    + "vec3 srcTexel=texture2D(inputImageTexture, vec2(s,t)).rgb; \n"
                    + "vec3 desTexel=texture2D(inputImageTextureSplit, vec2(s,t)).rgb; \n"
                    + "texel=srcTexel*param+desTexel*(1.0-param);\n";
        }
        return shaderContent;
    }


}
