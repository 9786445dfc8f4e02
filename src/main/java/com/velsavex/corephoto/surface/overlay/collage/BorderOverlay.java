package com.velsavex.corephoto.surface.overlay.collage;

import android.opengl.GLES20;

import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

/**
 * The selection frame: a red border along the edges of the quad that the caller places over the
 * selected overlay (its centre, scale, angle, ratios and image size), transparent inside.
 */
public class BorderOverlay extends OpenGLOverlay {

    public static final String SHADER_EDIT_FRAG_TEMPLATE = "precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + " uniform vec2 border;\n"
            + OpenGLESConstants.HEADERS
            + OpenGLESConstants.SHADER_HEAD_PLACER
            + "void main() { \n"
            + " vec2 c = textureCoordinate;\n"
            + " if (c.s > border.x && c.s < 1.0 - border.x && c.t > border.y && c.t < 1.0 - border.y) { discard; }\n"
            + " gl_FragColor = vec4(1.0, 0.0, 0.0, 1.0); \n"
            + "}\n";

    private float borderThickness;

    public BorderOverlay() {
        super("", 0, 0, 0);
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
    }

    /**
     * In pixels of the selected overlay as shown (its image size times its scale).
     */
    public void setBorderThickness(float borderThickness) {
        this.borderThickness = borderThickness;
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        float w = Math.abs(imageWidth * scaleX), h = Math.abs(imageHeight * scaleY);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(mProgram, "border"), w > 0 ? borderThickness / w : 0, h > 0 ? borderThickness / h : 0);
    }

    @Override
    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG_TEMPLATE;
    }
}
