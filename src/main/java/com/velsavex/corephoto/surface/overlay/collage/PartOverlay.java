package com.velsavex.corephoto.surface.overlay.collage;

/**
 * A grid collage's part: its photo fills the part's viewport and can be dragged and pinched in
 * it.
 */
public class PartOverlay extends PartSOverlay {

    public PartOverlay(String imagePath, int displayWidth, int displayHeight, int textureId) {
        super(imagePath, displayWidth, displayHeight, textureId);
    }

    /**
     * Centred and fitted again, e.g. after the layout changed the part's size.
     */
    public void resetPos() {
        centerX = 0;
        centerY = 0;
        scaleX = 1;
        scaleY = 1;
        angle = 0;
        computeRatio();
        initPos();
    }
}
