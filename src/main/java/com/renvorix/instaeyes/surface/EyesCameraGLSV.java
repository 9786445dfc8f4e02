/*
 * Camera preview surface that runs the base setup each time its GL surface is created, then
 * installs a fresh FaceOverlay as the current overlay. Its log lines go out under the
 * FaceCameraGLSV tag.
 */
package com.renvorix.instaeyes.surface;

import android.content.Context;
import android.util.Log;

import com.renvorix.instaeyes.surface.overlay.FaceOverlay;
import com.velsavex.corephoto.surface.CameraGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Camera surface that draws through a face overlay once the surface is created
 */
public class EyesCameraGLSV extends CameraGLSV {

    protected static final String TAG = "FaceCameraGLSV";

    public EyesCameraGLSV(Context context, GLSVListener listener) {
        super(context, listener);
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d(TAG, "onSurfaceCreated Start");
        super.onSurfaceCreated(gl, config);
        // Each surface re-creation discards the previous overlay object for a new one.
        curOverlay = new FaceOverlay();
        Log.d(TAG, "onSurfaceCreated End");
    }

}
