/*
 * Gives a pattern fill snippet. It sets patternTexel to the solid patternColor when isColor is
 * above 0.5. Otherwise it samples the pattern texture from the unit whose number is joined into
 * the sampler name.
 */
package com.velsavex.corephoto.surface.operation.pattern;

import android.graphics.Bitmap;

public class Pattern implements IPattern{

	private int index;
	private int textureId;


	public Pattern(int index){
		// Without a unit the pattern uses 0, so the snippet samples inputImageTexture0.
		this(index, 0);
	}

	public Pattern(int index, int textureId){
		this.index=index;
		this.textureId=textureId;
	}

	@Override
	public String getName() {
		return "P-"+index;
	}

	@Override
	public Bitmap getThumb() {
		return null;
	}

	@Override
	public String getShaderContent() {
		// fract(textureCoordinate*4.0) tiles the pattern 4x4 across the surface; for example,
		// coordinate 0.3 becomes 1.2 and then 0.2.
		return "if(isColor>0.5){patternTexel=patternColor;}else{patternTexel = texture2D(inputImageTexture"+textureId+", fract(textureCoordinate*4.0)).rgb;}\n";
	}

	@Override
	public int getStartTextId() {
		return textureId;
	}

	@Override
	public String getShaderHeader() {
		return null;
	}

	@Override
	public String[] getTexturePaths() {
		// The texture is read from the same file as the thumbnail.
		return new String[]{"thumbs/patterns/" + index + ".jpg"};
	}

	@Override
	public String getThumbPath() {
		return "thumbs/patterns/" + index + ".jpg";
	}

}
