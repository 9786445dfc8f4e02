package com.velsavex.corephoto.surface.overlay.collage;

import android.opengl.GLES20;

import com.velsavex.corephoto.surface.util.OpenGLESConstants;

/**
 * Rounds a part's corners: paints the background colour or pattern where the part's viewport
 * lies outside a rectangle with rounded corners, and nothing inside it.
 */
public class MaskOverlay extends BackgroundOverlay {

    /**
     * Measured in the part's width, the part is 1 wide and w/h high; a corner is cut where the
     * point is further than radius from the rectangle shrunk by radius.
     */
    public static final String SHADER_MASK_FRAG_TEMPLATE = "precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture0;\n"
            + " uniform float isColor;\n"
            + " uniform vec3 patternColor;\n"
            + " uniform vec2 wh;\n"
            + " uniform float radius;\n"
            + " vec3 patternTexel;\n"
            + OpenGLESConstants.HEADERS
            + OpenGLESConstants.SHADER_HEAD_PLACER
            + "void main() { \n"
            + " vec2 size = vec2(1.0, wh.x / wh.y);\n"
            + " float r = min(radius, 0.5 * min(size.x, size.y));\n"
            + " vec2 q = abs(vec2(textureCoordinate.s, textureCoordinate.t * size.y) - 0.5 * size) - (0.5 * size - vec2(r));\n"
            + " if (length(max(q, 0.0)) <= r) { discard; }\n"
            + " patternTexel = patternColor;\n"
            + OpenGLESConstants.SHADER_BODY_PLACER
            + " gl_FragColor = vec4(patternTexel, 1.0); \n"
            + "}\n";

    private float w = 1, h = 1;
    private float radius;

    /**
     * The part's height over its width as w/h: (height / width, 1) for a wide part, (1, width /
     * height) for a tall one.
     */
    public void setWH(float w, float h) {
        this.w = w;
        this.h = h;
    }

    /**
     * In the part's width: 0.04 on a 540 px wide part rounds 21.6 px.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        GLES20.glUniform2f(GLES20.glGetUniformLocation(mProgram, "wh"), w, h);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "radius"), radius);
    }

    @Override
    protected String getFragmentShader() {
        return SHADER_MASK_FRAG_TEMPLATE;
    }
}
