/*
 * Wraps one font file for the font list: it reports the file name, derives a label from it and
 * draws its own 64-pixel sample thumb, while every shader and texture query returns nothing.
 */
package com.velsavex.corephoto.surface.operation.font;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.velsavex.corephoto.surface.operation.IOperation;

/**
 * A font file of the fonts asset folder. It has no thumb file: the thumb is a sample drawn with
 * the font itself.
 */
public class Font implements IOperation {

	private static final int THUMB_SIZE = 64;

	private String fileName;
	private Context context;
	private Bitmap thumb;

	public Font(String fileName, Context context) {
		this.fileName = fileName;
		this.context = context;
	}

	/**
	 * The file name under fonts/, as TextOverlay loads it.
	 */
	public String getFontName() {
		return fileName;
	}

	@Override
	public String getName() {
		// Cuts off the extension: "Serif.ttf" gives "Serif"; a name without a dot, or whose only
		// dot is first, as in ".ttf", is returned whole.
		int dot = fileName.lastIndexOf('.');
		return dot > 0 ? fileName.substring(0, dot) : fileName;
	}

	@Override
	public String getThumbPath() {
		// Null, because getThumb draws the thumb instead of loading it.
		return null;
	}

	@Override
	public Bitmap getThumb() {
		// Built on first call and cached, so the typeface is read from the assets only once and
		// the context must still be usable then.
		if (thumb == null) {
			thumb = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName));
			paint.setColor(Color.WHITE);
			// Text 32 pixels high, centred on x 32 with its baseline at y 42.
			paint.setTextSize(THUMB_SIZE / 2);
			paint.setTextAlign(Paint.Align.CENTER);
			new Canvas(thumb).drawText("Aa", THUMB_SIZE / 2, THUMB_SIZE * 2 / 3, paint);
		}
		return thumb;
	}

	@Override
	public String getShaderHeader() {
		return null;
	}

	@Override
	public String getShaderContent() {
		return null;
	}

	@Override
	public String[] getTexturePaths() {
		return null;
	}

	@Override
	public int getStartTextId() {
		return 0;
	}
}
