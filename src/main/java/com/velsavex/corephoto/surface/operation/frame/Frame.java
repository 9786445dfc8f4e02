/*
 * Describes a frame overlay picked by a string index. It gives thumbnail and texture asset paths
 * built from that index, and a shader snippet that lays the frame image over texel, weighted by
 * the frame's own alpha.
 */
package com.velsavex.corephoto.surface.operation.frame;

import android.graphics.Bitmap;

public class Frame implements IFrame {

	private String index;
	
	public Frame(String index){
		this.index=index;
	}
	
	@Override
	public String getThumbPath() {
		return "thumbs/frames/"+index+".png";
	}

	@Override
	public String getShaderHeader() {
		return null;
	}

	@Override
	public String getShaderContent() {
		// With mix, frame alpha 1 replaces the photo pixel, 0 keeps it, and 0.5 averages the two.
		return " vec3 frame= texture2D(inputImageTexture1, textureCoordinate).rgb;\n"
				+" float frameAlpha= texture2D(inputImageTexture1, textureCoordinate).a;\n"
				+" texel= mix(texel, frame, frameAlpha);\r\n";
	}

	@Override
	public String[] getTexturePaths() {
		return new String[]{"textures/frames/" + index + ".png"};
	}
	@Override
	public int getStartTextId() {
		// Returns 1 to match the inputImageTexture1 sampler that getShaderContent reads.
		return 1;
	}
	@Override
	public Bitmap getThumb() {
		return null;
	}
	@Override
	public String getName() {
		return "F-"+index;
	}

}
