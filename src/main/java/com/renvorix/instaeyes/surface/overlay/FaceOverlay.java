/*
 * Builds the fragment shader and extra uniforms for a GL overlay that draws either the live camera
 * preview or a still image. The no-argument constructor marks the overlay as camera mode, so
 * getFragmentShader picks the external-texture template and splices in the front or back camera
 * snippet for the camera id held by CfManager. The file-path constructor leaves camera mode false
 * and gets the 2D edit template. updateParams binds the split texture and split value after the
 * parent's uniforms, and translate, rotate and scale are switched off in both modes.
 */
package com.renvorix.instaeyes.surface.overlay;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

public class FaceOverlay extends OpenGLOverlay {
    /**
     * Samples the camera frame as an external OES texture, which a plain 2D sampler cannot read;
     * the part placeholder is replaced by a camera-facing snippet in getFragmentShader, while the
     * head and body placeholders are left as they are here.
     */
    public static final String SHADER_CAMERA_FRAG_TEMPLATE =
            "#extension GL_OES_EGL_image_external : require\n" +
                    " precision mediump float;\n" +
                    " varying vec2 textureCoordinate;\n" +
                    " uniform samplerExternalOES inputImageTexture;\n" +
                    " uniform sampler2D inputImageTextureSplit;\n" +
                    " uniform float splitV;\n" +
                    OpenGLESConstants.HEADERS +
                    OpenGLESConstants.SHADER_HEAD_PLACER +
                    "void main() { \n" +
                    OpenGLESConstants.SHADER_PART_PLACER +
                    " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n" +
                    OpenGLESConstants.SHADER_BODY_PLACER +
                    "  gl_FragColor= vec4(texel, alpha); \n}\n";

    /**
     * Still-image variant that maps the quad's texture coordinate into the sub-rectangle starting
     * at (sX, sY) with size fW by fH; for example sX=0.25 and fW=0.5 send s=1 to coordX=0.75.
     */
    public static String SHADER_EDIT_FRAG_TEMPLATE =
            "precision mediump float;\n" +
                    " varying vec2 textureCoordinate;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " uniform sampler2D inputImageTextureSplit;\n" +
                    " uniform float splitV;\n" +
                    OpenGLESConstants.HEADERS +
                    OpenGLESConstants.SHADER_HEAD_PLACER +
                    "void main() { \n" +
                    "\tfloat coordX= sX+ textureCoordinate.s*fW;\n" +
                    "\tfloat coordY= sY+ textureCoordinate.t*fH;\n" +
                    " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n" +
                    OpenGLESConstants.SHADER_BODY_PLACER +
                    " gl_FragColor= vec4(texel, alpha); \n}\n";

    /**
     * True only after the no-argument constructor; it decides which template getFragmentShader
     * returns.
     */
    private boolean isCamera;

    /**
     * Sent as the splitV uniform; it is 0.5 in camera mode and stays at 0 for file overlays unless
     * setSplitV is called.
     */
    private float splitV;

    public FaceOverlay() {
        super("", 2, 0, 0);
        isCamera = true;
        // The super constructor built the file program, before isCamera was set.
        setOperations(operations);
        splitV = 0.5F;
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
    }

    public FaceOverlay(String filePath) {
        super(filePath, 0, 0, 0);
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        // glUniform writes to the program currently in use, so these calls rely on mProgram being
        // active here; the split sampler reads from texture unit 7.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTextureSplit"), 7);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "splitV"), splitV);
    }

    /**
     * Only stored here; the value reaches the shader on the next updateParams call.
     */
    public void setSplitV(float splitV) {
        this.splitV = splitV;
    }

    @Override
    protected String getFragmentShader() {
        String frag = null;
        if (isCamera) {
            frag = SHADER_CAMERA_FRAG_TEMPLATE;
            // String.replace swaps every occurrence of the placeholder, so the shader that is
            // returned holds the front or back snippet in its place.
            if (CfManager.getInstantce().getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frag = frag.replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
            } else {
                frag = frag.replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
            }
        } else {
            frag = SHADER_EDIT_FRAG_TEMPLATE;
        }
        return frag;
    }

}
