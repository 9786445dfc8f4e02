/*
 * Saves the finished image of an alignment screen, then either hands it to another activity or
 * returns a result. The constructor reads the destination activity class and whether to close from
 * the launching intent. onImageReady then acts on the saved file according to the inherited
 * goingToFinish and doneToFinish flags.
 */
package com.velsavex.corephoto.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.velsavex.corephoto.PhotoEditorBaseActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.AlignmentBaseGLSV;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlignmentBaseHelper extends PhotoEditorBaseHelper {
	
	private boolean finishItself;
	private Class<?> destActivityClass;
	
	public AlignmentBaseHelper(PhotoEditorBaseActivity activity) {
		super(activity);
		
		destActivityClass = (Class<?>)activity.getIntent().getSerializableExtra("INTENT_DEST_ACTIVITY");
		// Without an INTENT_FINISH_ITSELF extra, this screen closes after the final save.
		finishItself = activity.getIntent().getBooleanExtra("INTENT_FINISH_ITSELF", true);
		
		super.showText(activity.getString(R.string.alignment_bottom_text));
	}

	@Override
	public void onImageReady(Bitmap bitmap) {

        try {
            if (bitmap != null) {
                AppUtils.getInstantce().copyImageToFile(bitmap, outputFile);
                // Only a save requested as the finishing step leaves this screen; other saves just
                // return the editor to its home state. With doneToFinish set the caller gets
                // RESULT_OK; otherwise the destination activity is started with the file.
                if(goingToFinish){
                	if(!doneToFinish){
                		gotoActivity(destActivityClass);
                	}else{
                		activity.setResult(Activity.RESULT_OK);
                	}
                	goingToFinish = false;
                    if (finishItself) {
                        activity.finish();
                    }
                    resetToHome();
                    return;
                }
                else {
                    resetToHome();
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
            // Nothing was saved: the screen stays open and idle, and says so.
            goingToFinish = false;
            hideBusyLayer();
            resetToHome();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showToast(activity, "Error: " + e.getMessage());
                }
            });
        }
	}
	
	/**
	 * The saved file goes in a one-element array under INTENT_FILES. A fresh timestamped path in
	 * the root folder goes under INTENT_FILE, for the next screen's output.
	 */
	protected void gotoActivity(Class<?> destActivityClass){
		Intent intent = new Intent(activity, destActivityClass);
		intent.putExtra("INTENT_FILES", new File[]{outputFile});
		File newOutputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
		intent.putExtra("INTENT_FILE", newOutputFile);
		activity.startActivityForResult(intent, 99);
	}

	@Override
	protected void createSurfaceView(EditorBaseGLSV surfaceView) {
		this.surfaceView = new AlignmentBaseGLSV(activity, this);
	}

	@Override
	protected List<IOperation> loadMenus() {
		return new ArrayList<IOperation>();
	}

}
