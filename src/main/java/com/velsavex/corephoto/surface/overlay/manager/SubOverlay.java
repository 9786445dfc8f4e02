package com.velsavex.corephoto.surface.overlay.manager;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;

/**
 * One element of an OverlayManager's atlas: createBitmap draws it into bitmap, load copies that
 * into the atlas and samples only its own rectangle. It keeps its size in pixels (draw mode 2);
 * texels that it leaves fully transparent show bgColor.
 */
public abstract class SubOverlay extends OpenGLOverlay {

    protected Bitmap bitmap;
    private int atlasWidth, atlasHeight;
    private int atlasHandle;
    private int bgColor;

    public SubOverlay(String imagePath, int displayWidth, int displayHeight, int textureId, int atlasWidth, int atlasHeight) {
        super(imagePath, 1, displayWidth, displayHeight, textureId, 2);
        this.atlasWidth = atlasWidth;
        this.atlasHeight = atlasHeight;
    }

    /**
     * Draws the element into bitmap; returns its area, (0, 0, width, height), for the manager
     * to place, or null when there is nothing to draw.
     */
    public abstract Rect createBitmap();

    /**
     * Copies bitmap into the atlas at (x, y) and frees it. A 200x100 bitmap at (0, 150) of a
     * 1024x1024 atlas samples s 0..0.195 and t 0.146..0.244.
     */
    public void load(int atlasHandle, int x, int y) {
        this.atlasHandle = atlasHandle;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureId);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, atlasHandle);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, x, y, bitmap);
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        bitmap.recycle();
        bitmap = null;

        sX = (float) x / atlasWidth;
        sY = (float) y / atlasHeight;
        fW = imageWidth / atlasWidth;
        fH = imageHeight / atlasHeight;
        computeRatio();
        initPos();
    }

    /**
     * Other passes may have bound their own textures on this unit.
     */
    @Override
    protected void updateParams() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureId);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, atlasHandle);
        super.updateParams();
        GLES20.glUniform4f(GLES20.glGetUniformLocation(mProgram, "bgColor"), ((bgColor >> 16) & 0xff) / 255f,
                ((bgColor >> 8) & 0xff) / 255f, (bgColor & 0xff) / 255f, ((bgColor >> 24) & 0xff) / 255f);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
