package com.velsavex.corephoto.surface.operation.effect;

/**
 * Black and white: the luminance through a contrast curve.
 * Tone curves on unit 2.
 */
public class InkwellEffect extends AbstractEffect {

    @Override
    public String getShaderHeader() {
        return " vec3 effect(vec3 color) {\n"
                + "  float l = dot(color, vec3(0.299, 0.587, 0.114));\n"
                + "  return vec3(texture2D(inputImageTexture2, vec2(l, 0.5)).r);\n"
                + " }\n";
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{TEXTURE_PATH + "inkwellMap.png"};
    }
}
