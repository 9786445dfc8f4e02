/*
 * Draws a sticker read from the assets out of the shared atlas and fills fully transparent pixels
 * with bgColor. createBitmap reads the asset and reports its size so the manager can place it.
 * load then copies it into the atlas at the given spot and fixes the scale at 2.
 */
package com.velsavex.corephoto.surface.overlay.sticker;

import android.graphics.Rect;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.overlay.manager.SubOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

/**
 * the overlay for drawing a sticker loaded from the assets
 *
 */
public class StickerOverlay extends SubOverlay {

    /**
     * Only texels with alpha exactly 0 take the background colour; partly transparent edges keep
     * their own colour and alpha.
     */
    public static String SHADER_EDIT_FRAG_TEMPLATE = "precision mediump float;\n"+
            " varying vec2 textureCoordinate;\n" + " uniform sampler2D inputImageTexture;\n uniform vec4 bgColor;\n"
            + OpenGLESConstants.HEADERS
            + OpenGLESConstants.SHADER_HEAD_PLACER
            + "void main() { \n\t"
            + "float coordX= sX+ textureCoordinate.s*fW;\n\t"
            + "float coordY= sY+ textureCoordinate.t*fH;\n "
            + "texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n "
            + "alpha = texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n "
            + "if(alpha==0.0){texel=bgColor.rgb;alpha=bgColor.a;}\n "
            + "gl_FragColor= vec4(texel, alpha); \n}\n";


    public StickerOverlay(String imgPath, int displayWidth, int displayHeight, int textureId, int textWidth,
            int textHeight) {
        super(imgPath, displayWidth, displayHeight, textureId, textWidth, textHeight);
    }

    @Override
    public void load(int textHandle, int x, int y) {
        super.load(textHandle, x, y);
        // Set after super.load, so any scale the base load set is replaced by 2.
        scaleX = 2.0f;
        scaleY = 2.0f;
    }
    @Override
    public Rect createBitmap() {
        // Returns null when there is no path; otherwise a rectangle at (0,0) the size of the
        // bitmap, whose left/top the manager rewrites when packing.
        Rect area = null;
        if (imagePath != null && !"".equals(imagePath)) {
            bitmap = AppUtils.getInstantce().readAssetBitmap(imagePath);
            area = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return area;
    }

    @Override
    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG_TEMPLATE;
    }

}
