/*
 * Describes a mask shape whose texture's red channel decides where the image sample shows. The
 * snippet samples the mask through the unit textId. It uses coordX, coordY, patternTexel and
 * splitV, which it does not declare. isCamera chooses between two forms of the snippet.
 */
package com.velsavex.corephoto.surface.operation.shape;

import android.graphics.Bitmap;

public class Shape implements IShape {
	
	private String path;
	private int id;
	private boolean isCamera;
	
	private int textId;
	
	public Shape(String path, int id, int textId, boolean isCamera){
		this.id=id;
		this.path=path;
		this.textId=textId;
		this.isCamera=isCamera;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public String getThumbPath() {
		// path and id are joined with no separator; path "heart" with id 3 gives
		// "thumbs/shapes/heart3.jpg".
		return "thumbs/shapes/" + path + id + ".jpg";
	}

	@Override
	public String getShaderHeader() {
		return null;
	}

	@Override
	public String getShaderContent() {
		String textIdStr="inputImageTexture"+textId;
		// Camera form: where the mask's red channel is above 0.5 the camera sample replaces texel,
		// and elsewhere texel stays as it is.
		if(isCamera){
			return "channelR=texture2D("+textIdStr+", textureCoordinate).r;"
					+ "if(channelR>0.5){texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;}\n";
		}else{
			// Image form: patternTexel is first blended with texel by splitV, so splitV 0.25 gives
			// 25% pattern. Then red below 0.5 shows the image sample, and other areas show that
			// blend.
			return "channelR=texture2D("+textIdStr+", textureCoordinate).r;\n"
					+ "patternTexel=splitV*patternTexel+texel*(1.0-splitV);\n"
					+ "if(channelR<0.5){texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;}else{texel=patternTexel;}\n" ;
		}
	}

	@Override
	public String[] getTexturePaths() {
		return new String[]{"thumbs/shapes/" + path + id + ".jpg"};
	}

	@Override
	public int getStartTextId() {
		return textId;
	}

	@Override
	public Bitmap getThumb() {
		return null;
	}

}
