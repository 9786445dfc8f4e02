/*
 * Base for named effects whose assets come from a path key rather than an index. The key builds
 * the thumbnail path and the first of three texture paths. The shader body calls effect unless
 * headerOnly is set, and headerOnly defaults to false.
 */
package com.velsavex.corephoto.surface.operation.effect;

import android.graphics.Bitmap;

public abstract class AbstractGeneral implements IEffect {
    protected String name;
    protected String path;
    private boolean headerOnly;

    public AbstractGeneral(String name, String path) {
        this.name = name;
        this.path = path;
    }

    /**
     * Assets come from path, so the index is ignored.
     */
    public void setIndex(int index) {
    }

    public void setHeaderOnly(boolean headerOnly){
        this.headerOnly=headerOnly;
    }

    public String getName() {
        return name;
    }

    public String getThumbPath() {
        return "thumbs/" + path + ".png";
    }

    public Bitmap getThumb() {
        return null;
    }

    public String getShaderContent() {
        String ret = "";
        if (!headerOnly)
            ret = "texel=effect(texel);\n";
        return ret;
    }

    public String[] getTexturePaths() {
        // The first texture follows the path key, for example "textures/<path>.jpg". The other two
        // are fixed files under TEXTURE_PATH.
        return new String[]{"textures/" + path + ".jpg", TEXTURE_PATH + "overlayMap.png", TEXTURE_PATH + "amaroMap.png"};
    }

    @Override
    public int getStartTextId() {
        return 2;
    }
}
