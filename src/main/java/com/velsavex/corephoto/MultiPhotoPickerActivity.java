/*
 * Loads every image path from MediaStore once in onCreate, keeps them in paths, and feeds a grid
 * adapter that marks each tile whose path is in selectedPaths. Each tap changes selectedPaths,
 * with the upper bound checked first, and then redraws the grid. The OK button checks the lower
 * bound before it returns the choice, so a short choice keeps the screen open.
 */
package com.velsavex.corephoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's photos, newest first, to choose from. The choice must hold between
 * INTENT_MULTIPLE_PICK_MIN_NUM and INTENT_MULTIPLE_PICK_MAX_NUM photos; OK returns their absolute
 * paths in INTENT_PATHS.
 */
public class MultiPhotoPickerActivity extends Activity {
	protected List<String> paths;
	/**
	 * Kept in tap order, which is also the order of INTENT_PATHS.
	 */
	protected List<String> selectedPaths;
	protected int minNum;
	protected int maxNum;
	protected BaseAdapter gridAdapter;
	protected DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_photo_picker);

		// Without these extras the AppConstants defaults apply, so a caller can set only one
		// bound, as the grid collage does with the maximum.
		minNum = getIntent().getIntExtra("INTENT_MULTIPLE_PICK_MIN_NUM", AppConstants.DEFAULT_MIN_NUM_SELECTED_PHOTOS);
		maxNum = getIntent().getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", AppConstants.DEFAULT_MAX_NUM_SELECTED_PHOTOS);
		selectedPaths = new ArrayList<String>();

		paths = new ArrayList<String>();
		// Only the DATA column, the file path, is asked for, hence getString(0) below; a null
		// cursor leaves the list empty and shows the no-media image.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		if (paths.isEmpty()) {
			findViewById(R.id.img_no_media).setVisibility(View.VISIBLE);
		}

		// RGB_565 uses half the memory per pixel of ARGB_8888 for the thumbnails, and EXACTLY
		// scales each image to its tile.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		GridView galleryGv = (GridView) findViewById(R.id.grid_gallery);
		gridAdapter = new BaseAdapter() {
			@SuppressLint("InflateParams")
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the tile the grid hands back, so only as many tiles are inflated as the
				// grid needs to show at once.
				View v = convertView;
				if (v == null) {
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.item_gallery, null);
				}
				String path = paths.get(position);
				ImageLoader.getInstance().displayImage("file://" + path,
						(ImageView) v.findViewById(R.id.img_queue), options);
				// The tick is set on every bind, not only on a tap, because a reused tile may
				// still carry another photo's tick.
				v.findViewById(R.id.img_queue_multi_selected).setVisibility(
						selectedPaths.contains(path) ? View.VISIBLE : View.GONE);
				return v;
			}

			public long getItemId(int position) {
				return position;
			}

			public Object getItem(int position) {
				return paths.get(position);
			}

			public int getCount() {
				return paths.size();
			}
		};
		galleryGv.setAdapter(gridAdapter);
		galleryGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap selects a photo or clears it; selecting past the maximum only warns.
				String path = paths.get(position);
				if (selectedPaths.contains(path)) {
					selectedPaths.remove(path);
				} else if (selectedPaths.size() >= maxNum) {
					AppUtils.showToast(MultiPhotoPickerActivity.this,
							getString(R.string.str_exceed_max_selected_photos));
				} else {
					selectedPaths.add(path);
				}
				// Also runs after the warning, where nothing changed.
				gridAdapter.notifyDataSetChanged();
			}
		});
	}

	public void onBtnClick(View v) {
		if (v.getId() == R.id.btn_galley_ok) {
			// With a minimum of 2 and one photo chosen, the toast shows and the screen stays open.
			if (selectedPaths.size() < minNum) {
				AppUtils.showToast(this, getString(R.string.str_min_selected_photos));
				return;
			}
			Intent data = new Intent();
			// With a minimum of 0 or less, an empty choice comes back as an empty array.
			data.putExtra("INTENT_PATHS", selectedPaths.toArray(new String[0]));
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
