/*
 * Gathers two photos into two slots, each backed by a fixed temp file in the cache directory, and
 * then hands both to the blender editor. A slot counts as filled only when its temp file exists,
 * so those files are the state shared by the buttons, the popup menus, the result handler and
 * updateIvs. Photos arrive one per slot through the system picker, or several at once through the
 * multi-picker, and are copied into the slots. Tapping a filled slot offers editing in the filters
 * editor, which writes back to the same file, or deleting it. After each change, updateIvs redraws
 * both slots from disk.
 */
package com.velsavex.corephoto;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.FileUtils;

import java.io.File;

public class Photo2ContainerActivity extends Activity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
	/**
	 * Records which slot's popup was opened, since both popups share one listener and the menu
	 * item alone does not say which slot it belongs to.
	 */
	protected static final int PHOTO_INDEX_1 = 1;
	protected static final int PHOTO_INDEX_2 = 2;
	protected int selectedPhotoIndex;

	/**
	 * Request codes for single picks per slot, the multi-pick, and returns from the filters
	 * editor; onActivityResult switches on them.
	 */
	private static final int GALLERY_PIC1_REQUEST = 101;
	private static final int GALLERY_PIC2_REQUEST = 102;
	private static final int GALLERY_2PICS_REQUEST = 103;
	private static final int GALLERY_PROC1_REQUEST = 201;
	private static final int GALLERY_PROC2_REQUEST = 202;

	/**
	 * One popup per slot, anchored to that slot's add button, both inflated from the same menu.
	 */
	protected PopupMenu popupMenu1, popupMenu2;

	protected View actionBarView;
	private ImageButton photo1Ib, photo2Ib;
	private ImageView photo1Iv, photo2Iv;
	private File tempPhoto1File, tempPhoto2File;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo2_container);
		AppUtils.init(this);

		// Custom action bar whose cancel, done and add buttons are handled in onClick; for this
		// screen the random button is hidden and the add button shown.
		actionBarView = getLayoutInflater().inflate(R.layout.editor_action_bar, new LinearLayout(this), false);
		actionBarView.findViewById(R.id.action_cancel).setOnClickListener(this);
		actionBarView.findViewById(R.id.action_done).setOnClickListener(this);
		actionBarView.findViewById(R.id.action_change).setOnClickListener(this);
		actionBarView.findViewById(R.id.action_random).setOnClickListener(this);
		actionBarView.findViewById(R.id.action_add).setOnClickListener(this);
		actionBarView.findViewById(R.id.action_reset).setOnClickListener(this);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(actionBarView);

		actionBarView.findViewById(R.id.action_random).setVisibility(View.GONE);
		actionBarView.findViewById(R.id.action_add).setVisibility(View.VISIBLE);

		// Deletes leftover temp files so each visit starts with both slots empty.
		tempPhoto1File = new File(getCacheDir(), "temp1.jpg");
		tempPhoto2File = new File(getCacheDir(), "temp2.jpg");
		if (tempPhoto1File.exists()) {
			tempPhoto1File.delete();
		}
		if (tempPhoto2File.exists()) {
			tempPhoto2File.delete();
		}

		photo1Iv = (ImageView) findViewById(R.id.photo1_iv);
		photo2Iv = (ImageView) findViewById(R.id.photo2_iv);
		photo1Ib = (ImageButton) findViewById(R.id.photo1_add_ib);
		photo2Ib = (ImageButton) findViewById(R.id.photo2_add_ib);

		popupMenu1 = new PopupMenu(this, findViewById(R.id.photo1_add_ib));
		popupMenu1.inflate(R.menu.activity_photo2_container_popup);
		popupMenu1.setOnMenuItemClickListener(this);

		popupMenu2 = new PopupMenu(this, findViewById(R.id.photo2_add_ib));
		popupMenu2.inflate(R.menu.activity_photo2_container_popup);
		popupMenu2.setOnMenuItemClickListener(this);
	}

	public void onBtnClick(View v) {
		int id = v.getId();
		if (id == R.id.photo1_add_ib) {
			goPickPhoto(GALLERY_PIC1_REQUEST);
		} else if (id == R.id.photo2_add_ib) {
			goPickPhoto(GALLERY_PIC2_REQUEST);
		} else if (id == R.id.btn_next) {
			goBlenderEditor(PhotoBlenderBaseActivity.class);
		} else if (id == R.id.photo1_iv) {
			if (tempPhoto1File != null && tempPhoto1File.exists()) {
				selectedPhotoIndex = PHOTO_INDEX_1;
				popupMenu1.show();
			}
		} else if (id == R.id.photo2_iv) {
			if (tempPhoto2File != null && tempPhoto2File.exists()) {
				selectedPhotoIndex = PHOTO_INDEX_2;
				popupMenu2.show();
			}
		}
	}

	protected void goPickPhoto(int requestCode) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Photo"), requestCode);
	}

	protected void goPick2Photos(Class<?> clazz) {
		// Counts empty slots and asks the multi-picker for exactly that many photos: with slot 1
		// filled and slot 2 empty it requests a minimum and maximum of 1; with both filled it only
		// shows a toast.
		int emptyNumFiles = 0;
		if (tempPhoto1File == null || !tempPhoto1File.exists()) {
			emptyNumFiles++;
		}
		if (tempPhoto2File == null || !tempPhoto2File.exists()) {
			emptyNumFiles++;
		}

		if (emptyNumFiles == 0) {
			AppUtils.showToast(this, getString(R.string.str_exceed_max_selected_photos));
		} else {
			Intent i = new Intent(this, clazz);
			i.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", emptyNumFiles);
			i.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", emptyNumFiles);
			i.setAction("ACTION_MULTIPLE_PICK_WITH_OK_BTN");
			startActivityForResult(i, GALLERY_2PICS_REQUEST);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.action_add) {
			goPick2Photos(MultiPhotoPickerActivity.class);
		} else if (id == R.id.action_cancel) {
			finish();
		} else if (id == R.id.action_done) {
			goBlenderEditor(PhotoBlenderBaseActivity.class);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.btn_edit) {
			if (selectedPhotoIndex == PHOTO_INDEX_1) {
				if (tempPhoto1File != null && tempPhoto1File.exists()) {
					// Input and output are the same temp file, so the filters editor overwrites
					// the slot in place.
					goProcPhoto(GALLERY_PROC1_REQUEST, tempPhoto1File, tempPhoto1File);
				}
			} else if (selectedPhotoIndex == PHOTO_INDEX_2) {
				if (tempPhoto2File != null && tempPhoto2File.exists()) {
					goProcPhoto(GALLERY_PROC1_REQUEST, tempPhoto2File, tempPhoto2File);
				}
			}
		} else if (id == R.id.btn_delete) {
			if (selectedPhotoIndex == PHOTO_INDEX_1) {
				if (tempPhoto1File != null && tempPhoto1File.exists()) {
					tempPhoto1File.delete();
					updateIvs();
				}
			} else if (selectedPhotoIndex == PHOTO_INDEX_2) {
				if (tempPhoto2File != null && tempPhoto2File.exists()) {
					tempPhoto2File.delete();
					updateIvs();
				}
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GALLERY_PIC1_REQUEST:
				Uri curUri = data.getData();
				if (curUri != null) {
					File inputFile = FileUtils.getFile(this, curUri);
					if (inputFile != null) {
						try {
							AppUtils.copyFile(inputFile, tempPhoto1File);
							updateIvs();
						} catch (Exception e) {
							e.printStackTrace();
							// A partly copied file would count as a filled slot.
							tempPhoto1File.delete();
							AppUtils.showToast(this, "Error: " + e.getMessage());
						}
					}
				}
				break;
			case GALLERY_PIC2_REQUEST:
				curUri = data.getData();
				if (curUri != null) {
					File inputFile = FileUtils.getFile(this, curUri);
					if (inputFile != null) {
						try {
							AppUtils.copyFile(inputFile, tempPhoto2File);
							updateIvs();
						} catch (Exception e) {
							e.printStackTrace();
							// A partly copied file would count as a filled slot.
							tempPhoto2File.delete();
							AppUtils.showToast(this, "Error: " + e.getMessage());
						}
					}
				}
				break;
			case GALLERY_2PICS_REQUEST:
				String[] paths = data.getStringArrayExtra("INTENT_PATHS");
				if (paths != null && paths.length > 0) {
					try {
						// Two paths fill both slots in order; a single path goes to the first
						// empty slot, slot 1 before slot 2.
						if (paths.length == 2) {
							AppUtils.copyFile(new File(paths[0]), tempPhoto1File);
							AppUtils.copyFile(new File(paths[1]), tempPhoto2File);
						} else if (paths.length == 1) {
							if (tempPhoto1File != null && !tempPhoto1File.exists()) {
								AppUtils.copyFile(new File(paths[0]), tempPhoto1File);
							} else if (tempPhoto2File != null && !tempPhoto2File.exists()) {
								AppUtils.copyFile(new File(paths[0]), tempPhoto2File);
							}
						}
						updateIvs();
					} catch (Exception e) {
						e.printStackTrace();
						AppUtils.showToast(this, "Error: " + e.getMessage());
					}
				}
				break;
			case GALLERY_PROC1_REQUEST:
			case GALLERY_PROC2_REQUEST:
				// Redraws after the filters editor returns, since it may have rewritten a slot's
				// file.
				updateIvs();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sends one input file, the output path and INTENT_DONE_TO_FINISH set to true; the result
	 * comes back to onActivityResult under the given request code.
	 */
	protected void goProcPhoto(int requestCode, File inputFile, File outputFile) {
		Intent intent = new Intent(this, FiltersEditorBaseActivity.class);
		intent.putExtra("INTENT_FILE", outputFile);
		intent.putExtra("INTENT_DONE_TO_FINISH", true);
		intent.putExtra("INTENT_FILES", new File[] { inputFile });
		startActivityForResult(intent, requestCode);
	}

	protected void goBlenderEditor(Class<?> clazz) {
		// Both slots must hold a photo and a class must be given; otherwise a toast asks for two
		// photos.
		if (tempPhoto1File.exists() && tempPhoto2File.exists() && clazz != null) {
			Intent intent = new Intent(Photo2ContainerActivity.this, clazz);
			File nextFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
			intent.putExtra("INTENT_FILE", nextFile);
			intent.putExtra("INTENT_FILES", new File[] { tempPhoto1File, tempPhoto2File });
			startActivity(intent);
		} else {
			AppUtils.showToast(this, getString(R.string.str_select_two_photos));
		}
	}

	private void updateIvs() {
		// Both slots are decoded at the first image view's size, which is zero before that view
		// has been laid out.
		int disWidth = photo1Iv.getWidth();
		int disHeight = photo1Iv.getHeight();
		// A filled slot shows its image and hides its add button; an empty one clears the image
		// and shows the button again.
		if (tempPhoto1File != null && tempPhoto1File.exists()) {
			Bitmap fileBitmap = AppUtils.readFileBitmap(tempPhoto1File.getAbsolutePath(), disWidth, disHeight);
			photo1Iv.setImageBitmap(fileBitmap);
			photo1Ib.setVisibility(View.GONE);
		} else {
			photo1Iv.setImageBitmap(null);
			photo1Ib.setVisibility(View.VISIBLE);
		}
		if (tempPhoto2File != null && tempPhoto2File.exists()) {
			Bitmap fileBitmap = AppUtils.readFileBitmap(tempPhoto2File.getAbsolutePath(), disWidth, disHeight);
			photo2Iv.setImageBitmap(fileBitmap);
			photo2Ib.setVisibility(View.GONE);
		} else {
			photo2Iv.setImageBitmap(null);
			photo2Ib.setVisibility(View.VISIBLE);
		}
	}
}
