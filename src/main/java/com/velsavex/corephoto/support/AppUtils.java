/*
 * Holds one application Context in a singleton created on first use, for the instance methods that
 * need resources, assets or broadcasts; the static methods take their Context or paths as
 * arguments. Saving writes a JPEG at quality 95 and can tell the media scanner. Reading can shrink
 * a bitmap by powers of two, and readFiles lists a folder newest first.
 */
package com.velsavex.corephoto.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.Toast;

import com.velsavex.corephoto.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Files, bitmaps and packages. init must run before getInstantce; it also starts CfManager.
 */
public class AppUtils {

	/**
	 * Set by the first init and not replaced later; getInstantce returns null until then.
	 */
	private static AppUtils instance;
	private Context context;

	private AppUtils(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the application context, so a screen passed in here is not held.
	 */
	public static AppUtils init(Context context) {
		// Falls back to the given context when it has no application context.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null) {
			instance = new AppUtils(appContext);
		}
		// CfManager.init runs on every init call, even when the instance already exists.
		CfManager.init(appContext);
		return instance;
	}

	public static AppUtils getInstantce() {
		return instance;
	}

	/**
	 * The app's photo folder on external storage, created when missing.
	 */
	public File getRootFolder() {
		// The folder name comes from the root_folder string resource.
		File root = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.root_folder));
		if (!root.exists()) {
			root.mkdirs();
		}
		return root;
	}

	public void copyImageToFile(Bitmap bitmap, File file) throws IOException {
		copyImageToFile(bitmap, file, true);
	}

	/**
	 * Writes a JPEG; with scan the media scanner is told about the new file.
	 */
	public void copyImageToFile(Bitmap bitmap, File file, boolean scan) throws IOException {
		File parent = file.getParentFile();
		// The parent folders are made first, so a path under a new folder can be written.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			// compress returns false when encoding fails; finally still closes the stream, and the
			// exception means no scan is sent.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
				throw new IOException("Cannot write " + file);
			}
		} finally {
			out.close();
		}
		if (scan) {
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		}
	}

	public Bitmap readAssetBitmap(String path) {
		return readAssetBitmap(path, 1);
	}

	/**
	 * Returns null when the asset can't be read.
	 */
	public Bitmap readAssetBitmap(String path, int sampleSize) {
		try {
			InputStream in = context.getAssets().open(path);
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = sampleSize;
				// A sampleSize of 2 decodes at half the width and half the height; decodeStream
				// may still return null for data it can't decode.
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public boolean isPackageExisted(String packageName) {
		return isPackageInstalled(packageName, context);
	}

	public static String getTimeStamp() {
		// The milliseconds keep two calls in the same second apart, and Locale.US keeps the digits
		// ASCII.
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
	}

	/**
	 * The folder's files with the given ending, newest first.
	 */
	public static List<File> readFiles(File folder, String fileType) {
		List<File> files = new ArrayList<File>();
		File[] all = folder.listFiles();
		if (all != null) {
			for (File f : all) {
				// Only the name is lower-cased, so fileType must be lower case: ".jpg" matches
				// A.JPG, but ".JPG" matches nothing.
				if (f.isFile() && f.getName().toLowerCase(Locale.US).endsWith(fileType)) {
					files.add(f);
				}
			}
		}
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Sorts by modification time, newest first; equal times fall back to reverse name
				// order, so the order does not depend on listFiles.
				int byDate = Long.compare(b.lastModified(), a.lastModified());
				return byDate != 0 ? byDate : b.getName().compareTo(a.getName());
			}
		});
		return files;
	}

	public static Bitmap readFileBitmap(String path, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Decodes at the largest power-of-two reduction that still covers width x height.
	 */
	public static Bitmap readFileBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode reads only the size into outWidth and outHeight, with no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		if (width > 0 && height > 0) {
			// Example: a 4000 x 3000 file for 1000 x 700 goes to 2 (2000 x 1500), then to 4 (1000
			// x 750), and stops because 4000 / 8 = 500 < 1000, so the sample size is 4.
			while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
				sampleSize *= 2;
			}
		}
		return readFileBitmap(path, sampleSize);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void copyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buf = new byte[8192];
				int len;
				// read returns -1 at the end of the file; the copy goes in 8 KB blocks.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Looking up the running app's own package is not expected to fail, so the checked
			// exception is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	public static boolean isPackageInstalled(String packageName, Context context) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// NameNotFoundException is how the package manager reports a package that is not
			// installed.
			return false;
		}
	}

	public static int dipToPX(Context context, int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Tells the media scanner that the file is gone.
	 */
	public static void scanDeleteFile(Context context, String path) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}

	/**
	 * orientation is the device angle from an OrientationEventListener (0 to 359, or -1 when
	 * unknown); the picture is turned by the nearest quarter turn.
	 */
	public static Bitmap rotateImageIfRequired(Bitmap bitmap, int orientation) {
		if (orientation < 0) {
			return bitmap;
		}
		// Rounds to the nearest multiple of 90: 44 gives 0, 45 gives 90, and 320 gives 365 / 90 *
		// 90 = 360, which % 360 wraps to 0.
		int degrees = ((orientation + 45) / 90 * 90) % 360;
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Returns a new bitmap and leaves the input as it is; filter true smooths the turned
		// pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * direction 1 flips top to bottom, any other value left to right.
	 */
	public static Bitmap flipBitmap(Bitmap bitmap, int direction) {
		Matrix matrix = new Matrix();
		if (direction == 1) {
			matrix.preScale(1.0f, -1.0f);
		} else {
			matrix.preScale(-1.0f, 1.0f);
		}
		// Filtering is off because a mirror maps each pixel to exactly one other pixel.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
	}
}
