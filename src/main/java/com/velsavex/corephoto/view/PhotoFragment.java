/*
 * Shows one image file in a zoomable view. newInstance stores the file in the fragment arguments.
 * onCreate reads the file back and builds the display options, and onCreateView binds the view and
 * loads the image through updateImage.
 */
package com.velsavex.corephoto.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;

public class PhotoFragment extends Fragment {
	/**
	 * Zoomable view, null until onCreateView runs.
	 */
	protected ImageViewTouch photoIv;

	protected File file;
	private DisplayImageOptions options;

	public static Fragment newInstance(File file) {
		PhotoFragment f = new PhotoFragment();

		// Supply the file as an argument.
		Bundle args = new Bundle();
		// The framework keeps fragment arguments when the fragment is recreated, so the file
		// survives recreation.
		args.putSerializable("INTENT_FILE", file);
		f.setArguments(args);

		return f;
	}

	/**
	 * Needs photoIv, so it works only after onCreateView. A null file is skipped; otherwise the
	 * view is set to fit-to-screen before the image loads.
	 */
	public void updateImage() {
		if (file != null) {
			photoIv.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
			ImageLoader.getInstance().displayImage("file://"+file.getAbsolutePath(), photoIv, options);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Images decode scaled exactly to the target size, using 32-bit ARGB color.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();

		file = (File) getArguments().getSerializable("INTENT_FILE");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_photo, container, false);
		photoIv = (ImageViewTouch) v.findViewById(R.id.photo_iv);

		updateImage();

		return v;
	}
}
