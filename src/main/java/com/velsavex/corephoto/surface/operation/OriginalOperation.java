/*
 * An operation that changes nothing: getShaderHeader, getShaderContent, getTexturePaths and the
 * thumbnail getters return null, getStartTextId returns 0, and only the name passed to the
 * constructor is kept and returned.
 */
package com.velsavex.corephoto.surface.operation;

import android.graphics.Bitmap;

/**
 * Leaves the image as it is: no declarations, no statements, no textures.
 */
public class OriginalOperation implements IOperation {

	private String name;

	public OriginalOperation(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getThumbPath() {
		return null;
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
