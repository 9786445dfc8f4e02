/*
 * Holds one collage cell image that cannot be rotated, plus a background colour and an index kept
 * for callers. load takes the same path as the other collage pieces. It reads the bitmap from a
 * file at half display size or from the assets, replaces the texture, and then runs computeRatio
 * and initPos.
 */
package com.velsavex.corephoto.surface.overlay.collage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

public class PartSOverlay extends OpenGLOverlay{

    /**
     * Default background colour as an ARGB int (opaque grey); this class only stores and returns
     * it.
     */
    private int bgColor = 0xff888888;
    /**
     * Only stored and returned; the class itself never reads it.
     */
    private int curIndex;

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public PartSOverlay(String imagePath, int displayWidth, int displayHeight, int textureId) {
        super(imagePath, 0, displayWidth, displayHeight, textureId, 1);
        enableRotate = false;
    }

    /**
     * True for any non-null path, including an empty one, which load skips without reading
     * anything.
     */
    public boolean imageAttached() {
        return imagePath != null;
    }


    @Override
    public void load() {
        Bitmap bitmap = null;
        if (imagePath != null && !"".equals(imagePath)) {
            if (imgSrc == 0) {
                bitmap = AppUtils.readFileBitmap(imagePath, (int)displayWidth/2, (int)displayHeight/2);
            } else if(imgSrc == 1) {
                bitmap = AppUtils.getInstantce().readAssetBitmap(imagePath);
            }
            // On a failed read the previous texture and image size are kept.
            if(bitmap != null) {
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
                // The new texture replaces the one that an earlier load made.
                GLES20.glDeleteTextures(1, new int[]{imageTexture}, 0);
                imageTexture = OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + textureId, bitmap);
                bitmap.recycle();
            }
        }
        computeRatio();
        initPos();
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

}
