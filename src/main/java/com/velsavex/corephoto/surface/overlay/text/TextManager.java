package com.velsavex.corephoto.surface.overlay.text;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.overlay.manager.OverlayManager;

import java.io.IOException;

/**
 * The texts of an editor, rasterised as ALPHA_8 bitmaps into one alpha atlas.
 */
public class TextManager extends OverlayManager {

    public TextManager(int textureId, Context context) {
        super(textureId, context);
        textureFormat = GLES20.GL_ALPHA;
    }

    /**
     * Adds the text in the font last picked (PREF_DEFAULT_FONT_INDEX among assets/fonts). Runs
     * on the GL thread.
     */
    public void addTextOverlay(String text) {
        TextOverlay overlay = new TextOverlay(context, text, getDefaultFont(), textureId, displayWidth, displayHeight, textWidth, textHeight);
        overlays.add(overlay);
        reload(overlay);
    }

    private String getDefaultFont() {
        String[] fonts;
        try {
            fonts = context.getAssets().list("fonts");
        } catch (IOException e) {
            fonts = null;
        }
        if (fonts == null || fonts.length == 0) {
            return null;
        }
        int index = CfManager.getInstantce().getPrefValue("PREF_DEFAULT_FONT_INDEX", 0);
        return fonts[index < fonts.length ? index : 0];
    }
}
