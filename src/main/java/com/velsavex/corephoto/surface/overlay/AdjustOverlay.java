/*
 * Draws an image with live tone adjustment. The values are sent as shader uniforms rather than
 * baked into the shader text, so setParams takes effect at the next updateParams without a new
 * program. Translation, rotation and scaling are turned off, so the image stays in place. The
 * shader samples the image inside a window given by sX, sY, fW and fH, runs the inserted body
 * text, and then applies the three adjustment helpers.
 */
package com.velsavex.corephoto.surface.overlay;

import android.opengl.GLES20;

import com.velsavex.corephoto.surface.util.OpenGLESConstants;

public class AdjustOverlay extends OpenGLOverlay {
	
	/**
	 * The three scale factors start at 1 and vignette and the shifts start at 0, and those values
	 * are used until setParams is called.
	 */
	private float brightness=1.0f;
	private float contrast=1.0f;
	private float saturation=1.0f;
	private float vignette=0.0f;
	private float redShift=0.0f;
	private float greenShift=0.0f;
	private float blueShift=0.0f;
	
	

	public AdjustOverlay(String imagePath, int displayWidth, int displayHeight, int textureId) {
		super(imagePath, displayWidth, displayHeight, textureId);
		enableTranslate=false;
		enableRotate=false;
		enableScale=false;
	}


	
	
	/**
	 * Only stores the values; the GPU sees them when updateParams next runs.
	 */
	public void setParams(float brightness, float contrast, float saturation, float vignette, float redShift, float greenShift, float blueShift) {
		this.brightness = brightness;
		this.contrast = contrast;
		this.saturation = saturation;
		this.vignette = vignette;
		this.redShift = redShift;
		this.greenShift = greenShift;
		this.blueShift = blueShift;
	}




	@Override
	protected void updateParams() {
		// The base uniforms are set first. Each location is then looked up by name on every call.
		// A name missing from the linked program gives location -1, and GL ignores uniform calls
		// on -1.
		super.updateParams();
		
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "brightness"), brightness);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "contrast"), contrast);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "saturation"), saturation);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "vignette"), vignette);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "redShift"), redShift);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "greenShift"), greenShift);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "blueShift"), blueShift);
	}


	/**
	 * The fixed adjustments come after the body placer, so they act on whatever the inserted text
	 * (for example a filter snippet) left in texel. Window example: with sX 0.1 and fW 0.8, s=0.5
	 * samples at 0.1+0.4=0.5.
	 */
	public static String SHADER_EDIT_FRAG_TEMPLATE =
            "precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture;\n"
            + OpenGLESConstants.HEADERS
            + OpenGLESConstants.SHADER_HEAD_PLACER
            + " uniform float brightness; \n uniform float contrast;\n"
            + " uniform float saturation;\n uniform float vignette;\n"
            + " uniform float redShift;\n uniform float greenShift;\n uniform float blueShift;\n"
            + OpenGLESConstants.SHADER_PART_METHOD_CSB
            + OpenGLESConstants.SHADER_PART_METHOD_VIGNETTE
            + OpenGLESConstants.SHADER_PART_METHOD_COLOR_BALANCE
            + "void main() { \n"
            + "\tfloat coordX= sX+ textureCoordinate.s*fW;\n"
            + "\tfloat coordY= sY+ textureCoordinate.t*fH;\n"
            + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
            + " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
            + OpenGLESConstants.SHADER_BODY_PLACER
            + " texel = doContrastSaturationBrightness(texel, brightness,saturation,contrast);\n"
            + " texel = doColorBalance(texel, redShift, greenShift, blueShift);\n"
            + " texel = doVignette(texel, vignette); \n gl_FragColor= vec4(texel, alpha); \n"
            + "}\n";

    /**
     * Returns the template as it is, placer markers included.
     */
    @Override
    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG_TEMPLATE;
    }
}
