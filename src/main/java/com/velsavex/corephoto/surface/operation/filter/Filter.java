package com.velsavex.corephoto.surface.operation.filter;

/**
 * A filter whose values come from one line of a filters array.
 */
public class Filter extends AbstractFilter {

	public Filter(float contrast, float brightness, float saturation, float vignette,
			float redShift, float greenShift, float blueShift, String thumbPath, String name) {
		this.contrast = contrast;
		this.brightness = brightness;
		this.saturation = saturation;
		this.vignette = vignette;
		this.redShift = redShift;
		this.greenShift = greenShift;
		this.blueShift = blueShift;
		this.thumbPath = thumbPath;
		this.name = name;
	}
}
