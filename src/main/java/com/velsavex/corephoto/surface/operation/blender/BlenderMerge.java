/*
 * Outside camera mode, blends srcTexel and desTexel with splitV as the weight (splitV 0.3 keeps
 * 70% srcTexel); camera mode emits nothing.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderMerge extends AbstractBlender {
    @Override
    public String getThumbPath() {
        return "thumbs/blenders/merge.png";
    }

    @Override
    public String getShaderContent() {
        if (!isCamera)
            return "texel= mix(srcTexel, desTexel, splitV);\n";

        return "";

    }
}
