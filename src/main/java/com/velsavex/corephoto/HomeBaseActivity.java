/*
 * Serves as the home screen, sending a shared image or a button press to the camera, gallery
 * picker, multi-photo picker, template and gallery screens, and opening the matching editor once a
 * pick returns. The field curEditorType carries which single-photo editor to open across the round
 * trip to the system picker, and it is saved in the instance state so it survives re-creation.
 * Each editor receives its source images as a File array extra and, as its output, a new
 * timestamp-named .jpg in the app's root folder. Several protected hooks have empty bodies in this
 * class, and a background task refreshes the promoted app list.
 */
package com.velsavex.corephoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.HomeUtils;
import com.velsavex.corephoto.support.PromoUtils;

import java.io.File;

public class HomeBaseActivity extends Activity {
	protected static final String TAG = "HomeBaseActivity";
	/**
	 * Editor type codes are compared only against curEditorType; they share values with the
	 * request codes below, but the two sets are never used in place of each other.
	 */
	protected static final int EDITOR_TYPE_DEFAULT = 101;
	protected static final int EDITOR_TYPE_SHAPE = 102;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to decide
	 * what to do with the returned data.
	 */
	protected static final int CAMERA_PIC_REQUEST = 101;
	protected static final int GALLERY_PIC_REQUEST = 102;
	protected static final int GALLERY_PIC_MULTIPLE_REQUEST_FOR_COLLAGE = 103;

	/**
	 * Set before the picker is launched and read when its result arrives, so it must be assigned
	 * before goPickPhoto is called.
	 */
	protected int curEditorType;
	/**
	 * True for two seconds after the first back press; a second press inside that window exits.
	 */
	protected boolean doubleBackToExitPressedOnce;

	private PopupMenu popupMenu;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		Log.d(TAG, "onCreate Starts");

		// initialize app utilities
		AppUtils.init(this);

		// Restores the editor type, defaulting to EDITOR_TYPE_DEFAULT when the key is absent, so a
		// gallery result delivered after re-creation still opens the chosen editor.
		if (savedInstanceState != null) {
			curEditorType = savedInstanceState.getInt("curEditorType", EDITOR_TYPE_DEFAULT);
		}
		Log.d(TAG, "\tcur Editor Type:" + curEditorType);

		// share intent
		// extract parameters along with the intent
		Intent curIntent = getIntent();
		// Handles an ACTION_SEND whose MIME type contains image/, such as image/jpeg, by resolving
		// it to a local file and opening the default editor straight away.
		if (curIntent != null && curIntent.getAction() != null && Intent.ACTION_SEND.equals(curIntent.getAction())
				&& curIntent.getType() != null && curIntent.getType().indexOf("image/") != -1) {
			File curFile = null;
			Uri fileUri = curIntent.getData();
			if (fileUri != null) {
				String path = FileUtils.getPath(this, fileUri);
				if (path != null) {
					curFile = new File(path);
				}
			}
			// fall back to the first item of the clip data
			if (curFile == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && curIntent.getClipData() != null) {
				// Only the first clip item is used, even when several images were shared.
				ClipData.Item targetItem = curIntent.getClipData().getItemAt(0);
				fileUri = targetItem.getUri();
				String path = FileUtils.getPath(this, fileUri);
				if (path != null) {
					curFile = new File(path);
				}
			}

			// If neither the data URI nor the clip data resolves to a path, the share is ignored
			// and the home screen stays open.
			if (curFile != null) {
				// go to editor
				curEditorType = EDITOR_TYPE_DEFAULT;
				goEditorActivity(curFile);
			}
		}

		initAdv();

		promoApps();

		// gift
		popupMenu = new PopupMenu(this, findViewById(R.id.bt_home_gift));
		popupMenu.inflate(R.menu.activity_main_popup);
		// Menu items repeat some of the home buttons and route to the same helper actions; every
		// click is reported as handled.
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				int menuId = item.getItemId();
				if (menuId == R.id.btn_rate) {
					HomeUtils.goRate(HomeBaseActivity.this);
				} else if (menuId == R.id.btn_contact) {
					HomeUtils.goFeedback(HomeBaseActivity.this);
				} else if (menuId == R.id.btn_share) {
					HomeUtils.goShare(HomeBaseActivity.this);
				} else if (menuId == R.id.btn_more_apps) {
					HomeUtils.goMoreApps(HomeBaseActivity.this);
				} else if (menuId == R.id.btn_facebook) {
					HomeUtils.goFacebook(HomeBaseActivity.this);
				}
				return true;
			}
		});
		Log.d(TAG, "onCreate Ends");
	}

	protected void initAdv() {

	}

	/**
	 * Shows a promoted app now and refreshes the app list off the main thread through
	 * SynchronizeAppList.
	 */
	protected void promoApps() {
		PromoUtils.showPromoApp(this);
		new SynchronizeAppList().execute();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// save current editor type
		outState.putInt("curEditorType", curEditorType);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_PIC_REQUEST:
				// The camera screen returns the captured image as a serialized File under
				// INTENT_FILE, and it always opens in the default editor.
				Bundle extras = data.getExtras();
				File curFile = (File) extras.getSerializable("INTENT_FILE");
				curEditorType = EDITOR_TYPE_DEFAULT;
				goEditorActivity(curFile);
				break;
			case GALLERY_PIC_REQUEST:
				File targetFile = null;
				Uri curUri = data.getData();
				if (curUri != null) {
					String curFileUrl = FileUtils.getPath(this, curUri);
					if (curFileUrl != null) {
						targetFile = new File(curFileUrl);
					}
				} else {
					AppUtils.showToast(this, "Error: Uri is empty, Please email us to fix it");
				}

				// Reached even when no file was resolved; goEditorActivity does nothing for a null
				// file, and otherwise uses the curEditorType chosen before picking.
				goEditorActivity(targetFile);
				break;
			case GALLERY_PIC_MULTIPLE_REQUEST_FOR_COLLAGE:
				String[] paths = data.getStringArrayExtra("INTENT_PATHS");
				// The picker returns absolute paths under INTENT_PATHS, which goCollageEditor
				// turns into File objects.
				goCollageEditor(paths, PhotoCollageBaseActivity.class);
				break;
			default:
				break;
			}
		}
	}

	public void onBtnClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_camera) {
			goCamera();
		} else if (id == R.id.btn_shape_camera) {
			goShapeCamera();
		} else if (id == R.id.btn_blender_camera) {
			goBlenderCamera();
		} else if (id == R.id.btn_collage_camera) {
			goCollageCamera();
		} else if (id == R.id.btn_gallery) {
			// The gallery and shape editor buttons open the same picker; only the stored editor
			// type differs, and it decides the editor when the result arrives.
			curEditorType = EDITOR_TYPE_DEFAULT;
			goPickPhoto();
		} else if (id == R.id.btn_shape_editor) {
			curEditorType = EDITOR_TYPE_SHAPE;
			goPickPhoto();
		} else if (id == R.id.btn_blender_editor) {
			goBlenderEditor();
		} else if (id == R.id.btn_grid_collage) {
			// Both collage buttons open the same multi-picker with the same request code, so both
			// end in the same collage editor.
			pickMultiplePhotos(GALLERY_PIC_MULTIPLE_REQUEST_FOR_COLLAGE, MultiPhotoPickerActivity.class);
		} else if (id == R.id.btn_free_collage) {
			pickMultiplePhotos(GALLERY_PIC_MULTIPLE_REQUEST_FOR_COLLAGE, MultiPhotoPickerActivity.class);
		} else if (id == R.id.btn_template) {
			goTemplates();
		} else if (id == R.id.btn_local_gallery) {
			goLocalGallery();
		} else if (id == R.id.btn_rate) {
			HomeUtils.goRate(this);
		} else if (id == R.id.btn_contact) {
			HomeUtils.goFeedback(this);
		} else if (id == R.id.btn_share) {
			HomeUtils.goShare(this);
		} else if (id == R.id.btn_instagram) {
			HomeUtils.goInstagram(this);
		} else if (id == R.id.btn_twitter) {
			HomeUtils.goTwitter(this);
		} else if (id == R.id.btn_facebook) {
			HomeUtils.goFacebook(this);
		} else if (id == R.id.bt_home_gift) {
			popupMenu.show();
		}
	}

	protected void goCamera() {
		Intent intent = new Intent(this, CameraBaseActivity.class);
		startActivityForResult(intent, CAMERA_PIC_REQUEST);
	}

	protected void goBlenderCamera() {

	}

	protected void goShapeCamera() {
	}

	protected void goCollageCamera() {

	}

	public void goPickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Photo"), GALLERY_PIC_REQUEST);
	}

	/**
	 * Maps curEditorType to an editor class; a null file returns without starting anything.
	 */
	protected void goEditorActivity(File curFile) {
		if (curFile != null) {
			Class<?> clazz = null;
			switch (curEditorType) {
			case EDITOR_TYPE_DEFAULT:
				clazz = PhotoEditorBaseActivity.class;
				break;
			case EDITOR_TYPE_SHAPE:
				clazz = PhotoShapeBaseActivity.class;
				break;
			default:
				break;
			}
			goEditorActivity(curFile, clazz);
		}
	}

	protected void goEditorActivity(File curFile, Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		// The output path is a new timestamp-named .jpg in the root folder, so each editing
		// session writes a new file instead of overwriting the source.
		File nextFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
		intent.putExtra("INTENT_FILES", new File[] { curFile });
		intent.putExtra("INTENT_FILE", nextFile);
		startActivity(intent);
	}

	protected void pickMultiplePhotos(int actionType, Class<?> clazz) {
		Intent i = new Intent(this, clazz);
		if (actionType == GALLERY_PIC_MULTIPLE_REQUEST_FOR_COLLAGE) {
			// Requires at least one photo; no maximum is set here.
			i.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
			i.setAction("ACTION_MULTIPLE_PICK");
		}
		startActivityForResult(i, actionType);
	}

	protected void goCollageEditor(String[] paths, Class<?> clazz) {
		// A null or empty path array, as when the picker returned nothing, starts no editor.
		if (paths != null && paths.length > 0) {
			Intent intent = new Intent(this, clazz);
			File[] srcFiles = new File[paths.length];
			for (int i = 0; i < srcFiles.length; i++) {
				srcFiles[i] = new File(paths[i]);
			}
			File nextFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
			intent.putExtra("INTENT_FILE", nextFile);
			intent.putExtra("INTENT_FILES", srcFiles);
			startActivity(intent);
		}
	}

	protected void goBlenderEditor() {
	}

	protected void goLocalGallery() {
		Intent intent = new Intent(this, GalleryActivity.class);
		startActivity(intent);
	}

	protected void goTemplates() {
		Intent i = new Intent(this, TemplateActivity.class);
		startActivity(i);
	}

	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
		} else {
			this.doubleBackToExitPressedOnce = true;
			Toast toast = Toast.makeText(this, R.string.str_twice_to_exit, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			// Clears the flag after 2000 ms, so a second press after that shows the toast again
			// instead of exiting.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}
	}

	/**
	 * Runs the promoted app list sync on a background thread; it returns nothing and touches no
	 * views when done.
	 */
	class SynchronizeAppList extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			PromoUtils.synchronizeAppList(HomeBaseActivity.this);
			return null;
		}
	}

}
