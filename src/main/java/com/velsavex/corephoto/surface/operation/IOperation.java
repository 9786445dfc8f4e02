package com.velsavex.corephoto.surface.operation;

import android.graphics.Bitmap;

/**
 * One step of a shader pipeline: its GLSL declarations, its statements and the textures it binds
 * from texture unit getStartTextId() on.
 */
public interface IOperation {
	String getName();

	String getThumbPath();

	Bitmap getThumb();

	String getShaderHeader();

	String getShaderContent();

	String[] getTexturePaths();

	int getStartTextId();
}
