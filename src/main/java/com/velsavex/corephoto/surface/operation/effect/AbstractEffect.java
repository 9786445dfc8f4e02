/*
 * Base for indexed shader effects. The index set through setIndex names the thumbnail asset and
 * the display name. The headerOnly flag drops the effect call from the generated shader body, and
 * texture IDs start at 2.
 */
package com.velsavex.corephoto.surface.operation.effect;

import android.graphics.Bitmap;

public abstract class AbstractEffect implements IEffect {
    private int index;
    private boolean headerOnly;

    public AbstractEffect() {
        this(false);
    }

    public AbstractEffect(boolean headerOnly) {
        this.headerOnly = headerOnly;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setHeaderOnly(boolean headerOnly){
       this.headerOnly=headerOnly;
    }

    public String getThumbPath() {
        // Index 3 gives "thumbs/effects/3.png".
        return THUMB_PATH + index + ".png";
    }

    public Bitmap getThumb() {
        return null;
    }

    public String getName() {
        return "FX-" + index;
    }

    public String getShaderContent() {
        String ret = "";
        // When headerOnly is set this returns an empty string, so the effect is declared but never
        // applied to texel.
        if (!headerOnly)
            ret = "texel=effect(texel);\n";
        return ret;
    }

    @Override
    public int getStartTextId() {
        return 2;
    }
}
