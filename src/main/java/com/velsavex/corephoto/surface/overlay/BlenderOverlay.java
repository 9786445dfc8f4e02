/*
 * Blends pictures in one of two modes, chosen by which constructor runs. Camera mode samples the
 * external camera texture through facing-specific coordinate text and feeds deltaV and deltaH.
 * Image mode loads two files into units 0 and 7. For each image it computes a centered fill window
 * and passes it as sampleCoord1 or sampleCoord2, together with splitV and blurV. isCamera decides
 * the path taken by load, updateParams and getFragmentShader.
 */
package com.velsavex.corephoto.surface.overlay;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

public class BlenderOverlay extends OpenGLOverlay{
	
	private static final String TAG="BlenderOverlay";

	private String image1Path;
	private String image2Path;
	/**
	 * Each array is {sX, sY, fW, fH} and starts as the whole image {0,0,1,1}. In camera mode both
	 * stay null.
	 */
	private float [] sampleCoord1;
	private float [] sampleCoord2;
	
	private float splitV;
	private float blurV;

	private float deltaV;
	private float deltaH;
	private boolean isCamera;
	/**
	 * Slot 0 holds the unit-0 texture and slot 1 the unit-7 texture; both are 0 until the first
	 * upload, and glDeleteTextures ignores name 0.
	 */
	private int[] textIds = new int[2];
	
	/**
	 * The coordinate axes are swapped: screen t drives the camera X and screen s drives a flipped
	 * Y, offset by diffH and diffV. The front variant also flips X, which mirrors the image.
	 */
	private static final String SHADER_PART_FOR_BACK_CAMERA=
	    		"float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n"
	    		+ "float coordX= sY+ (textureCoordinate.t+diffV)*fH;\n";

    private static final String SHADER_PART_FOR_FRONT_CAMERA="float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n"
                    + "float   coordX= 1.0 - sY - (textureCoordinate.t+diffV)*fH;\n";
	
	public BlenderOverlay() {
		super("", 2, 0, 0);
		isCamera=true;
		// The super constructor built the image program, before isCamera was set.
		setOperations(operations);
		enableTranslate=false;
		enableRotate=false;
		enableScale=false;
	}
	
	/**
	 * Image mode: no single image path is given, because load reads the two paths set through
	 * setImagePaths.
	 */
	public BlenderOverlay(int displayW, int displayH) {
		super(null, displayW, displayH, 0);
		isCamera=false;
		enableTranslate=false;
		enableRotate=false;
		enableScale=false;
		sampleCoord1=new float[]{0f,0f,1f,1f};
		sampleCoord2=new float[]{0f,0f,1f,1f};
	}
	
	public void setImagePaths(String path1, String path2){
		image1Path=path1;
		image2Path=path2;
	}

	
	@Override
	public void load() {
		// Camera frames do not come from files, so camera mode has nothing to read.
		if(isCamera) return;

		Bitmap bm1 = AppUtils.readFileBitmap(image1Path, (int)displayWidth, (int)displayHeight);
		// Each new texture replaces the one that an earlier load made.
		if(bm1!=null){
			GLES20.glDeleteTextures(1, textIds, 0);
			textIds[0]=OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0, bm1);
			// The window is computed from the size of the decoded bitmap, not from the display.
			sampleCoord1=this.computeFillRatio(bm1.getWidth(), bm1.getHeight());
			bm1.recycle();
		}

		// The second image takes the same steps into slot 1 and GL_TEXTURE7, which matches
		// inputImageTexture7 in the edit template. If a read fails, that image's old texture and
		// window stay in place.
		Bitmap bm2 = AppUtils.readFileBitmap(image2Path, (int)displayWidth, (int)displayHeight);
		if(bm2!=null){
			sampleCoord2=this.computeFillRatio(bm2.getWidth(), bm2.getHeight());
			GLES20.glDeleteTextures(1, textIds, 1);
			textIds[1]=OpenGLUtils.loadTexture(GLES20.GL_TEXTURE7, bm2);
			bm2.recycle();
		}

		initPos();
	}
	
	@Override
	protected void computeRatio() {
		
	}
	@Override
	protected void updateParams() {
		super.updateParams();
		// The sampleCoord arrays are read only in the image branch, because they are null in
		// camera mode.
		if(isCamera){
			GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "deltaV"), deltaV);
			GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "deltaH"), deltaH);
		}else{
			GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "splitV"), splitV);
			GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "blurV"), blurV);
			GLES20.glUniform4f(GLES20.glGetUniformLocation(mProgram, "sampleCoord1"), sampleCoord1[0],sampleCoord1[1],sampleCoord1[2],sampleCoord1[3]);
			GLES20.glUniform4f(GLES20.glGetUniformLocation(mProgram, "sampleCoord2"), sampleCoord2[0],sampleCoord2[1],sampleCoord2[2],sampleCoord2[3]);
		}
		
	}


	public void setDeltaH(float deltaH) {
		this.deltaH = deltaH;
	}
	public void setDeltaV(float deltaV) {
		this.deltaV = deltaV;
	}
	
	// Returns {sX, sY, fW, fH}: the centered sample window that fills the display with the image.
	private float[] computeFillRatio(float imgWidth,float imgHeight){
		 // Takes the largest window of the image that has the display's aspect ratio. Portrait
		 // example: display 1080x1920 and image 1000x1000; 1920/1080≈1.78 ≥ 1, so nH=1000 and
		 // nW=1080*1000/1920=562.5. Landscape example: display 1920x1080 with the same image gives
		 // nW=1000 and nH=562.5.
		 float nH,nW;
				if (displayHeight>=displayWidth){
					if(displayHeight/displayWidth>=imgHeight/imgWidth){
						nH=imgHeight;
						nW=displayWidth*nH/displayHeight;
					}else{
						nW=imgWidth;
						nH= displayHeight*nW/displayWidth;
					}
				}else{
					if((displayWidth/displayHeight)>=(imgWidth/imgHeight)){
						nW=imgWidth;
						nH= displayHeight*nW/displayWidth;
					}else{
						nH=imgHeight;
						nW=displayWidth*nH/displayHeight;
					}
					
			}
			// These turn the window into fractions of the image and center it. In the portrait
			// example, fW=0.5625 and fH=1, so sX=0.21875 and sY=0.
			float fW= nW/imgWidth;
			float fH= nH/imgHeight;
			 float sX=(1-fW)/2f;
			 float sY=(1-fH)/2f;
			 Log.d(TAG, "sX:"+sX+" sY:"+sY+" fW:"+fW+" fH:"+fH);
			 return new float[]{sX,sY,fW,fH};
	}
	
	/**
	 * The value is stored here and reaches the shader at the next updateParams, as with setBlurV.
	 */
	public void setSplitV(float splitV) {
		this.splitV = splitV;
	}
	
	public void setBlurV(float blurV) {
		this.blurV=blurV;
	}
	
	/**
	 * Samples both images, each through its own window, into srcTexel and desTexel. The output is
	 * whatever texel holds after the inserted body, with alpha fixed at 1, and blurPixel returns
	 * texel unchanged.
	 */
	private static String SHADER_EDIT_FRAG_TEMPLATE =
            "precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture;\n"
            + " uniform float splitV;\n"
            + " uniform float blurV;\n"
            + " uniform vec4 sampleCoord1;\n"
            + " uniform vec4 sampleCoord2;\n"
            + OpenGLESConstants.HEADERS
            + OpenGLESConstants.SHADER_HEAD_PLACER
            + " vec3 blurPixel(){return texel;}\nvoid main() { \n"
            + "float s=textureCoordinate.x;\n"
            + "float t=textureCoordinate.y;\n"
            + "float s1=sampleCoord1.x + s*sampleCoord1.z;\n"
            + "float t1=sampleCoord1.y + t*sampleCoord1.w;\n"
            + "float s2=sampleCoord2.x + s*sampleCoord2.z;\n"
            + "float t2=sampleCoord2.y + t*sampleCoord2.w;\n"
            + "vec3 srcTexel=texture2D(inputImageTexture, vec2(s1,t1)).rgb; \n"
            + "vec3 desTexel=texture2D(inputImageTexture7, vec2(s2,t2)).rgb; \n"
            + OpenGLESConstants.SHADER_BODY_PLACER
            + " gl_FragColor= vec4(texel, 1.0); \n}\n";
	
	/**
	 * Camera template: high precision, with C equal to 1/256. kernel and channelR are left for
	 * inserted text to use; Shape's camera snippet writes channelR.
	 */
	private static String SHADER_CAMERA_FRAG_TEMPLATE=
            "#extension GL_OES_EGL_image_external : require\n precision highp float;\n precision highp int;\n varying vec2 textureCoordinate;\n uniform samplerExternalOES inputImageTexture;"
            + "\n const highp float C=0.00390625; //1/256 \n uniform highp float deltaV;\n uniform highp float deltaH;"
            + "\n float kernel[5];\n float channelR;\n"
            + OpenGLESConstants.HEADERS
            + OpenGLESConstants.SHADER_HEAD_PLACER
            + OpenGLESConstants.SHADER_PART_METHOD_BLUR
            + "void main() { \n"
            + OpenGLESConstants.SHADER_PART_PLACER
            + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
            + " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
            + OpenGLESConstants.SHADER_BODY_PLACER
            + " gl_FragColor= vec4(texel, alpha); \n}\n";
	
	@Override
	protected String getFragmentShader() {
		String shader;
		if(isCamera){
        	shader=SHADER_CAMERA_FRAG_TEMPLATE;
        	// Camera facing is read only when the shader is built, so a camera switch shows only
        	// after the program is rebuilt. The first marker gets the shared coordinate text, and
        	// the second marker gets this class's own diff-offset text.
        	if(CfManager.getInstantce().getCameraId()==Camera.CameraInfo.CAMERA_FACING_FRONT){
        		shader=shader.replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
                shader=shader.replace(OpenGLESConstants.SHADER_PART_PLACER2, SHADER_PART_FOR_FRONT_CAMERA);
        	}else{
        		shader=shader.replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
                shader=shader.replace(OpenGLESConstants.SHADER_PART_PLACER2, SHADER_PART_FOR_BACK_CAMERA);
        	}        	            
        }else{
        	shader=SHADER_EDIT_FRAG_TEMPLATE;
        }
		
        return shader;
	}

}
