/*
 * Base photo editor screen: installs a custom action bar and hands every edit step to a
 * PhotoEditorBaseHelper. onCreate sets the layout, inflates and wires the action bar, and installs
 * it. It then calls createHelper and initAdv in that order, so subclasses swap in their own helper
 * by overriding createHelper. Button clicks, the center key, back, resume and pause are all
 * forwarded to the helper. Photos from the camera or a gallery chooser reach it through
 * changeOrAddImage.
 */
package com.velsavex.corephoto;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.velsavex.corephoto.helper.PhotoEditorBaseHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.view.AppAlertDialog;

import java.io.File;

public class PhotoEditorBaseActivity extends EditorBaseActivityHolder implements View.OnClickListener {

	/**
	 * Custom view placed in the action bar; subclasses show or hide its buttons after
	 * super.onCreate has built it.
	 */
	protected View actionBarView;
	public static final int CAMERA_PIC_REQUEST = 1001;
	public static final int GALLERY_PIC_REQUEST = 1002;
	
	protected PhotoEditorBaseHelper helper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_editor);
		
		AppUtils.init(this);
		
		//setup actionbar
		actionBarView = getLayoutInflater().inflate(R.layout.editor_action_bar, new LinearLayout(this), false);
		
		// The dummy parent given to inflate lets the row's layout attributes be applied without
		// attaching it; every button here, shown or not, reports to onClick.
		actionBarView.findViewById(R.id.action_cancel).setOnClickListener(this);
		actionBarView.findViewById(R.id.action_done).setOnClickListener(this);
		actionBarView.findViewById(R.id.action_change).setOnClickListener(this);
		actionBarView.findViewById(R.id.action_random).setOnClickListener(this);
		//only visible in overlay photo editor
		actionBarView.findViewById(R.id.action_add).setOnClickListener(this);
		actionBarView.findViewById(R.id.action_reset).setOnClickListener(this);
		
		//add to actionbar
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(actionBarView);
		
		// Runs before initAdv and before any subclass code that follows super.onCreate, so helper
		// is set when those use it.
		createHelper();
		
		initAdv();
	}
	
	protected void initAdv() {
		
	}
	
	protected void createHelper()
	{
		helper = new PhotoEditorBaseHelper(this);
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // The center key is consumed here and sent to the helper; other keys take the default
        // path.
        if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
        	
        	helper.trackballClicked();
        	
        	return true;
        } else {
        	return super.onKeyDown(keyCode, event);
        }
        
    }
	
	@Override
	public void onClick(View v) {
		int btnID = v.getId();
		
		if (btnID == R.id.action_cancel) {
			helper.cancelEdit();
		} else if (btnID == R.id.action_done) {
			helper.saveEdit(true);
		} else if (btnID == R.id.action_change) {
			pickPhoto();
		} else if (btnID == R.id.action_random) {
			helper.randomOperations();
		}
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public void onBackPressed() {
		
		// Only when the helper returns true is the user asked to confirm; OK closes the screen,
		// Cancel leaves it open.
		if (helper.onBackPressed()) {
			
			Handler handler = new Handler() {
				public void handleMessage(Message response) {
					int action = response.arg1;
			
					switch (action) {
							case Dialog.BUTTON_POSITIVE:
								finish();
								break;
							case Dialog.BUTTON_NEGATIVE:
			
								break;
					}
				}
			};
			
			Message message = Message.obtain(handler);
			Dialog alertDialog = new AppAlertDialog(this, R.string.title_warning, R.string.str_quit_without_saving, android.R.string.cancel, android.R.string.ok, message);
			
			alertDialog.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			File file = null;
			switch (requestCode) {
			case CAMERA_PIC_REQUEST:
				// The camera result carries a File extra; the gallery result carries a content Uri
				// that FileUtils turns into a path, and if no path can be resolved nothing reaches
				// the helper.
				file = (File)data.getExtras().getSerializable("INTENT_FILE");
				break;
			case GALLERY_PIC_REQUEST:
				Uri uri = data.getData();
				if (uri != null) {
					String realPath = FileUtils.getPath(this, uri);
					if (realPath != null)
						file = new File(realPath);
				} else {
					AppUtils.showToast(this, "Error: Uri is empty, Please email us to fix it");
				}
				break;
			default:
				break;
			}
			if (file != null)
				helper.changeOrAddImage(file);
		}
	}
	
	protected void pickPhoto() {
		Intent intent = new Intent();
		// Show only images, no videos or anything else
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Always show the chooser (if there are multiple options available)
		startActivityForResult(Intent.createChooser(intent, "Select Photo"), GALLERY_PIC_REQUEST);
	}
	
	@Override
	public View getActionBarView() {
		return actionBarView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The helper resumes after the activity and pauses before it, so it works only while the
		// activity is in the foreground.
		helper.onResume();
	}
	
	@Override
	public void onPause() {
		helper.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
