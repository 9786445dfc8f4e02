package com.velsavex.corephoto.surface.operation.menu;

import android.graphics.Bitmap;

/**
 * An entry of a menu row: its label, its thumb in the assets and the command that the helper's
 * onMenuClick switches on. It adds nothing to a shader.
 */
public class Menu implements IMenu {

	private String name;
	private String thumbPath;
	private int cmd;

	public Menu(String name, String thumbPath, int cmd) {
		this.name = name;
		this.thumbPath = thumbPath;
		this.cmd = cmd;
	}

	@Override
	public int getCmd() {
		return cmd;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getThumbPath() {
		return thumbPath;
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
