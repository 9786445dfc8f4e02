package com.velsavex.corephoto.surface.operation.resolution;

import android.graphics.Bitmap;

/**
 * A width/height ratio for the editor surface. The thumb file is named after the ratio, e.g.
 * "43.png" for 4:3, which also gives the label.
 */
public class Resolution implements IResolution {

	private String thumbFile;
	private float ratio;

	public Resolution(String thumbFile, float ratio) {
		this.thumbFile = thumbFile;
		this.ratio = ratio;
	}

	@Override
	public float getWHRatio() {
		return ratio;
	}

	@Override
	public String getName() {
		return thumbFile.charAt(0) + ":" + thumbFile.charAt(1);
	}

	@Override
	public String getThumbPath() {
		return "thumbs/resolutions/" + thumbFile;
	}

	@Override
	public Bitmap getThumb() {
		return null;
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
