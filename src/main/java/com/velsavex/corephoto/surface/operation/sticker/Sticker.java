package com.velsavex.corephoto.surface.operation.sticker;

import android.graphics.Bitmap;

/**
 * Sticker n (from 1) of a folder such as "love/": its thumb is thumbs/stickers/love/n.png and the
 * image that the sticker overlay loads is textures/stickers/love/n.png.
 */
public class Sticker implements ISticker {

	private String folder;
	private int n;

	public Sticker(String folder, int n) {
		this.folder = folder;
		this.n = n;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public String getThumbPath() {
		return "thumbs/stickers/" + folder + n + ".png";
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
		return new String[]{"textures/stickers/" + folder + n + ".png"};
	}

	@Override
	public int getStartTextId() {
		return 0;
	}
}
