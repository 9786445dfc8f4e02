/*
 * Camera-screen form of the editor activity holder. Its three accessors return null and its setter
 * ignores its argument, leaving real behaviour to subclasses.
 */
package com.velsavex.corephoto.helper.holder;

import android.hardware.Camera;
import android.view.View;
import android.widget.SeekBar;

public class CameraBaseActivityHolder extends EditorBaseActivityHolder {
    public CameraBaseActivityHolder() {
    }

    @Override
    public View getActionBarView() {
        return null;
    }

    public SeekBar getZoomSb() {
        return null;
    }

    public Camera getCamera() {
        return null;
    }

    public void setCamera(Camera camera) {
    }
}
