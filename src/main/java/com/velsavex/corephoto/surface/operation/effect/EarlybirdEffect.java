package com.velsavex.corephoto.surface.operation.effect;

/**
 * Faded and warm: colours partly drained, a warm sepia curve with lifted blacks and
 * soft dark corners.
 * Tone curves on unit 2, vignette map on unit 3.
 */
public class EarlybirdEffect extends AbstractEffect {

    @Override
    public String getShaderHeader() {
        return " vec3 effect(vec3 color) {\n"
                + "  float l = dot(color, vec3(0.299, 0.587, 0.114));\n"
                + "  vec3 c = clamp(mix(vec3(l), color, 0.7), 0.0, 1.0);\n"
                + "  c = vec3(texture2D(inputImageTexture2, vec2(c.r, 0.5)).r,\n"
                + "           texture2D(inputImageTexture2, vec2(c.g, 0.5)).g,\n"
                + "           texture2D(inputImageTexture2, vec2(c.b, 0.5)).b);\n"
                + "  float v = texture2D(inputImageTexture3, textureCoordinate).r;\n"
                + "  return c * mix(1.0, v, 0.6);\n"
                + " }\n";
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{TEXTURE_PATH + "earlybirdMap.png", TEXTURE_PATH + "vignetteMap.png"};
    }
}
