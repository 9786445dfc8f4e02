/*
 * A named shape whose single file name gives both its thumbnail path and its one texture path
 * under the IShape prefixes. It also supplies a fixed shader snippet that samples that texture.
 */
package com.renvorix.instaeyes.surface.operation.shape;

import android.graphics.Bitmap;

public class Shape implements IShape{
    private String name;
    private String fileName;

    public Shape(String name,String fileName){
        this.name=name;
        this.fileName=fileName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getThumbPath() {
        // For fileName "a.png" this returns "thumbs/shapes/a.png"; the texture path uses the same
        // name under the texture prefix.
        return THUMB_PATH+fileName;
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
        // Samples the shape texture at textureCoordinate2 twice, keeping rgb in texel and alpha in
        // alpha. The enclosing shader must declare texel, alpha, inputImageTexture and
        // textureCoordinate2, or it will not compile.
        return "\ttexel = texture2D(inputImageTexture, textureCoordinate2).rgb; "
                +"alpha=texture2D(inputImageTexture, textureCoordinate2).a;"
                +"\n";//get texture color with texture coordinate
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{TEXTURE_PATH+fileName};
    }

    @Override
    public int getStartTextId() {
        // The same value is returned for every Shape, whatever its file name.
        return 7;
    }
}
