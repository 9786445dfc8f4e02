package com.velsavex.corephoto.support;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns a picked or shared Uri into a file on the device.
 */
public class FileUtils {

	private static final String EXTERNAL_STORAGE_DOCUMENTS = "com.android.externalstorage.documents";
	private static final String MEDIA_DOCUMENTS = "com.android.providers.media.documents";

	/**
	 * The path of a file:// Uri, or the data column of a content:// one; null when there is none.
	 * A documents picker's Uri names its file by document id: "primary:DCIM/a.jpg" of the
	 * external storage documents, or "image:42", the media store's image row 42.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String selection = null;
		String[] selectionArgs = null;
		if (EXTERNAL_STORAGE_DOCUMENTS.equals(uri.getAuthority()) || MEDIA_DOCUMENTS.equals(uri.getAuthority())) {
			String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
			if (EXTERNAL_STORAGE_DOCUMENTS.equals(uri.getAuthority())) {
				return "primary".equalsIgnoreCase(split[0]) ? new File(Environment.getExternalStorageDirectory(), split[1]).getPath() : null;
			}
			uri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
					: "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
					: MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			selection = MediaStore.MediaColumns._ID + "=?";
			selectionArgs = new String[]{split[1]};
		}
		if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri,
						new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
				if (cursor != null && cursor.moveToFirst()) {
					int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (column >= 0) {
						return cursor.getString(column);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}

	public static File getFile(Context context, Uri uri) {
		String path = getPath(context, uri);
		return path != null ? new File(path) : null;
	}
}
