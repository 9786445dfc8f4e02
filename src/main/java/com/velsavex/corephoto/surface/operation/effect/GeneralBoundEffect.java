package com.velsavex.corephoto.surface.operation.effect;

/**
 * Lays the effect's own image over the photo in overlay mode, then runs the result through the
 * shared tone curves. The image is on unit 2, the overlay table (x: photo, y: image) on unit 3 and
 * the tone curves on unit 4; a mid-grey image leaves the photo to the curves alone.
 */
public class GeneralBoundEffect extends AbstractGeneral {

    public GeneralBoundEffect(String name, String path) {
        super(name, path);
    }

    @Override
    public String getShaderHeader() {
        return " vec3 effect(vec3 color) {\n"
                + "  vec3 layer = texture2D(inputImageTexture2, textureCoordinate).rgb;\n"
                + "  vec3 c = vec3(texture2D(inputImageTexture3, vec2(color.r, layer.r)).r,\n"
                + "                texture2D(inputImageTexture3, vec2(color.g, layer.g)).r,\n"
                + "                texture2D(inputImageTexture3, vec2(color.b, layer.b)).r);\n"
                + "  return vec3(texture2D(inputImageTexture4, vec2(c.r, 0.5)).r,\n"
                + "              texture2D(inputImageTexture4, vec2(c.g, 0.5)).g,\n"
                + "              texture2D(inputImageTexture4, vec2(c.b, 0.5)).b);\n"
                + " }\n";
    }
}
