package com.velsavex.corephoto.surface.operation.filter;

/**
 * Leaves the photo as it is: the first entry of every filter list.
 */
public class ReturnFilter extends AbstractFilter {

	public ReturnFilter() {
		this.contrast = 1.0f;
		this.brightness = 1.0f;
		this.saturation = 1.0f;
		this.name = "Original";
		this.thumbPath = "0.png";
	}

	@Override
	public String getShaderHeader() {
		return null;
	}

	@Override
	public String getShaderContent() {
		return null;
	}
}
