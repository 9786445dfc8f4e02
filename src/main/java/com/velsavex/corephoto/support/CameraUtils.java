/*
 * Small static helpers for the android.hardware.Camera API: opening and releasing a camera,
 * choosing a preview size, checking the SDK level and reading the screen width.
 */
package com.velsavex.corephoto.support;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

public class CameraUtils {

  public static Camera getCameraInstance(int cameraId) {
    Camera c = null;
    // Camera.open throws when the camera cannot be opened; the exception is printed and null is
    // returned, so callers must check for null.
    try {
      c = Camera.open(cameraId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return c;
  }

  public static void releaseCamera(Camera camera) {
    if (camera != null) {
      camera.stopPreview();
      camera.release();
    }
  }

  // Picks the size closest to the wanted one by squared distance.
  public static Camera.Size getPerfectPreviewSize(List<Camera.Size> sizes, int wantW, int wantH) {
    int min = Integer.MAX_VALUE;

    int t = 0;
    int index = 0;
    for (Camera.Size s : sizes) {
      int w = s.width;
      int h = s.height;

      // E.g. want 1280x720: 1920x1080 scores 539200 and 800x600 scores 244800, so 800x600 wins.
      // Ties keep the earlier size; an empty list makes get(0) throw.
      int dis = (w - wantW) * (w - wantW) + (h - wantH) * (h - wantH);
      if (dis < min) {
        min = dis;
        index = t;
      }
      t++;
    }

    return sizes.get(index);
  }

  public static boolean hasICS() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
  }

  public static int getScreenWidth(Context ctx) {
    Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

    return display.getWidth();
  }
}
