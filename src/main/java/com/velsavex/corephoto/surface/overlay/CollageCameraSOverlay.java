/*
 * Shows the camera preview for a collage cell and post-processes it by splitMode. After the
 * coordinate and body text run, a negative mode replaces the pixel with the split texture, 0
 * leaves it as it is, and a positive mode washes it toward grey. The two fields reach the shader
 * through updateParams.
 */
package com.velsavex.corephoto.surface.overlay;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

public class CollageCameraSOverlay extends OpenGLOverlay {

    private int splitMode;
    /**
     * Sent with glUniform1i to a sampler uniform, so it is a texture unit index, not a texture
     * name; 3 samples whatever is bound to GL_TEXTURE3.
     */
    private int inputImageTextureSplit;

	
	
	public CollageCameraSOverlay() {
		super("",  2, 0, 0);
		enableTranslate=false;
		enableRotate=false;
		enableScale=false;
	}
	
	
	@Override
	protected void updateParams() {
		super.updateParams();
        // Both values use the integer uniform call, since a sampler and an int uniform both take
        // integers.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTextureSplit"), inputImageTextureSplit);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "splitMode"), splitMode);
	}

    public int getSplitMode() {
        return splitMode;
    }

    public void setSplitMode(int splitMode) {
        this.splitMode = splitMode;
    }

    public int getInputImageTextureSplit() {
        return inputImageTextureSplit;
    }

    public void setInputImageTextureSplit(int inputImageTextureSplit) {
        this.inputImageTextureSplit = inputImageTextureSplit;
    }

    public static final String SHADER_CAMERA_FRAG_TEMPLATE =
            "#extension GL_OES_EGL_image_external : require\n"
                    + " precision mediump float;\n"
                    + " varying vec2 textureCoordinate;\n"
                    + " uniform samplerExternalOES inputImageTexture;\n"
                    + " uniform sampler2D inputImageTextureSplit;\n"
                    + " uniform int splitMode;\n"
                    + OpenGLESConstants.HEADERS
                    + OpenGLESConstants.SHADER_HEAD_PLACER
                    + "void main() { \n"
                    + OpenGLESConstants.SHADER_PART_PLACER
                    + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
                    + " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
                    + OpenGLESConstants.SHADER_BODY_PLACER
                    + "if(splitMode<0){\n"
                    + "\t\ttexel = texture2D(inputImageTextureSplit, textureCoordinate).rgb;\n"
                    + "}else if(splitMode==0){\n"
                    + "}else{\n"
                    + "\t    texel=texel*0.4+ vec3(0.6,0.6,0.6);\n"
                    + "}\n"
                    + "  gl_FragColor= vec4(texel, alpha); \n}\n";

    @Override
    protected String getFragmentShader() {
        String shader=SHADER_CAMERA_FRAG_TEMPLATE;
        // Camera facing is read when the shader is built, so a camera switch needs a new program
        // to take effect.
        if(CfManager.getInstantce().getCameraId()==Camera.CameraInfo.CAMERA_FACING_FRONT){
            shader=shader.replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
        }else{
            shader=shader.replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
        }
        return shader;
    }
}
