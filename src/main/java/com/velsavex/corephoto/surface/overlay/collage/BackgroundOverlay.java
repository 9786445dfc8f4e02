package com.velsavex.corephoto.surface.overlay.collage;

import android.opengl.GLES20;

import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

/**
 * Fills its viewport with a plain colour, or with a pattern operation, whose texture is on unit 0.
 */
public class BackgroundOverlay extends OpenGLOverlay {

    /**
     * A pattern's content sets patternTexel from patternColor or from inputImageTexture0, as
     * isColor says; with no pattern it is the colour.
     */
    public static final String SHADER_EDIT_FRAG_TEMPLATE = "precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture0;\n"
            + " uniform float isColor;\n"
            + " uniform vec3 patternColor;\n"
            + " vec3 patternTexel;\n"
            + OpenGLESConstants.HEADERS
            + OpenGLESConstants.SHADER_HEAD_PLACER
            + "void main() { \n"
            + " patternTexel = patternColor;\n"
            + OpenGLESConstants.SHADER_BODY_PLACER
            + " gl_FragColor = vec4(patternTexel, 1.0); \n"
            + "}\n";

    private float isColor;
    private float r, g, b;

    public BackgroundOverlay() {
        super("", 0, 0, 0);
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
        setColor(0xffffff);
    }

    /**
     * An RGB colour; the top byte is not read, so 0x00RRGGBB and 0xAARRGGBB give the same.
     */
    public void setColor(int color) {
        r = ((color >> 16) & 0xff) / 255f;
        g = ((color >> 8) & 0xff) / 255f;
        b = (color & 0xff) / 255f;
        isColor = 1;
    }

    /**
     * A pattern, shown until the next colour.
     */
    @Override
    public void setOperations(IOperation... operations) {
        isColor = 0;
        super.setOperations(operations);
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture0"), 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "isColor"), isColor);
        GLES20.glUniform3f(GLES20.glGetUniformLocation(mProgram, "patternColor"), r, g, b);
    }

    @Override
    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG_TEMPLATE;
    }
}
