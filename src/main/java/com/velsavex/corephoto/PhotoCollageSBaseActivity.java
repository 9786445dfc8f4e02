/*
 * Collage editor that adds a multi-photo picker to the base editor and asks before quitting only
 * when the collage holds images. An edited photo returns through PHOTO_EDIT_REQUEST and replaces
 * or adds one image. Picked paths return through GALLERY_PIC_MULTIPLE_REQUEST and fill empty
 * grids. Other request codes go to the base editor.
 */
package com.velsavex.corephoto;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velsavex.corephoto.helper.collage.PhotoCollageSBaseHelper;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.view.AppAlertDialog;

import java.io.File;

public class PhotoCollageSBaseActivity extends PhotoEditorBaseActivity {
	
	/**
	 * Codes in the 2000 range stay apart from the base editor's 1001 and 1002, so unhandled
	 * results can be passed up without clashing.
	 */
	public static final int PHOTO_EDIT_REQUEST = 2001;
	protected static final int GALLERY_PIC_MULTIPLE_REQUEST = 2002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		actionBarView.findViewById(R.id.action_add).setVisibility(View.VISIBLE);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onBackPressed() {
		
		// True from the helper means the back press should close the screen; false means the
		// helper dealt with it.
		if (helper.onBackPressed()) {
			
			boolean isEmpty = ((PhotoCollageSBaseHelper)helper).isEmpty();
			
			
			// An empty collage closes at once; otherwise OK in the dialog closes the screen and
			// Cancel keeps it open.
			if (isEmpty) {//nothing to lose, quit directly
				finish();
			} else {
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
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_EDIT_REQUEST:
				// The edited photo comes back as a serialized File extra and goes to the same
				// helper call the base editor uses for camera and gallery results.
				File file = (File)data.getExtras().getSerializable("INTENT_FILE");
				helper.changeOrAddImage(file);
				break;
			case GALLERY_PIC_MULTIPLE_REQUEST:
				String[] paths = data.getStringArrayExtra("INTENT_PATHS");
				((PhotoCollageSBaseHelper)helper).addImages(paths);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}
	
	@Override
	protected void createHelper()
	{
		helper = new PhotoCollageSBaseHelper(this);
	}
	
	public void dismissViewModal() {
		helper.dismissViewModal();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.action_add) {
			// The picker's limit equals the free grids, e.g. two empty grids out of four allow at
			// most two photos; with none free only a toast is shown.
			int numOfEmptyOverlays = ((PhotoCollageSBaseHelper)helper).getNumOfEmptyOverlays();
			if (numOfEmptyOverlays > 0)
				pickMultiplePhotos(numOfEmptyOverlays);
			else
				AppUtils.showToast(this, getString(R.string.str_all_grids_filled));
		} else
			super.onClick(v);
	}
	
	protected void pickMultiplePhotos(int numOfSelected) {
		Intent i = new Intent(this, MultiPhotoPickerActivity.class);
		i.setAction("ACTION_MULTIPLE_PICK_WITH_OK_BTN");
		i.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", numOfSelected);
		startActivityForResult(i, GALLERY_PIC_MULTIPLE_REQUEST);
	}
}
