package com.velsavex.corephoto.surface.operation.effect;

/**
 * Burnt and aged: a warm curve, an orange glow in the middle and darkened edges.
 * Tone curves on unit 2, vignette map on unit 3.
 */
public class ToasterEffect extends AbstractEffect {

    @Override
    public String getShaderHeader() {
        return " vec3 effect(vec3 color) {\n"
                + "  vec3 c = color;\n"
                + "  c = vec3(texture2D(inputImageTexture2, vec2(c.r, 0.5)).r,\n"
                + "           texture2D(inputImageTexture2, vec2(c.g, 0.5)).g,\n"
                + "           texture2D(inputImageTexture2, vec2(c.b, 0.5)).b);\n"
                + "  float v = texture2D(inputImageTexture3, textureCoordinate).r;\n"
                + "  c = clamp(c + vec3(0.12, 0.04, -0.04) * v, 0.0, 1.0);\n"
                + "  return c * mix(1.0, v, 0.7);\n"
                + " }\n";
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{TEXTURE_PATH + "toasterMap.png", TEXTURE_PATH + "vignetteMap.png"};
    }
}
