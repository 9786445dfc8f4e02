/*
 * Sends collage results on to the helper: a cell edit returns one file that replaces or fills a
 * cell, and a pick returns paths that fill empty cells. The add button limits the pick to the
 * number of empty cells. When the helper's onBackPressed returns true, a non-empty collage asks
 * before it closes, and an empty one closes at once.
 */
package com.velsavex.corephoto;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velsavex.corephoto.helper.collage.PhotoCollageBaseHelper;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.view.AppAlertDialog;

import java.io.File;

/**
 * The grid collage screen, the grid counterpart of PhotoCollageSBaseActivity: empty cells can be
 * filled from the picker, and an edited cell comes back in its place.
 */
public class PhotoCollageBaseActivity extends PhotoEditorBaseActivity {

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
		if (helper.onBackPressed()) {
			if (((PhotoCollageBaseHelper) helper).isEmpty()) {
				finish();
			} else {
				// The dialog sends this message back with the pressed button in arg1, and only
				// BUTTON_POSITIVE closes the screen.
				Handler handler = new Handler() {
					public void handleMessage(Message response) {
						if (response.arg1 == Dialog.BUTTON_POSITIVE) {
							finish();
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
		// Results other than OK are dropped here and never reach the superclass, whatever their
		// request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_EDIT_REQUEST:
				// The editor returns the file it wrote as a Serializable extra under INTENT_FILE.
				File file = (File) data.getExtras().getSerializable("INTENT_FILE");
				helper.changeOrAddImage(file);
				break;
			case GALLERY_PIC_MULTIPLE_REQUEST:
				String[] paths = data.getStringArrayExtra("INTENT_PATHS");
				((PhotoCollageBaseHelper) helper).addImages(paths);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}

	@Override
	protected void createHelper() {
		helper = new PhotoCollageBaseHelper(this);
	}

	public void dismissViewModal() {
		helper.dismissViewModal();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_add) {
			// As many photos as there are empty cells.
			int numOfEmptyOverlays = ((PhotoCollageBaseHelper) helper).getNumOfEmptyOverlays();
			// With three empty cells the picker allows at most three photos; the minimum stays at
			// the picker's default.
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
