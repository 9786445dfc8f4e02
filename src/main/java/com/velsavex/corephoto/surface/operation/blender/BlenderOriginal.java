/*
 * Returns an empty GLSL fragment in both modes, adding no blending step.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderOriginal extends AbstractBlender {
    @Override
    public String getThumbPath() {
        return "thumbs/blenders/original.png";
    }

    @Override
    public String getShaderContent() {
        return "";
    }
}
