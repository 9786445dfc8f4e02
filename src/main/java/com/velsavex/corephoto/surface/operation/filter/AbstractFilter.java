/*
 * Keeps a filter's tone values in fields and turns them into GLSL text. getShaderHeader writes
 * each value as a local float declaration and adds the shared helper functions. getShaderContent
 * then calls those helpers on texel in a fixed order: contrast/saturation/brightness, then color
 * balance, then vignette. Subclasses fill the protected fields. The header text must come before
 * the content in the shader, because the content uses the names the header declares.
 */
package com.velsavex.corephoto.surface.operation.filter;

import android.graphics.Bitmap;

import com.velsavex.corephoto.surface.util.OpenGLESConstants;

public abstract class AbstractFilter implements IFilter {
	
	protected float brightness;
	protected float contrast;
	protected float saturation;
	protected float vignette;
	protected float redShift;
	protected float greenShift;
	protected float blueShift;
	/**
	 * Starts at 4.0 and only setSatValue changes it; getShaderHeader does not write it into the
	 * shader text.
	 */
	protected float uSat=4.0f;
	protected String name;
	protected String thumbPath;
	
	@Override
	public String getName() {
		return name;
	}
	@Override
	public String getThumbPath() {
		// thumbPath is added after a fixed folder, so it must be a relative file name.
		return "thumbs/filters/"+thumbPath;
	}
	@Override
	public Bitmap getThumb() {
		return null;
	}
	
	@Override
	public String getShaderHeader() {
		// Each value is joined in with Java's float toString, so brightness=1.5f becomes "float
		// brightness=1.5;", a constant baked into the shader text.
		return "  float brightness="+brightness+"; \n"
		+"  float contrast="+contrast+";\n"
		+"  float saturation="+saturation+";\n"
		+"  float vignette="+vignette+";\n"
		+"  float redShift="+redShift+";\n"
		+"  float greenShift="+greenShift+";\n"
		+"  float blueShift="+blueShift+";\n"
		+OpenGLESConstants.SHADER_PART_METHOD_CSB
		+ OpenGLESConstants.SHADER_PART_METHOD_VIGNETTE
		+ OpenGLESConstants.SHADER_PART_METHOD_COLOR_BALANCE;
	}
	@Override
	public String getShaderContent() {
		return " texel = doContrastSaturationBrightness(texel, brightness,saturation,contrast);\n"
		+" texel = doColorBalance(texel, redShift, greenShift, blueShift);\n"
		+ " texel = doVignette(texel, vignette); \n";
	}
	@Override
	public String[] getTexturePaths() {
		return null;
	}
	@Override
	public int getStartTextId() {
		return 0;
	}
	@Override
	public void setSatValue(float value) {
		uSat=value;
	}

}
