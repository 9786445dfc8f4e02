package com.velsavex.corephoto.surface.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

public class FiltersOverlay extends OpenGLOverlay{


	private int textId;
	
	
	
	public FiltersOverlay(String imagePath, int displayWidth, int displayHeight, int textureId) {
		super(imagePath, 0, displayWidth, displayHeight, textureId, 1);
	} 
	
	
	@Override
	public void load() {
		Bitmap bitmap=null;
		// An empty path skips reading. load(null) then only recomputes the ratio and position.
		if(!"".equals(imagePath)){
			bitmap=AppUtils.readFileBitmap(imagePath, (int)displayWidth, (int)displayHeight);
		}
		load(bitmap);
	}
	
	public void load(Bitmap bitmap){
		// 0 means no texture is held. Otherwise the old texture is deleted when a new one replaces
		// it, so reloading does not accumulate textures and a failed read keeps the image.
		if(textId!=0 && bitmap!=null){
			GLES20.glDeleteTextures(1, new int[]{textId}, 0);
		}
		if(bitmap!=null){
			imageWidth=bitmap.getWidth();
			imageHeight=bitmap.getHeight();
			// The unit is GL_TEXTURE0 plus textureId.
			this.textId= OpenGLUtils.loadTexture((GLES20.GL_TEXTURE0+textureId), bitmap);
			bitmap.recycle();
		}
		computeRatio();
		initPos();
	}

}
