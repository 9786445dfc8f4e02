/*
 * Hosts an OpenGL ES 2 editing surface that draws a background, a list of image overlays, text
 * overlays and sticker overlays, and lets the user select, move, scale and rotate them by touch.
 * Touch events go to a MultiTouchController, which calls back into this class for hit tests and
 * geometry. Most changes to overlays are queued to the GL thread with queueEvent and followed by
 * requestRender, because frames are drawn only on request. The GL objects are created in
 * onSurfaceCreated, and the overlays are sized and loaded in onSurfaceChanged. Selection state is
 * shared between the hit test and the border drawn in drawTexts and drawStickers.
 */
package com.velsavex.corephoto.surface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.velsavex.corephoto.controller.MultiTouchController;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.BackgroundOverlay;
import com.velsavex.corephoto.surface.overlay.collage.BorderOverlay;
import com.velsavex.corephoto.surface.overlay.sticker.StickerManager;
import com.velsavex.corephoto.surface.overlay.sticker.StickerOverlay;
import com.velsavex.corephoto.surface.overlay.text.TextManager;
import com.velsavex.corephoto.surface.overlay.text.TextOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class EditorBaseGLSV extends CmGLSV implements MultiTouchController.MultiTouchObjectCanvas<Overlay> {


    /**
     * Receives every touch event from onTouchEvent and calls this class back as its canvas.
     */
    private MultiTouchController<Overlay> multiTouchController = new MultiTouchController<Overlay>(this);
    /**
     * A scratch copy of the latest touch point, reused on each move so that no new object is made
     * per event.
     */
    private MultiTouchController.PointInfo currTouchPoint = new MultiTouchController.PointInfo();
    /**
     * The two constants are bit flags tested with & on mUIMode, so mode 0 means neither flag is
     * set.
     */
    public static final int UI_MODE_ROTATE = 1;
    public static final int UI_MODE_ANISOTROPIC_SCALE = 2;

    private int mUIMode = UI_MODE_ROTATE;

    /**
     * List order is draw order: index 0 is drawn first and the last element ends up on top.
     */
    protected List<Overlay> overlays = new ArrayList<>();
    protected List<IOperation> patterns;
    protected TextManager textManager;
    protected StickerManager stickerManager;
    protected int textTextureId = 7;
    protected int stickerTextureId = 8;
    protected int startTextureId = 0;
    /**
     * Set by the hit test. When it is a text or sticker overlay, a border is drawn around it.
     */
    protected Overlay selectedOverlay;
    protected Overlay borderOverlay;
    protected BackgroundOverlay surfaceBgOverlay;

    private static final String TAG = "EditorBaseGLSV";

    public EditorBaseGLSV(Context context, GLSVListener listener) {
        super(context, listener);

        startTextureId = 0;
        // Background patterns are loaded once here, and updateBackground later picks one of them
        // by index.
        patterns = HelperUtils.loadPatterns(startTextureId, getResources());

        // Requests a GLES 2 context with 8 bits for each of R, G, B and A, a 16-bit depth buffer
        // and an 8-bit stencil buffer.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        setRenderer(this);
        // A frame is drawn only after requestRender, so every change below must ask for one.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All gestures, whether drag, pinch or rotate, are handled by the controller, and its
        // result tells the view whether it took the event.
        return multiTouchController.onTouchEvent(event);
    }

    public void setOperation(final IOperation... ops) {
        Log.d(TAG, " setOperation: ");
        // The operations are applied on the GL thread. If no overlay is current, or ops is null,
        // nothing changes and no frame is requested.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (curOverlay != null && ops != null) {
                    curOverlay.setOperations(ops);
                    requestRender();
                }
            }
        });
    }

    public void addTextOverlay(final String text) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // A null text is ignored without queueing a redraw.
                if (text != null) {
                    textManager.addTextOverlay(text);
                    requestRender();
                }
            }
        });
    }

    public void removeTextOverlay(Overlay textOverlay) {
        textManager.removeOverlay(textOverlay);
    }

    public void changeTextFont(final TextOverlay textOverlay, String fontName) {
        // The font name is set at once on the calling thread, and the text texture is then rebuilt
        // on the GL thread, where GL calls are allowed.
        textOverlay.setFontName(fontName);

        queueEvent(new Runnable() {
            @Override
            public void run() {
                textManager.reload(textOverlay);
            }
        });
    }

    protected void loadTextOverlays() {
        // The manager is made only once, but it is re-sized and reloaded on every surface change,
        // so its text matches the current surface size.
        if (textManager == null) {
            textManager = new TextManager(textTextureId, getContext());
        }

        textManager.initText((int) surWidth, (int) surHeight, maxTextSize);
        textManager.reload();
    }


    protected void loadStickerOverlays() {
        // Same pattern as loadTextOverlays: the manager is made once, then re-sized and reloaded
        // on each call.
        if (stickerManager == null) {
            stickerManager = new StickerManager(stickerTextureId, getContext());
        }
        stickerManager.initText((int) surWidth, (int) surHeight, maxTextSize);
        stickerManager.reload();
    }

    public void addStickerOverlay(final String path) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                stickerManager.addOverlay(path);
                requestRender();
            }
        });
    }

    public void removeStickerOverlay(Overlay selectedOverlay) {
        stickerManager.removeOverlay(selectedOverlay);
    }


    public void clearOverlays() {
        // Every image overlay is dropped, so the next frame draws only the background, the texts
        // and the stickers.
        overlays.clear();
    }

    /**
     * Each new overlay gets the list size as its index, so indices follow insertion order.
     * curOverlay becomes the list's first element, which is not always one of the new ones. No
     * files (null or an empty array) leave curOverlay as it was.
     */
    public void addOverlays(final File... files) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        OpenGLOverlay overlay = new OpenGLOverlay(file.getAbsolutePath(), 0, (int) surWidth, (int) surHeight, overlays.size(), 1);
                        overlays.add(overlay);
                    }

                    curOverlay = overlays.get(0);
                }
            }
        });
    }

    public void swapOverlays(int fIndex, int dIndex) {
        // Swapping two indices swaps their draw order. Collections.swap throws
        // IndexOutOfBoundsException for an index outside the list.
        Collections.swap(overlays, fIndex, dIndex);
    }

    /**
     * Selection is cleared and the listener is told with null, so the UI drops its selection too.
     * The list is changed on the GL thread, which draws from it.
     */
    public void removeOverlay(final Overlay overlay) {
        // With an empty list, nothing is removed and the listener is not called, but a frame is
        // still requested.
        if (overlays != null && overlays.size() > 0) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    overlays.remove(overlay);
                }
            });
            listener.onOverlayRemoved(overlay);
            selectedOverlay = null;
            listener.onOverlaySelect(selectedOverlay);
        }

        requestRender();
    }

    /**
     * The last element is drawn last, so moving it to the end brings it to the front. Overlays not
     * in the list are left out. The list is changed on the GL thread, which draws from it.
     */
    public void liftUpOverlay(final Overlay overlay) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (overlays.remove(overlay)) {
                    overlays.add(overlays.size(), overlay);
                }
            }
        });

        requestRender();
    }

    /**
     * Index 0 is drawn first, just above the background. The list is changed on the GL thread.
     */
    public void putDownOverlay(final Overlay overlay) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (overlays.remove(overlay)) {
                    overlays.add(0, overlay);
                }
            }
        });

        requestRender();
    }


    protected void loadOverlays() {
        // Loading runs on the GL thread. The listener hears onImagesLoaded once, after every
        // overlay has loaded, and it hears it even when the list is empty.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                for (Overlay overlay : overlays) {
                    overlay.updateWH((int) surWidth, (int) surHeight);
                    overlay.load();
                }

                listener.onImagesLoaded();
            }
        });
    }

    /**
     * Called from onSurfaceCreated. The managers are skipped while they are still null, which is
     * the case before the first surface change has created them.
     */
    protected void initOpenGLContext() {
        for (Overlay overlay : overlays) {
            overlay.initOpenGL();
        }

        if (textManager != null) {
            textManager.initOpenGL();
        }

        if (stickerManager != null) {
            stickerManager.initOpenGL();
        }
    }


    public void updateBackground(int bgColor) {

        // The top byte selects the kind of background. For example, 0x01000003 gives type 1, and
        // its low 24 bits pick pattern 3. Any top byte other than 0 or 1 changes nothing.
        int type = (bgColor >> 24) & 0xFF;
        if (type == 0) {
            // With type 0, the whole int goes to setColor unchanged, and no GL-thread hop is made.
            surfaceBgOverlay.setColor(bgColor);
            requestRender();
        } else if (type == 1) {
            final int patternPos = bgColor & 0xFFFFFF;


            queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Setting a pattern operation is queued to the GL thread. patterns.get throws
                    // if patternPos is not below the number of loaded patterns.
                    surfaceBgOverlay.setOperations(patterns.get(patternPos));
                    requestRender();
                }
            });

        }
    }

    @Override
    protected void drawFrame() {
        // Clearing first makes each frame start from an empty color buffer, and the viewport is
        // reset to the full surface.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        // The background goes first so that the image overlays blend over it in list order.
        surfaceBgOverlay.draw();

        for (Overlay overlay : overlays) {
            overlay.draw();
        }
    }

    @Override
    protected void drawTexts() {

        if (textManager != null) {
            GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
            textManager.draw();
            // The selection border is skipped while a capture is requested, so a captured image
            // holds no border.
            if (!requestToCapture) {
                if (selectedOverlay != null && selectedOverlay instanceof TextOverlay) {
                    // The border copies the selected overlay's size, center, scale, angle and
                    // ratios, so it is drawn over the same area.
                    borderOverlay.setDisplayHeight(surHeight);
                    borderOverlay.setDisplayWidth(surWidth);

                    borderOverlay.setCenterX(selectedOverlay.getCenterX());
                    borderOverlay.setCenterY(selectedOverlay.getCenterY());

                    borderOverlay.setScaleX(selectedOverlay.getScaleX());
                    borderOverlay.setScaleY(selectedOverlay.getScaleY());

                    borderOverlay.setAngle(selectedOverlay.getAngle());
                    borderOverlay.setWidthRatio(selectedOverlay.getWidthRatio());
                    borderOverlay.setHeightRatio(selectedOverlay.getHeightRatio());
                    borderOverlay.setImageWidth(selectedOverlay.getImageWidth());
                    borderOverlay.setImageHeight(selectedOverlay.getImageHeight());

                    ((BorderOverlay) borderOverlay).setBorderThickness(10);
                    borderOverlay.draw();
                }
            }
        }
    }

    @Override
    protected void drawStickers() {
        if (stickerManager != null) {
            GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
            stickerManager.draw();

            if (!requestToCapture) {
                // Same as in drawTexts, but only for a selected sticker, so each border is drawn
                // just once, by the pass that owns the selection's type.
                if (selectedOverlay != null && selectedOverlay instanceof StickerOverlay) {
                    borderOverlay.setDisplayHeight(surHeight);
                    borderOverlay.setDisplayWidth(surWidth);

                    borderOverlay.setCenterX(selectedOverlay.getCenterX());
                    borderOverlay.setCenterY(selectedOverlay.getCenterY());

                    borderOverlay.setScaleX(selectedOverlay.getScaleX());
                    borderOverlay.setScaleY(selectedOverlay.getScaleY());

                    borderOverlay.setAngle(selectedOverlay.getAngle());
                    borderOverlay.setWidthRatio(selectedOverlay.getWidthRatio());
                    borderOverlay.setHeightRatio(selectedOverlay.getHeightRatio());
                    borderOverlay.setImageWidth(selectedOverlay.getImageWidth());
                    borderOverlay.setImageHeight(selectedOverlay.getImageHeight());

                    ((BorderOverlay) borderOverlay).setBorderThickness(10);
                    borderOverlay.draw();
                }
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);

        // release depth buffer to draw last one.
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        // Alpha blending lets the transparent parts of overlays, texts and stickers show what was
        // drawn under them.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // A new context needs new GL objects, so the background and border are made here and not
        // in the constructor.
        surfaceBgOverlay = new BackgroundOverlay();
        borderOverlay = new BorderOverlay();


        // Existing overlays and managers rebuild their GL state in the new context before the
        // listener is told the surface is ready.
        initOpenGLContext();
        listener.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // In square mode, any non-square size is ignored, and nothing is reloaded until width
        // equals height.
        if (!isSquare() || width == height) {
            super.onSurfaceChanged(gl, width, height);
            listener.onSurfaceChanged(width, height);
            // Texts and overlays are loaded at every size change because they are laid out against
            // surWidth and surHeight.
            loadTextOverlays();
            loadOverlays();
            // Stickers are loaded only when maxNumOfText is above 8. Otherwise stickerManager can
            // stay null, and the null checks elsewhere cover that case.
            if (maxNumOfText > 8) {
                loadStickerOverlays();
            }

            requestRender();
        }
    }


    public void clearSelectedOverlay() {
        selectedOverlay = null;
    }


    public void trackballClicked() {
        // The mode cycles 1, 2, 0, 1 and so on: rotate, then anisotropic scale, then uniform scale
        // with no rotation. Value 3, with both flags set, is never reached.
        mUIMode = (mUIMode + 1) % 3;
        requestRender();
    }

    @Override
    public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
        // Texts take priority over stickers, and stickers take priority over image overlays, so a
        // text lying over an image is picked first.
        Overlay ol = textManager.getDraggableObjectAtPoint(touchPoint);
        if (ol == null) {
            if (stickerManager != null) {
                ol = stickerManager.getDraggableObjectAtPoint(touchPoint);
            }
        }

        if (ol == null) {
            // The search runs from the end of the list because later overlays are drawn on top, so
            // the topmost hit wins.
            for (int i = overlays.size() - 1; i >= 0; i--) {
                Overlay overlay = overlays.get(i);
                // The touch is moved to a center origin. On a 1000x800 surface, a touch at (600,
                // 300) is tested as (100, -100).
                if (overlay.containsPoint(touchPoint.getX() - surWidth / 2f, touchPoint.getY() - surHeight / 2f)) {
                    ol = overlay;
                    break;
                }
            }

        }

        // The listener is told, and a frame is requested, only when the selection changes, and a
        // miss sets the selection to null. The hit is returned either way.
        if (ol != selectedOverlay) {
            selectedOverlay = ol;
            listener.onOverlaySelect(selectedOverlay);
            requestRender();
        }

        return ol;
    }

    @Override
    public void selectObject(Overlay overlay, MultiTouchController.PointInfo touchPoint) {


    }

    @Override
    public void getPositionAndScale(Overlay img, MultiTouchController.PositionAndScale objPosAndScaleOut) {
        // Uniform scale is offered when the anisotropic bit is clear, and it uses the mean of the
        // two scales: scaleX 2 and scaleY 1 give 1.5. Separate X and Y scales are offered when the
        // bit is set, and the angle is offered when the rotate bit is set.
        objPosAndScaleOut.set(img.getCenterX(), img.getCenterY(), (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0, (img.getScaleX() + img.getScaleY()) / 2, (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, img.getScaleX(), img.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0, img.getAngle());
    }

    @Override
    public boolean setPositionAndScale(Overlay overlay, MultiTouchController.PositionAndScale newImgPosAndScale, MultiTouchController.PointInfo touchPoint) {
        currTouchPoint.set(touchPoint);
        // The overlay applies the new geometry under the current mode and touch count, and it
        // reports whether it accepted the change.
        boolean ok = overlay.setPos(newImgPosAndScale, mUIMode, currTouchPoint.getNumTouchPoints());
        // The listener hears about every move attempt, but a frame is requested only when the
        // change was accepted.
        listener.onOverlayMove(overlay);
        if (ok) {
            requestRender();
        }

        return ok;
    }


}
