/*
 * Shows the live camera preview. The fragment shader is the shared camera template, with its
 * coordinate text chosen by the current camera facing. Each update sends iGlobalTime from the
 * value stored by setGlobalTime. load does nothing, and translation, rotation and scaling are
 * turned off.
 */
package com.velsavex.corephoto.surface.overlay;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

public class CameraOverlay extends OpenGLOverlay {

	

	private float globalTime;
	
	
	
	public CameraOverlay() {
		super("",  2, 0, 0);
		enableTranslate=false;
		enableRotate=false;
		enableScale=false;
	}
	
	
	@Override
	protected void updateParams() {
		super.updateParams();
		// Sent on every update; if the built shader has no iGlobalTime, the location is -1 and GL
		// ignores the call.
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "iGlobalTime"), globalTime);
	}
	
	@Override
	public void load() {
		
	}


	@Override
	public void unload() {
		super.unload();
	}
	
	public void setGlobalTime(float globalTime) {
		this.globalTime = globalTime;
	}

	@Override
	protected String getFragmentShader() {
		// Camera facing is read once, when the shader text is built.
		String shader = OpenGLESConstants.SHADER_CAMERA_FRAG_TEMPLATE;
		if(CfManager.getInstantce().getCameraId()==Camera.CameraInfo.CAMERA_FACING_FRONT){
    		shader=shader.replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
    	}else{
    		shader=shader.replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
    	}        
		return shader;
	}


}
