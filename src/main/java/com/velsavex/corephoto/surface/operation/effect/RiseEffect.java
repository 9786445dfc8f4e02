package com.velsavex.corephoto.surface.operation.effect;

/**
 * Golden glow: a soft, lifted warm curve and a little extra light in the middle.
 * Tone curves on unit 2, vignette map on unit 3.
 */
public class RiseEffect extends AbstractEffect {

    @Override
    public String getShaderHeader() {
        return " vec3 effect(vec3 color) {\n"
                + "  vec3 c = color;\n"
                + "  c = vec3(texture2D(inputImageTexture2, vec2(c.r, 0.5)).r,\n"
                + "           texture2D(inputImageTexture2, vec2(c.g, 0.5)).g,\n"
                + "           texture2D(inputImageTexture2, vec2(c.b, 0.5)).b);\n"
                + "  float v = texture2D(inputImageTexture3, textureCoordinate).r;\n"
                + "  return min(c * (0.9 + 0.15 * v), 1.0);\n"
                + " }\n";
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{TEXTURE_PATH + "riseMap.png", TEXTURE_PATH + "vignetteMap.png"};
    }
}
