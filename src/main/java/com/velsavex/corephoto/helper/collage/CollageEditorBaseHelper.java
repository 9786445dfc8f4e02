package com.velsavex.corephoto.helper.collage;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.velsavex.corephoto.controller.MultiTouchController;
import com.velsavex.corephoto.helper.PhotoEditorBaseHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.overlay.FBOOverlay;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.io.File;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Collage editor whose frame is composed in an offscreen framebuffer and then drawn to the screen
 * through a single overlay.
 */
public class CollageEditorBaseHelper extends PhotoEditorBaseHelper {

    public CollageEditorBaseHelper(EditorBaseActivityHolder activity) {
        super(activity);
    }

    /**
     * Always replaces the passed view with a new EditorGLSV, so any view handed in by a caller is
     * ignored.
     */
    @Override protected void createSurfaceView(EditorBaseGLSV surfaceView) {
        surfaceView = new EditorGLSV(activity, this);
        super.createSurfaceView(surfaceView);
    }

    class EditorGLSV extends EditorBaseGLSV implements GLSurfaceView.Renderer, MultiTouchController.MultiTouchObjectCanvas<Overlay> {
        private static final String TAG = "EditorGLSV";
        private IntBuffer fboIds;
        private int texId;

        public EditorGLSV(Context context, GLSVListener listener) {
            super(context, listener);
            textTextureId = 8;
        }

        /**
         * Runs on the GL thread through queueEvent, so the overlays list is only changed on the
         * thread that draws it. A null array adds nothing, and a null element throws.
         */
        @Override public void addOverlays(final File... files) {
            queueEvent(new Runnable() {
                @Override public void run() {
                    if (files != null) {
                        for (File file : files) {
                            // Each overlay gets its position in the list as its index, so the
                            // first file gets 0, the next 1, and so on.
                            Overlay overlay = new FBOOverlay(file.getAbsolutePath(), 0, (int) surWidth, (int) surHeight, overlays.size(), 1);
                            overlays.add(overlay);
                        }
                    }
                }
            });
        }

        /**
         * fboIds is only set in onSurfaceChanged, so this must not run before the first
         * onSurfaceChanged.
         */
        @Override public void drawFrame() {
            GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            surfaceBgOverlay.draw();

            // set the frame buffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));

            // The FBO has its own color buffer, so it is cleared and the background is drawn again
            // after the on-screen pass above.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            surfaceBgOverlay.draw();

            for (Overlay overlay : overlays) {
                overlay.draw();
            }

            // bind the default frame buffer, and draw the final texture to the on-screen display buffer
            curOverlay.setSX(0);
            // The offsets are reset to 0 and the sizes to 1 before every draw. Framebuffer 0 is
            // rebound in this class only by curOverlay's updateParams override.
            curOverlay.setSY(0);
            curOverlay.setFW(1);
            curOverlay.setFH(1);
            curOverlay.draw();
        }

        /**
         * A new context holds none of the previous framebuffer and texture, so none is deleted.
         */
        @Override public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            fboIds = null;
            super.onSurfaceCreated(gl, config);
        }

        @Override public void onSurfaceChanged(GL10 gl, int width, int height) {
            super.onSurfaceChanged(gl, width, height);

            // Rebuilt on every size change so it matches the new surface size.
            curOverlay = new OpenGLOverlay("", 0, (int) surWidth, (int) surHeight, 7, 1) {
                @Override protected void updateParams() {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    super.updateParams();
                }
            };

            // Each resize makes a new framebuffer and texture, so the previous ones are deleted
            // first.
            if (fboIds != null) {
                GLES20.glDeleteFramebuffers(1, fboIds);
                GLES20.glDeleteTextures(1, new int[] {texId}, 0);
            }

            // Unit 7 is the same 7 that is passed to curOverlay above. The texture has the new
            // surface width and height.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
            texId = OpenGLUtils.createTexture(width, height, GLES20.GL_RGBA);

            fboIds = IntBuffer.allocate(1);
            GLES20.glGenFramebuffers(1, fboIds);

            // This is the important bit. When the framebuffer is bound, all future OpenGL calls that operate on
            // the texture object will read/write the frame buffer (and its attached objects instead
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));

            // Associate the texture with the frame buffer, this way, the result of rendering to the frame buffer is
            // written directly into the texture
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texId, 0);

            // Check if we successfully create the frame buffer
            if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) == GLES20.GL_FRAMEBUFFER_COMPLETE) {
                // A failed status is only logged, and the framebuffer is used either way.
                Log.d(TAG, "FBO setup successfully. ");
            } else {
                Log.d(TAG, "Error to setup FBO. ");
            }
        }

        /**
         * Lookup order is text, then stickers, then the first collage overlay. An empty overlays
         * list throws here. Listeners are notified and a render is requested only when the
         * selection changes.
         */
        @Override public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
            Overlay ol = textManager.getDraggableObjectAtPoint(touchPoint);
            if (ol == null && stickerManager != null) {
                ol = stickerManager.getDraggableObjectAtPoint(touchPoint);
            }
            if (ol == null) {
                ol = overlays.get(0);
            }
            if (ol != selectedOverlay) {
                selectedOverlay = ol;
                listener.onOverlaySelect(selectedOverlay);
                requestRender();
            }
            return ol;
        }

    }
}
