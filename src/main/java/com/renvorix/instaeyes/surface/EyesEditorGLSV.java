/*
 * Editor surface that keeps a list of FaceOverlay objects built from files and draws only the
 * current one over a light gray clear each frame. addOverlays hands its work to queueEvent, so new
 * overlays exist only once the queued task has run. splitV is stored and returned unchanged, with
 * no range check.
 */
package com.renvorix.instaeyes.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.renvorix.instaeyes.surface.overlay.FaceOverlay;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;

import java.io.File;

public class EyesEditorGLSV extends EditorBaseGLSV {
    private float splitV = 0.5f;

    public EyesEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);

        textTextureId = 8;
    }

    @Override
    public void setSplitV(float splitV) {
        this.splitV = splitV;
    }

    @Override
    public float getSplitV() {
        return splitV;
    }

    @Override
    public void addOverlays(final File... files) {
        // Files from every call pile up in overlays, and curOverlay is always reset to the list's
        // first entry, so adding [a, b] and then [c] leaves a current.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // A null or empty array adds nothing and leaves curOverlay as it was.
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        OpenGLOverlay overlay = new FaceOverlay(file.getAbsolutePath());
                        overlays.add(overlay);
                    }
                    curOverlay = overlays.get(0);
                }
            }
        });
    }

    @Override
    public void drawFrame() {

        GLES20.glClearColor(0.8f, 0.8f, 0.8f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        if (curOverlay != null) {
            curOverlay.draw();
        }
    }

}
