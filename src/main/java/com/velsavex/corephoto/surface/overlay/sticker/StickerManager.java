package com.velsavex.corephoto.surface.overlay.sticker;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.overlay.manager.OverlayManager;

/**
 * The stickers of an editor, copied from the assets into one RGBA atlas.
 */
public class StickerManager extends OverlayManager {

    public StickerManager(int textureId, Context context) {
        super(textureId, context);
        textureFormat = GLES20.GL_RGBA;
    }

    /**
     * Adds the sticker at an asset path. Runs on the GL thread.
     */
    public void addOverlay(String path) {
        StickerOverlay overlay = new StickerOverlay(path, displayWidth, displayHeight, textureId, textWidth, textHeight);
        overlays.add(overlay);
        // As for a text: into the free space, or every sticker packed again.
        Rect area = overlay.createBitmap();
        if (computeBound(area)) {
            overlay.load(textHandle, area.left, area.top);
        } else {
            reload();
        }
    }
}
