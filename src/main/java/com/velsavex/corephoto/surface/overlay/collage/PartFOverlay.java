/*
 * Loads one image into a GL texture for a collage piece and gives it a random placement on its
 * first load only. load reads the bitmap from a file (imgSrc 0) or from the assets (imgSrc 1),
 * replaces the texture, records the image size, and then calls computeRatio and initPos.
 * computeOriginalRatio sets the scale, tilt and centre once, guarded by a flag, so later loads
 * keep the same placement.
 */
package com.velsavex.corephoto.surface.overlay.collage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.overlay.FBOOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

public class PartFOverlay extends FBOOverlay{
    /**
     * Set after the first computeOriginalRatio run, so later calls leave the random placement and
     * scale untouched.
     */
    private boolean isComputed;
    public PartFOverlay(String imagePath, int displayWidth, int displayHeight, int textureId) {
        super(imagePath, 0, displayWidth, displayHeight, textureId, 2);
    }

    @Override
    public void load() {
        Bitmap bitmap = null;
        if (imagePath != null && !"".equals(imagePath)) {
            if (imgSrc == 0) {
                // File images are read with half the display size passed in; if reading fails, the
                // old texture and image size stay.
                bitmap = AppUtils.readFileBitmap(imagePath, (int)displayWidth/2, (int)displayHeight/2);
            } else if(imgSrc == 1) {
                bitmap = AppUtils.getInstantce().readAssetBitmap(imagePath);
            }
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

    /**
     * Compute the original ratio , when the image is loaded for the first time
     */
    @Override
    protected void computeOriginalRatio() {
        if(!isComputed) {
            this.widthRatio = imageWidth/displayWidth;
            this.heightRatio = imageHeight / displayWidth;
            // Scales the image to a third of the display width; e.g. displayWidth 1080 and
            // imageWidth 540 give 360/540 ≈ 0.667.
            scaleX = scaleY = displayWidth/3 /imageWidth;
            // random small tilt and random position around the center
            angle =  (float)(Math.random()*0.25-0.125);
            // Math.random()*1.6-0.8 lies in [-0.8, 0.8), so the centre stays within 80% of the
            // half-size from the middle; with displayWidth 1000 that is [-400, 400).
            centerX = (float)((Math.random()*1.6 - 0.8)*displayWidth/2);
            centerY = (float)((Math.random()*1.6 - 0.8)*displayHeight/2);
            isComputed = true;
        }
    }
}
