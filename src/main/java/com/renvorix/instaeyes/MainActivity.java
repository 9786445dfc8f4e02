/*
 * Home screen that sends a picked photo through the library alignment step on its way to the eyes
 * editor, and opens the eyes camera for capture.
 */
package com.renvorix.instaeyes;

import android.content.Intent;

import com.facebook.ads.AdSettings;
import com.brivovia.photolib.HomeBaseActivity;
import com.brivovia.photolib.PhotoAlignmentBaseActivity;

import java.io.File;

public class MainActivity extends HomeBaseActivity {
    @Override
    protected void goEditorActivity(File file, Class<?> destClass) {
        // The chosen file goes to the alignment activity first, and the extras below name
        // EyesEditorActivity as the destination.
        Intent intent = new Intent(this, PhotoAlignmentBaseActivity.class);

        File dir = getExternalCacheDir();
        // The output path is a fixed temp.jpg in the external cache dir, so every call passes the
        // same file.
        File out = new File(dir, "temp.jpg");
        intent.putExtra("INTENT_FILES", new File[]{file});
        intent.putExtra("INTENT_FILE", out);
        intent.putExtra("INTENT_DEST_ACTIVITY", EyesEditorActivity.class);
        intent.putExtra("INTENT_FINISH_ITSELF", false);

        startActivity(intent);
        AdSettings.addTestDevice("TEST_DEVICE_HASH_PLACEHOLDER");
    }

    @Override
    protected void goCamera() {
        Intent intent = new Intent(this, EyesCameraActivity.class);
        // Started for a result, so the outcome returns through onActivityResult with
        // CAMERA_PIC_REQUEST.
        startActivityForResult(intent, CAMERA_PIC_REQUEST);
    }
}
