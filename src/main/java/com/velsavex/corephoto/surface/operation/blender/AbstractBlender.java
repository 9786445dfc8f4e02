/*
 * Supplies default answers for a blender's queries (null name, thumb and shader header, an empty
 * texture list, start id 0) and holds the two flags that subclasses read each time they build
 * their GLSL fragment. setHalfEffect and setCamera therefore take effect only on the next
 * getShaderContent call.
 */
package com.velsavex.corephoto.surface.operation.blender;

import android.graphics.Bitmap;

public class AbstractBlender implements IBlender {
    protected boolean halfEffect;
    protected boolean isCamera;

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setHalfEffect(boolean halfEffect) {
        this.halfEffect = halfEffect;
    }

    @Override
    public void setCamera(boolean isCamera) {
        this.isCamera = isCamera;
    }

    @Override
    public String getThumbPath() {
        return "thumbs/blenders/0.jpg";
    }

    @Override
    public Bitmap getThumb() {
        return null;
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getShaderContent() {
        return null;
    }

    @Override
    public String[] getTexturePaths() {
        return new String[0];
    }

    @Override
    public int getStartTextId() {
        return 0;
    }
}
