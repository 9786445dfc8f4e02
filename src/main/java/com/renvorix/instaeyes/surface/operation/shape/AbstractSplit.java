/*
 * Default base for split effects: every ISplit getter returns null or 0, so a subclass overrides
 * only what it supplies. setCamera stores a flag that subclasses read when they build shader text.
 */
package com.renvorix.instaeyes.surface.operation.shape;

import android.graphics.Bitmap;

import com.renvorix.instaeyes.surface.operation.hsplit.ISplit;

public abstract class AbstractSplit implements ISplit {
    /**
     * Read by subclasses' getShaderContent to choose the camera snippet. It stays false until
     * setCamera is called, so set it before the shader text is requested.
     */
    protected boolean isCamera;

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return null;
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
        return null;
    }

    @Override
    public int getStartTextId() {
        return 0;
    }

    @Override
    public void setCamera(boolean camera) {
        isCamera=camera;
    }
}
