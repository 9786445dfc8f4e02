/*
 * Drives a live camera preview that applies a chosen effect and frame, then saves or returns the
 * captured picture. The constructor restores the effect and frame from preferences, picks the
 * output file and decides from the intent whether a capture ends the activity. Button clicks open
 * animated panels; choices made there are stored as preference indices and pushed to the
 * CameraGLSV through updateOperations. The activity calls onActivityResume and onActivityPause to
 * attach and detach the camera, and the surface reports back through GLSVListener callbacks, with
 * onImageReady writing the picture.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.velsavex.corephoto.CameraBaseActivity;
import com.velsavex.corephoto.CameraSettingsActivity;
import com.velsavex.corephoto.GalleryActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CameraUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.CameraGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.Overlay;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CameraBaseHelper extends CameraUIHelper implements GLSVListener {
	
	protected static final String TAG = "CameraBaseHelper";

	/**
	 * Destination of the next capture. It is replaced after a save when the activity stays open,
	 * so later shots do not overwrite it.
	 */
	protected File outputFile;
	
	/**
	 * When true, a capture returns the file to the caller with RESULT_OK and closes the activity
	 * instead of opening the gallery.
	 */
	protected boolean doneToFinish;
	
	protected List<IOperation> effects;
    protected List<IOperation> frames;
    protected IOperation curEffect, curFrame;

	public CameraBaseHelper(CameraBaseActivity activity) {
		super(activity);
		outputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
		
		effects = HelperUtils.loadEffects(false);
		frames = HelperUtils.loadFrames(-1, activity.getResources());
		
		// A stored index past the end of the list is reset to the default and written back. For
		// example, a saved 25 with 20 effects becomes DEFAULT_EFFECT_ID. Because list positions
		// are stored, the order of the loaded list decides which effect a saved index means.
		int effectIndex = CfManager.getInstantce().getPrefValue("PREF_EFFECT_ID", AppConstants.DEFAULT_EFFECT_ID);
		if(effectIndex>=effects.size()){
			effectIndex = AppConstants.DEFAULT_EFFECT_ID;
			CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", effectIndex);
		}
		curEffect = effects.get(effectIndex);

        int frameIndex = CfManager.getInstantce().getPrefValue("PREF_FRAME_ID", AppConstants.DEFAULT_FRAME_ID);
		if(frameIndex>=frames.size()){
			frameIndex = AppConstants.DEFAULT_FRAME_ID;
			CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", frameIndex);
		}
		curFrame = frames.get(frameIndex);
		
		// An explicit INTENT_DONE_TO_FINISH extra is read first; the capture action below
		// overrides it with true.
		if(activity.getIntent()!=null && activity.getIntent().getExtras()!=null){
			doneToFinish = activity.getIntent().getExtras().getBoolean("INTENT_DONE_TO_FINISH");
		}

        Intent intent = activity.getIntent();
        if(intent!=null && intent.getAction()!=null && intent.getAction().equals("android.media.action.IMAGE_CAPTURE")) {
            Parcelable uriObj = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            doneToFinish = true;

            // A Uri in EXTRA_OUTPUT redirects the output only when its path lies outside this
            // app's data directory; otherwise the timestamped default is kept. Without such a Uri,
            // camera_r1_btn is hidden.
            if(uriObj != null && uriObj instanceof  Uri) {
                String outputPath = ((Uri)uriObj).getPath();
                if(outputPath != null && !isInsideAppData(new File(outputPath))) {
                    Log.d(TAG, "CameraBaseHelper outputPath=" + outputPath);
                    outputFile = new File(outputPath);
                }
            }else
                activity.findViewById(R.id.camera_r1_btn).setVisibility(View.INVISIBLE);
        }
	}

	/**
	 * Canonical paths resolve symbolic links and ".." segments before the prefix test. The
	 * appended separator stops a sibling such as /x/app2 from matching /x/app. A path that cannot
	 * be resolved counts as inside, which keeps the default output file.
	 */
	private boolean isInsideAppData(File file) {
		try {
			String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	@Override
	protected void createSurfaceView() {
		mSurfaceView = new CameraGLSV(activity, this);
	}
	
	/**
	 * The camera is handed to the surface before it resumes; onActivityPause removes it before the
	 * surface pauses.
	 */
	public void onActivityResume(Camera camera){
		mSurfaceView.setCamera(camera);
		mSurfaceView.onResume();
	}
	
	public void onActivityPause(){
		mSurfaceView.setCamera(null);
		mSurfaceView.onPause();
	}

	/**
	 * Each panel opens in onAnimationEnd of the dismissal, so the open modal finishes closing
	 * before the next one appears. The effect panel is a list when enableHalfEffect is set, as the
	 * blender subclass does, and a grid otherwise.
	 */
	public void onBtnClick(int id) {
        if(id == R.id.camera_switch_btn) {
            switchCamera();
        }else if(id == R.id.camera_capture_ib){
        	startTakePicture();
        }else if(id == R.id.flash_mode_btn){
        	AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation){
                	showFlashModes();
                }
            };
            dismissViewModal(aniAdapter);
        }else if(id == R.id.camera_resolution_btn){
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation){
                	showResolutions();
                }
            };
            dismissViewModal(aniAdapter);
        }else if(id == R.id.self_timer_btn){
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation){
                	showSelfTimer();
                }
            };
            dismissViewModal(aniAdapter);
        }else if(id == R.id.camera_random_btn){
        	randomOperations();
        }else if(id == R.id.camera_effect_btn){
        	AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation){
                	curOps = effects;
                	curOpIndex = effects.indexOf(curEffect);
                	if(enableHalfEffect)
                		showOperationList(OP_TYPE_EFFECT);	
        			else
        				showOperationGrid(OP_TYPE_EFFECT);	
                }
            };
            dismissViewModal(aniAdapter);
        }else if(id == R.id.camera_frame_btn){
        	AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation){
                	curOps = frames;
                	curOpIndex = frames.indexOf(curFrame);
                	showOperationGrid(OP_TYPE_FRAME);
                }
            };
            dismissViewModal(aniAdapter);
        }else if(id == R.id.camera_settings_btn){
        	goCameraSettings();
        }
    }
	
	/**
	 * Detaches and pauses the surface before releasing the camera, then toggles between back and
	 * front facing. The zoom bar goes back to 0 and the buttons are refreshed even when opening a
	 * camera threw.
	 */
	protected void switchCamera(){
		mSurfaceView.setCamera(null);
		mSurfaceView.onPause();
        CameraUtils.releaseCamera(activity.getCamera());
        int curCameraId = CfManager.getInstantce().getCameraId();
        if(curCameraId == Camera.CameraInfo.CAMERA_FACING_BACK)
            curCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        else
            curCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        try {
            Camera camera = CameraUtils.getCameraInstance(curCameraId);
            // If the other camera cannot be opened, the previous one is opened again.
            if (camera != null)
                CfManager.getInstantce().setCameraId(curCameraId);
            else
                camera = CameraUtils.getCameraInstance(CfManager.getInstantce().getCameraId());
            activity.setCamera(camera);
    		mSurfaceView.setCamera(camera);
    		mSurfaceView.onResume();
        }catch (Exception e) {
            e.printStackTrace();
        }
        activity.getZoomSb().setProgress(0);
        activity.updateCameraBtns();
        dismissViewModal();
	}
    
    protected void goCameraSettings(){
        activity.startActivity(new Intent(activity, CameraSettingsActivity.class));
    }
    
    protected void goGallery(File file){
		Intent intent = new Intent(activity, GalleryActivity.class);
		intent.putExtra("INTENT_FILE", file);
		activity.startActivity(intent);
    }
    
    /**
     * Draws an integer from 0 to 17 and applies it only when it is a valid effect position. With
     * 10 effects, a draw of 12 leaves the current effect unchanged. The frame is replaced by a
     * uniformly drawn one. Both are saved as preference indices before the surface is updated.
     */
    public void randomOperations(){
        dismissViewModal();
        if(effects!=null){
			int randomIndex = (int)(Math.random() * 18);
			if(randomIndex<effects.size()){
		        curEffect = effects.get(randomIndex);
		        CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", effects.indexOf(curEffect));
			}
        }
        if(frames!=null){
            curFrame = getRandomOperation(frames);
            CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", frames.indexOf(curFrame));
        }
        updateOperations();
    }
	
	/**
	 * Passes the effect, then the frame; CameraBlenderHelper overrides this to add its blender.
	 */
	public void updateOperations() {
		mSurfaceView.setOperation(curEffect, curFrame);
	}

	@Override
	protected void onOperationClick(int position) {
		IOperation op = curOps.get(position);
		switch (curOpType) {
		case OP_TYPE_EFFECT:
			curEffect = op;
			CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", position);
			break;
		case OP_TYPE_FRAME:
			curFrame = op;
			CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", position);
			break;
		}
		curOpIndex = position;
        updateSelectedOp(false);
		updateOperations();
	}

	@Override
	protected void onConfigClick(int position) {
		String selName = cfgArrayAdapter.getItem(position);
		// Parameters are read once, and only the flash branch changes them. They are written back
		// unless the menu branch returned first; a failing setParameters is only logged.
		final Camera camera = activity.getCamera();
		Camera.Parameters camParams = camera.getParameters();

		Log.d(TAG, "type:" + curOpType + " effect:"+selName);
		if(curOpType==TYPE_FLASH_MODE){
			CfManager.getInstantce().setCameraFlashMode(selName);
			camParams.setFlashMode(selName);
            activity.updateCameraBtns();
			dismissViewModal();
		}else if(curOpType==TYPE_SELF_TIMER) {
            int timer = Integer.parseInt(timerValues[position]);
            CfManager.getInstantce().setCameraSelfTimer(timer);
            activity.updateCameraBtns();
            dismissViewModal();
        }else if(curOpType==TYPE_RESOLUTIONS){
			// The resolution entry is parsed as a float ratio for adjustResolution. Its position,
			// not the value, is what gets stored.
			String resoStr = resoValues[position];
			float whRatio = Float.parseFloat(resoStr);

			CfManager.getInstantce().setPrefValue("PREF_RESOLUTION_INDEX", position);
			HelperUtils.adjustResolution(activity, mSurfaceView, whRatio);
		}else if(curOpType==TYPE_MENUS){
            onMenuClick(position);
            return;
        }

        try{
        	camera.setParameters(camParams);
        }catch(Exception e){
        	e.printStackTrace();
        }
	}

	@Override
	public void onOverlaySelect(Overlay img) {

	}

	@Override
	public void onOverlayRemoved(Overlay overlay) {

	}

	@Override
	public void onOverlayMove(Overlay overlay) {

	}

	/**
	 * With one list, an item is drawn uniformly from it. With several, a list is drawn first and
	 * then an item, so items in shorter lists are likelier: for lists of 2 and 8, each item of the
	 * first has a 1/4 chance and each of the second 1/16. A null argument yields null.
	 */
	public IOperation getRandomOperation(List<IOperation>...opsList){
		IOperation selectedOp = null;
		if(opsList!=null){
			if(opsList.length==1){
                selectedOp = opsList[0].get((int) (Math.random() * opsList[0].size()));
			}else{
				List<IOperation> selectedOps = opsList[(int)(Math.random()*opsList.length)];
				selectedOp = selectedOps.get((int) (Math.random() * selectedOps.size()));
			}
		}
		return selectedOp;
	}
	
	/**
	 * Rotates the picture for the device orientation, writes it to outputFile and hides the busy
	 * layer on the UI thread. The file then either goes back to the caller, or opens in the
	 * gallery when PREF_SHOW_AFTER_CAPTURE is on (its default), or is followed by a fresh
	 * timestamped outputFile so the next shot does not overwrite it.
	 */
	protected void processImageReady(final Bitmap bitmap) {
        if(bitmap != null) {
            try {
            	Bitmap nbitmap = AppUtils.rotateImageIfRequired(bitmap, activity.getOrientation());
                AppUtils.getInstantce().copyImageToFile(nbitmap, outputFile);
    			activity.runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    					hideBusyLayer();
    				}
    			});
                if(doneToFinish){
                	Intent returnIntent = new Intent();
    				returnIntent.putExtra("INTENT_FILE", outputFile);
    				activity.setResult(Activity.RESULT_OK,returnIntent);
    				activity.finish();
                }else{
                	if(CfManager.getInstantce().getPrefValue("PREF_SHOW_AFTER_CAPTURE", true)){
                    	activity.finish();
                    	goGallery(outputFile);
                	}
                	else
                		outputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
                }
            } catch (IOException e) {
                // A failed write leaves the activity open and shows the exception message.
                e.printStackTrace();
                hideBusyLayer();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showToast(activity, "Error: " + e.getMessage());
                    }
                });
            }
        }else{
			// A null bitmap saves nothing and only clears the busy layer.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideBusyLayer();
				}
			});
        }
	}
	
	@Override
	public void onSurfaceCreated() {
		// Applies the restored effect and frame once the GL surface exists, since the constructor
		// only chooses them.
		updateOperations();
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
		
	}

	@Override
	public void onImagesLoaded() {
		
	}

	@Override
	public void onImageReady(Bitmap bitmap) {
		processImageReady(bitmap);
	}

    @Override
    public void onViewReady() {
        // Applies a ratio of 1.0f on the UI thread once the view reports ready.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HelperUtils.adjustResolution(activity, mSurfaceView, 1.0f);
            }
        });
    }
}
