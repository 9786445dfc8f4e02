/*
 * Packs the bitmaps of several overlays into one shared atlas texture, and draws and hit-tests
 * those overlays. initText sizes and creates the atlas and resets the packing cursor. reload
 * repacks every overlay from the top-left, while reload(TextOverlay) tries to append one text and
 * falls back to a full repack when it does not fit. computeBound keeps the cursor state that both
 * reload paths share, so a fresh packing must start after initText or reload resets it.
 */
package com.velsavex.corephoto.surface.overlay.manager;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.velsavex.corephoto.controller.MultiTouchController;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.overlay.text.TextOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The model is that we create a big texture to hold several
 * smaller elements, so that only few texture binding overhead is needed.
 * Elements are packed row by row from the top-left corner.
 */
public class OverlayManager {
    /**
     * Texture unit, counted from GL_TEXTURE0, that is made active before the atlas is created.
     */
    protected int textureId;
    // the actual "large" text texture
    protected int textHandle;

    protected int textWidth;
    protected int textHeight;
    protected int displayWidth, displayHeight;
    protected int textureFormat;

    /**
     * Packing cursor: the x of the next free spot in the current row, the top of the current row,
     * and the tallest element placed in that row so far.
     */
    protected int curXOffset = 0;
    protected int curYOffset = 0;
    protected int curMaxRowHeight = 0;

    protected Context context;

    protected List<Overlay> overlays;

    protected static final String TAG = "OverlayManager";

    public OverlayManager(int textureId, Context context) {
        this.textureId = textureId;
        this.context = context;
        overlays = new ArrayList<>();
    }

    /**
     * this method do the initialization for the following important params
     * textWidth, textHeight, displayWidth, displayHeight, and textHandle, (0,
     * 0) to first rectangular
     *
     * @param dw
     * @param dh
     * @param textSize
     */
    public void initText(int dw, int dh, int textSize) {
        // Starts with half of textSize and switches to the full textSize when half is smaller than
        // either display side; e.g. textSize 2048 and dw 1080 give 1024 < 1080, so the atlas is
        // 2048 square.
        textWidth = textSize / 2;
        textHeight = textSize / 2;
        if (textWidth < dw || textHeight < dh) {
            textWidth = textSize;
            textHeight = textSize;
        }
        displayWidth = dw;
        displayHeight = dh;

        // The previous atlas is deleted so that repeated calls do not leak textures.
        if (textHandle != 0) {
            int[] texs = new int[1];
            texs[0] = textHandle;
            GLES20.glDeleteTextures(1, texs, 0);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureId);
        textHandle = OpenGLUtils.createTexture(textWidth, textHeight, textureFormat);

        // A new atlas is empty, so packing restarts at the top-left.
        curXOffset = 0;
        curYOffset = 0;
        curMaxRowHeight = 0;

    }

    public void initOpenGL() {
        // A new context holds no atlas yet, so initText has none to delete.
        textHandle = 0;
        for(Overlay overlay: overlays) {
            overlay.initOpenGL();
        }
    }

    public void draw() {
        for(Overlay overlay: overlays) {
            overlay.draw();
        }
    }

    public void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /**
     * Appends the text to the free space after the last packed element; if it no longer fits,
     * every listed overlay is repacked from the origin instead.
     */
    public void reload(TextOverlay textOverlay) {
        Rect area = textOverlay.createBitmap();
        if (computeBound(area)) {
            textOverlay.load(textHandle, area.left, area.top);
        } else {
            reload();
        }
    }

    /**
     * Every listed overlay must be a SubOverlay or the cast throws; each one gets the current
     * display size, and any overlay whose rectangle fits nowhere is skipped and not loaded.
     */
    public void reload() {
        curXOffset = 0;
        curYOffset = 0;
        curMaxRowHeight = 0;
        for (Overlay overlay : overlays) {
            Rect params = ((SubOverlay) overlay).createBitmap();
            overlay.setDisplayHeight(displayHeight);
            overlay.setDisplayWidth(displayWidth);
            if (computeBound(params)) {
                ((SubOverlay) overlay).load(textHandle, params.left, params.top);
            }
        }
    }

    /**
     * Writes the atlas position into params' left/top and advances the cursor. When the rectangle
     * fits nowhere, it returns false and leaves both the cursor and params unchanged. Example with
     * a 1024-wide atlas: cursor x 900 and width 200 leave 124 < 200, so a new row starts at left
     * 0, top curYOffset+curMaxRowHeight, and the cursor moves to x 200.
     */
    protected boolean computeBound(Rect params) {
        boolean success = false;
        int curWidth = params.width();
        int curHeight = params.height();
        // If the width fits the current row but the height does not, no new row is tried and the
        // call fails.
        if (textWidth - curXOffset >= curWidth) { // fits in the current row
            if (textHeight - curYOffset >= curHeight) {
                params.left = curXOffset;
                params.top = curYOffset;
                curXOffset += curWidth;
                if (curHeight > curMaxRowHeight) {
                    curMaxRowHeight = curHeight;
                }
                success = true;
            }
        } else { // start a new row
            if (textWidth >= curWidth) {
                if (textHeight - curYOffset - curMaxRowHeight >= curHeight) {
                    params.left = 0;
                    params.top = curYOffset + curMaxRowHeight;
                    curXOffset = curWidth;
                    curYOffset += curMaxRowHeight;
                    curMaxRowHeight = curHeight;
                    success = true;
                }
            }
        }

        return success;
    }

    public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
        Overlay foundImage = null;
        if (overlays == null) {
            return null;
        }
        int n = overlays.size();
        // Walks from the end of the list; draw runs in list order, so the overlay drawn last,
        // which lies on top, wins the hit.
        for (int i = n - 1; i >= 0; i--) {
            Overlay im = overlays.get(i);
            // Touch coordinates are shifted so that the display centre becomes the origin, the
            // same space in which overlays such as PartFOverlay set centerX/centerY.
            int totalShiftX = displayWidth/2;
            int totalShiftY = displayHeight/2;
            if (im.containsPoint((touchPoint.getX() - totalShiftX), (touchPoint.getY() - totalShiftY))) {
                foundImage = im;
                break;
            }
        }
        return foundImage;
    }
}
