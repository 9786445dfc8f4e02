/*
 * Renders a shape pass whose fragment shader comes from one of two templates: a camera template
 * that samples an external OES texture and an edit template that samples a 2D texture. isCamera
 * selects the template in getFragmentShader, and in updateParams it decides whether the sampler
 * override, splitV and patternColor are uploaded. The setters only store values, which reach the
 * shader at the next draw through updateParams.
 */
package com.velsavex.corephoto.surface.overlay;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

public class ShapeOverlay extends OpenGLOverlay {
    /**
     * Unit that inputImageTexture is pointed at outside camera mode, replacing the superclass's
     * textureId value.
     */
    private static final int FBO_TEXTURE_ID = 3;
    /**
     * The sampled point is (sX + s*fW, sY + t*fH), so the values 0, 0, 1, 1 set by the second
     * constructor sample the whole texture.
     */
    public static String SHADER_EDIT_FRAG_TEMPLATE = "" +
            "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            OpenGLESConstants.HEADERS +
            OpenGLESConstants.SHADER_HEAD_PLACER +
            " uniform float splitV; \n uniform float isColor;\n uniform vec3 patternColor;\n vec3 patternTexel; \n float channelR;\nvoid main() { \n" +
            "\tfloat coordX= sX+ textureCoordinate.s*fW;\n" +
            "\tfloat coordY= sY+ textureCoordinate.t*fH;\n" +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n" +
            OpenGLESConstants.SHADER_BODY_PLACER +
            " gl_FragColor= vec4(texel, alpha); \n" +
            "}\n";

    public static String SHADER_CAMERA_FRAG_TEMPLATE = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform samplerExternalOES inputImageTexture;\n" +
            OpenGLESConstants.HEADERS +
            " uniform float splitV; \n uniform float isColor;\n uniform vec3 patternColor;\n vec3 patternTexel; \n float channelR;\n" +
            OpenGLESConstants.SHADER_HEAD_PLACER +
            "void main() { \n" +
            OpenGLESConstants.SHADER_PART_PLACER +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n" +
            OpenGLESConstants.SHADER_BODY_PLACER +
            " gl_FragColor= vec4(texel, alpha); \n" +
            "}\n";

    private int shapeTextId;
    /**
     * The superclass constructor calls getFragmentShader before this initializer runs. At that
     * point isCamera is still false, so the camera constructor builds the program again.
     */
    private boolean isCamera = true;

    private float r, g, b;
    private float splitV;
    private float isColorF;

    /**
     * Passes an empty path, 2 as displayWidth, 0 as displayHeight and texture unit 0, so load
     * reads no bitmap; translation, rotation and scaling are switched off.
     */
    public ShapeOverlay(int shapeTextId) {
        super("", 2, 0, 0);
        setOperations(operations);
        this.shapeTextId = shapeTextId;
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
        splitV = .5f;
    }

    /**
     * No rebuild follows here: the superclass constructor already built the program with the edit
     * template, as isCamera was false at that point.
     */
    public ShapeOverlay(int displayWidth, int displayHeight, int shapeTextId) {
        super(null, displayWidth, displayHeight, 0);
        this.sX = 0;
        this.sY = 0;
        this.fW = 1;
        this.fH = 1;
        this.shapeTextId = shapeTextId;
        isCamera = false;
    }

    public void setColor(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    /**
     * Stored as 1 or 0 because the shader declares isColor as a float.
     */
    public void setIsColor(boolean isColor) {
        if (isColor) {
            isColorF = 1;
        } else {
            isColorF = 0;
        }
    }
    public void setSplitV(float splitV) {
        this.splitV = splitV;
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        // For example shapeTextId 2 sets inputImageTexture2 to unit 2.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture" + shapeTextId), shapeTextId);

        // In camera mode splitV and patternColor are not uploaded, so they keep the program's
        // current values, which are 0 after linking.
        if (!isCamera) {
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), FBO_TEXTURE_ID);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "splitV"), splitV);
            GLES20.glUniform3f(GLES20.glGetUniformLocation(mProgram, "patternColor"), r, g, b);
        }


        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "isColor"), isColorF);
    }


    @Override
    protected String getFragmentShader() {
        if (isCamera) {
            String fragTempl = SHADER_CAMERA_FRAG_TEMPLATE;

            // The facing is read only when the program is built, so after a camera switch another
            // setOperations call is needed to pick the other coordinate part.
            if (CfManager.getInstantce().getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return fragTempl.replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
            } else {
                return fragTempl.replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
            }
        }
        return SHADER_EDIT_FRAG_TEMPLATE;
    }


}
