/*
 * Draws a grid collage in which every part overlay is drawn inside its own viewport, taken from
 * curLayout as fractions of the surface, on top of a per-part background and under a
 * rounded-corner mask in the background colour. Touch selection turns the touch point into a part
 * index through the layout and keeps it in curIndex, and drawFrame uses that index to draw a
 * selection border unless a capture was requested. Overlay creation and image loading are queued
 * to the GL thread with queueEvent. The overlay list must match the layout's parts index for
 * index, because overlay i is always sized and drawn with viewport i.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.velsavex.corephoto.controller.MultiTouchController;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.ILayout;
import com.velsavex.corephoto.surface.operation.collage.grid.AbstractGrid;
import com.velsavex.corephoto.surface.operation.collage.grid.GeneralFC;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.BackgroundOverlay;
import com.velsavex.corephoto.surface.overlay.collage.BorderOverlay;
import com.velsavex.corephoto.surface.overlay.collage.MaskOverlay;
import com.velsavex.corephoto.surface.overlay.collage.PartOverlay;

import java.io.File;
import java.util.Collections;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CollageEditorGLSV extends EditorBaseGLSV {
    /**
     * Border width and radius are fractions of the surface size, read from preferences with 0.02
     * as the default.
     */
    protected float borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_BORDER_WIDTH", 0.02f);
    protected float borderRadius = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_BORDER_RADIUS", 0.02f);
    //the curLayout must be an instance of ILayout
    protected ILayout curLayout = new GeneralFC(1);
    //background overlay for photo
    protected BackgroundOverlay photoBgOverlay;
    //the index of selected overlay
    protected int curIndex;
    //a mask overlay
    protected MaskOverlay maskOverlay;

    public CollageEditorGLSV(Context context) {
        this(context, null);
    }

    public CollageEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        patterns = HelperUtils.loadPatterns(0, getResources());
        //initially, no selected overlay
        curIndex = -1;
    }

    /**
     * Stores the width and passes it to the layout, which recomputes its part rectangles so the
     * next frame uses them.
     */
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        curLayout.setBorderWidth(borderWidth);
        curLayout.updateParts();
    }

    /**
     * Only stored here; drawFrame reads it on the next frame to size the mask corners.
     */
    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    @Override
    public void updateBackground(int bgColor) {
        //the high byte tells whether bgColor is a plain color (0) or a pattern index (1)
        int type = (bgColor >> 24) & 0xff;
        // A type 0 value is handed whole to both the surface background and the corner mask, so
        // the masked corners match the surface behind them.
        if (type == 0) {
            surfaceBgOverlay.setColor(bgColor);
            maskOverlay.setColor(bgColor);
            requestRender();
        } else if (type == 1) {
            // For example 0x01000005 gives type 1 and pattern index 5; the low 24 bits are the
            // index into patterns.
            final int patternPos = bgColor & 0xffffff;
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    surfaceBgOverlay.setOperations(patterns.get(patternPos));
                    maskOverlay.setOperations(patterns.get(patternPos));
                    requestRender();
                }
            });

        }
    }

    //set current layout
    public void setLayout(IOperation layout) {
        // Border width is reapplied because the new layout does not yet carry this view's width.
        curLayout = (AbstractGrid) layout;
        curLayout.setBorderWidth(borderWidth);
        curLayout.updateParts();
    }

    /**
     * Every entry in overlays is treated as a PartOverlay here.
     */
    public void resetPos() {
        if (overlays != null) {
            for (Overlay ol : overlays) {
                ((PartOverlay) ol).resetPos();
            }
        }
    }

    public void updateOverlays() {
        // Overlays are resized only when their count equals the layout's part count; otherwise
        // nothing changes. Each viewport holds left and top in left/top and width and height in
        // right/bottom, all as fractions, so 0.5 in right on a 1080-pixel surface gives 540.
        if (overlays != null && overlays.size() == curLayout.getPartCount()) {
            for (int i = 0; i < curLayout.getPartCount(); i++) {
                RectF rect = curLayout.getViewPort(i);
                Overlay overlay = overlays.get(i);
                overlay.updateWH((int) (surWidth * rect.right), (int) (surHeight * rect.bottom));
            }
        }
    }

    public void updateCurrentOverlay(final File file) {
        if (curIndex >= 0 && curIndex < overlays.size()) {
            // The part selected now gets the image, even if the selection changes before the GL
            // thread runs this.
            final int index = curIndex;
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    Overlay overlay = overlays.get(index);
                    if (overlay != null) {
                        overlay.setImagePath(file.getAbsolutePath());
                        overlay.load();
                    }
                }
            });
        }
    }

    public boolean isScreenEmpty() {
        int numOfEmptyOverlays = getNumOfEmptyOverlays();
        // This is also true when there are no overlays, since 0 equals 0.
        return numOfEmptyOverlays == overlays.size();
    }

    public int getNumOfEmptyOverlays() {
        int numOfEmptyOverlays = 0;
        for (Overlay overlay : overlays) {
            if (overlay.getImagePath() == null) {
                numOfEmptyOverlays++;
            }
        }
        return numOfEmptyOverlays;
    }

    /**
     * Paths are given out in order to parts without an image. For example parts [a, null, null,
     * null] and two paths fill parts 1 and 2, and part 3 stays empty; spare paths are ignored.
     */
    public void fillImageForEmptyOverlays(final String[] paths) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int index = 0;
                for (Overlay overlay : overlays) {
                    if (overlay.getImagePath() == null && index < paths.length) {
                        overlay.setImagePath(paths[index++]);
                        overlay.load();
                    }
                }
            }
        });
    }

    /**
     * A null file gives a part with no image path, which later counts as empty and can be filled
     * by fillImageForEmptyOverlays.
     */
    @Override
    public void addOverlays(final File... files) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        String path = null;
                        if (files[i] != null) {
                            path = files[i].getAbsolutePath();
                        }
                        // Part i is bound to texture unit startTextureId + i, which
                        // onSurfaceCreated sets.
                        int textId = i + startTextureId;
                        RectF rect = curLayout.getViewPort(i);
                        OpenGLOverlay overlay = new PartOverlay(path, (int) (surWidth * rect.right), (int) (surHeight * rect.bottom), textId);
                        overlays.add(overlay);
                        curOverlay = overlays.get(0);
                    }
                }

            }
        });
    }

    //load all overlays
    @Override
    public void loadOverlays() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int index = 0;
                for (Overlay overlay : overlays) {
                    RectF rect = curLayout.getViewPort(index++);
                    overlay.updateWH((int) (surWidth * rect.right), (int) (surHeight * rect.bottom));
                    overlay.load();
                }
                // Called after every overlay has been resized and loaded, on the GL thread.
                listener.onImagesLoaded();
            }
        });


    }

    @Override
    public void swapOverlays(int fIndex, int dIndex) {
        // The swap is followed by a reload so that each overlay takes the size of the viewport it
        // has moved into.
        Collections.swap(overlays, fIndex, dIndex);
        loadOverlays();
    }

    @Override
    public void drawFrame() {
        // The whole surface is cleared and its background drawn first; each part then narrows the
        // viewport to its own rectangle.
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT);
        surfaceBgOverlay.draw();
        for (int i = 0; i < overlays.size(); i++) {
            PartOverlay ol = (PartOverlay) overlays.get(i);
            RectF rf = curLayout.getViewPort(i);
            final float width = rf.right * surWidth, height = rf.bottom * surHeight;
            // Parts with zero width or height in the current layout are skipped.
            if (width <= 0 || height <= 0) {
                continue;
            }

            GLES20.glViewport((int) (rf.left * surWidth), (int) (rf.top * surHeight), (int) width, (int) height);
            photoBgOverlay.setColor(ol.getBgColor());
            photoBgOverlay.draw();
            ol.draw();
            //set radius for mask
            //border radius=0.02 -> need to calculate radius here
            if (width > height) {
                maskOverlay.setWH(height / width, 1);
            } else {
                maskOverlay.setWH(1, width / height);
            }
            maskOverlay.setRadius((borderRadius * surWidth) / width);
            maskOverlay.draw();
        }
        // The selection border is left out while a capture is requested, so it does not appear in
        // the saved image.
        if (!requestToCapture && curIndex >= 0) {
            RectF rf = curLayout.getViewPort(curIndex);
            final float width = rf.right * surWidth, height = rf.bottom * surHeight;
            if (width <= 0 || height <= 0) {
                return;
            }

            // The viewport grows by 10 pixels on every side, so the 9-pixel border can be drawn
            // around the part.
            GLES20.glViewport((int) (rf.left * surWidth) - 10, (int) (rf.top * surHeight) - 10, ((int) width) + 20, ((int) height) + 20);
            // The border is given the part's pixel size, a centre of 0, a scale of 1, an angle of
            // 0 and ratios of 1 before each draw.
            borderOverlay.setDisplayHeight(surHeight);
            borderOverlay.setDisplayWidth(surWidth);
            borderOverlay.setImageWidth(width);
            borderOverlay.setImageHeight(height);
            borderOverlay.setCenterX(0);
            borderOverlay.setCenterY(0);
            borderOverlay.setScaleX(1);
            borderOverlay.setScaleY(1);
            borderOverlay.setAngle(0);
            borderOverlay.setWidthRatio(1);
            borderOverlay.setHeightRatio(1);
            ((BorderOverlay)borderOverlay).setBorderThickness(9);
            borderOverlay.draw();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Texture unit 1 is kept for text. With more than 8 units, stickers get unit 2 and parts
        // start at 3; otherwise no sticker unit is set here and parts start at 2.
        int[] maxNum = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, maxNum, 0);
        maxNumOfText = maxNum[0];
        textTextureId = 1;
        if (maxNumOfText > 8) {
            stickerTextureId = 2;
            startTextureId = 3;
        } else {
            startTextureId = 2;
        }
        // Both overlays are built before super.onSurfaceCreated runs.
        maskOverlay = new MaskOverlay();
        photoBgOverlay = new BackgroundOverlay();
        super.onSurfaceCreated(gl,config);
    }

    @Override
    public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
        // curIndex is reset first, so a hit on text or a sticker clears the part selection.
        curIndex = -1;
        Overlay ol = textManager.getDraggableObjectAtPoint(touchPoint);
        if (ol == null && stickerManager != null) {
            ol = stickerManager.getDraggableObjectAtPoint(touchPoint);
        }

        if (ol == null) {
            // The touch point is divided by the surface size so the layout can test it in
            // fractional coordinates; a negative result means no part was hit.
            curIndex = curLayout.getIndex(touchPoint.getX() / surWidth, touchPoint.getY() / surHeight);
            if (curIndex >= 0) {
                ol = overlays.get(curIndex);
            }
        }
        // The listener is told, and a frame is requested, only when the selection has changed.
        if (ol != selectedOverlay) {
            selectedOverlay = ol;
            if (ol instanceof PartOverlay) {
                ((PartOverlay) ol).setCurIndex(curIndex);
            }
            listener.onOverlaySelect(selectedOverlay);
            requestRender();
        }
        return ol;
    }

    @Override
    public void selectObject(Overlay overlay, MultiTouchController.PointInfo touchPoint) {
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }
}
