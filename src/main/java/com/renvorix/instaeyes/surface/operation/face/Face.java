/*
 * Describes a face by its index alone: getName gives "F-" plus the index, and each asset path
 * appends the index plus ".jpg" to an IFace folder, as in textures/animals/3.jpg.
 */
package com.renvorix.instaeyes.surface.operation.face;

import android.graphics.Bitmap;

/**
 * Face implement class
 */
public class Face implements IFace {
    private int index;

    public Face(int index) {
        this.index = index;
    }

    @Override
    public String getName() {
        return "F-" + index;
    }

    @Override
    public String getThumbPath() {
        return THUMB_PATH + index + ".jpg";
    }

    /**
     * The bitmap and both shader strings come back null here.
     */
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
        return new String[]{TEXTURE_PATH + index + ".jpg"};
    }

    @Override
    public int getStartTextId() {
        return 7;
    }
}
