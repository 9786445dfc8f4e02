/*
 * Builds a GLSL effect() that only passes each channel through one tone-curve texture, named by
 * getTexturePaths.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Washed-out pastel: pink-violet shadows and warm, faded highlights.
 * Tone curves on unit 2.
 */
public class NashvilleEffect extends AbstractEffect {

    @Override
    public String getShaderHeader() {
        // Each channel picks its own column of the map, at row 0.5, and keeps that texel's
        // matching channel: (0.2, 0.5, 0.8) reads red at x 0.2, green at 0.5, blue at 0.8.
        return " vec3 effect(vec3 color) {\n"
                + "  vec3 c = color;\n"
                + "  c = vec3(texture2D(inputImageTexture2, vec2(c.r, 0.5)).r,\n"
                + "           texture2D(inputImageTexture2, vec2(c.g, 0.5)).g,\n"
                + "           texture2D(inputImageTexture2, vec2(c.b, 0.5)).b);\n"
                + "  return c;\n"
                + " }\n";
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{TEXTURE_PATH + "nashvilleMap.png"};
    }
}
