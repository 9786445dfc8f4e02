/*
 * Shows the .jpg files from the app's root folder as a thumbnail grid and opens PhotoActivity at
 * the tapped position. The file list is read in onCreate and read again in onResume whenever the
 * static shouldRefresh flag has been set, after which the grid and the options menu are refreshed.
 * An INTENT_FILE extra opens that file's position at once, marked as after edit. The slideshow
 * menu entry sends the root folder to an external app through a custom action; if launching fails,
 * a dialog offers to download that app from the store.
 */
package com.velsavex.corephoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.view.AppAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity {
	// 数据列表
	protected List<Object> filesWithAd;
	// 图片组件
	protected GridView photoGv;
	// 适配器
	protected BaseAdapter gridAdapter;
	// 图片加载配置
	protected DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		
		AppUtils.init(this);
		
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Holds only File entries, because getView casts every item back to File.
		filesWithAd = new ArrayList<Object>();
		// 读取图片源文件
		final List<File> files = AppUtils.readFiles(
				AppUtils.getInstantce().getRootFolder(), getFileType());
		if (files != null) {
			for(File file : files) {
				filesWithAd.add(file);
			}
		}
		
		// Thumbnails are decoded to the exact view size in RGB_565, which takes two bytes per
		// pixel against four for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		photoGv = (GridView)findViewById(R.id.photo_gv);
		gridAdapter = getBaseAdapter();
		photoGv.setAdapter(gridAdapter);
		photoGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				goPhotoActivity(position, false);
			}
		});
		
		// 跳转到指定Activity
		if (getIntent().getExtras() != null) {
			File file = (File)getIntent().getExtras().getSerializable("INTENT_FILE");
			if (file != null) {
				// The position is looked up in the list just read, which has the grid's order;
				// File.equals compares paths, so the extra must name the same path.
				int position = files.indexOf(file);
				goPhotoActivity(position, true);
			}
		}
		
		initAdv();
	}
	
	protected void initAdv() {
		
	}
	
	// 适配器
	protected BaseAdapter getBaseAdapter() {
		// Rows are recycled through convertView, and the image loader fills each thumbnail from a
		// file URI without blocking this call.
		return new BaseAdapter() {
			@SuppressLint("InflateParams")
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView;
				if (v == null) {
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.item_photo, null);
				}

				final File file = (File) filesWithAd.get(position);
				final ImageView iv = (ImageView) v.findViewById(R.id.photo_iv);
				ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), iv, options);
				
				return v;
			}

			public long getItemId(int position) {
				return position;
			}

			// Returns null; getView reads its entries from filesWithAd directly.
			public Object getItem(int position) {
				return null;
			}

			public int getCount() {
				return filesWithAd == null ? 0 : filesWithAd.size();
			}
		};
	}
	
	/**
	 * Static, so another screen can request a reload; onResume clears it before rereading, so one
	 * request causes one reload.
	 */
	public static boolean shouldRefresh = false;
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (shouldRefresh) {
			shouldRefresh = false;
			
			filesWithAd.clear();
			// 读取图片源文件
			final List<File> files = AppUtils.readFiles(
					AppUtils.getInstantce().getRootFolder(), getFileType());
			if (files != null) {
				for (File file : files) {
					filesWithAd.add(file);
				}
			}
			
			gridAdapter.notifyDataSetChanged();
			// The slideshow entry depends on whether there are files.
			invalidateOptionsMenu();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// With no files the menu stays empty, which hides the slideshow entry.
		if (filesWithAd != null && filesWithAd.size() > 0) {
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.activity_gallery, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {
		int id = menu.getItemId();
		if (id == android.R.id.home) {
			finish();
		} else if (id == R.id.photo_slideshow_btn) {
			goPhotoSlideshow();
		}
		return true;
	}

	// 转向图片显示页面
	protected void goPhotoActivity(int position, boolean isAfterEdit) {
		Intent intent = new Intent(GalleryActivity.this, PhotoActivity.class);
		// Only the index is passed; the receiving screen gets no file reference.
		intent.putExtra("INTENT_POSITION", position);
		intent.putExtra("INTENT_IS_AFTER_EDIT", isAfterEdit);
		startActivity(intent);
	}
	
	// 打开照片动画
	private void goPhotoSlideshow() {
		// startActivity throws ActivityNotFoundException when no app handles the action, and any
		// exception here leads to the download offer.
		try {
			openPhotoSlideshowApp();
		} catch (Exception e) {
			openDialogToAppDownload();
		}
	}
	
	private void openDialogToAppDownload() {
		// The dialog reports the pressed button in arg1; only the positive button starts the
		// download.
		Handler handler = new Handler() {
			@SuppressWarnings("deprecation")
			@Override
			public void handleMessage(Message response) {
				int action = response.arg1;
				switch(action) {
				case DialogInterface.BUTTON_POSITIVE:
					goPhotoSlideshowApp();
				case DialogInterface.BUTTON_NEGATIVE:
				default:
					break;
				}
			}
		};

		Message message = Message.obtain(handler);
		Dialog alertDialog = new AppAlertDialog(GalleryActivity.this,
				R.string.title_photo2video, R.string.str_download_slideshow,
				android.R.string.cancel, R.string.btn_download, message);
		alertDialog.show();
	}
	
	// 打开照片动画应用
	private void openPhotoSlideshowApp() throws Exception {
		// Uses an implicit action with the text/plain type; the root folder path travels inside a
		// nested bundle under INTENT_BUNDLE.
		Intent intent = new Intent("com.videolib.action.SEND");
		intent.setType("text/plain");
		Bundle bundle = new Bundle();
		bundle.putString("INTENT_FILE", AppUtils.getInstantce().getRootFolder()
				.getAbsolutePath());
		intent.putExtra("INTENT_BUNDLE", bundle);
		startActivity(intent);
	}
	
	// 下载照片动画应用
	private void goPhotoSlideshowApp() {
		// Tries the store app's market URI first and falls back to the web page when no activity
		// can open it.
		try {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.velsavex.photoslideshow")));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse(
							"http://play.google.com/store/apps/details?id=com.velsavex.photoslideshow")));
		}
	}

	/**
	 * Overridable extension filter passed to AppUtils.readFiles in both onCreate and onResume.
	 */
	protected String getFileType() {
		return ".jpg";
	}

}
