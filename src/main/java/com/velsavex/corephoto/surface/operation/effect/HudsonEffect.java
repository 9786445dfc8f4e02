package com.velsavex.corephoto.surface.operation.effect;

/**
 * Cool and icy: a blue curve with firm contrast, and darkened corners.
 * Tone curves on unit 2, vignette map on unit 3.
 */
public class HudsonEffect extends AbstractEffect {

    @Override
    public String getShaderHeader() {
        return " vec3 effect(vec3 color) {\n"
                + "  vec3 c = color;\n"
                + "  c = vec3(texture2D(inputImageTexture2, vec2(c.r, 0.5)).r,\n"
                + "           texture2D(inputImageTexture2, vec2(c.g, 0.5)).g,\n"
                + "           texture2D(inputImageTexture2, vec2(c.b, 0.5)).b);\n"
                + "  float v = texture2D(inputImageTexture3, textureCoordinate).r;\n"
                + "  return c * mix(1.0, v, 0.6);\n"
                + " }\n";
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{TEXTURE_PATH + "hudsonMap.png", TEXTURE_PATH + "vignetteMap.png"};
    }
}
