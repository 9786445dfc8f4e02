package com.velsavex.corephoto.surface.operation.effect;

/**
 * Hot retro cast: a curve that pushes everything towards orange and yellow, with
 * colours slightly raised.
 * Tone curves on unit 2.
 */
public class LordKelvinEffect extends AbstractEffect {

    @Override
    public String getShaderHeader() {
        return " vec3 effect(vec3 color) {\n"
                + "  vec3 c = color;\n"
                + "  c = vec3(texture2D(inputImageTexture2, vec2(c.r, 0.5)).r,\n"
                + "           texture2D(inputImageTexture2, vec2(c.g, 0.5)).g,\n"
                + "           texture2D(inputImageTexture2, vec2(c.b, 0.5)).b);\n"
                + "  float l = dot(c, vec3(0.299, 0.587, 0.114));\n"
                + "  return clamp(mix(vec3(l), c, 1.1), 0.0, 1.0);\n"
                + " }\n";
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{TEXTURE_PATH + "kelvinMap.png"};
    }
}
