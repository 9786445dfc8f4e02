/*
 * Renders a bitmap as a mask: the fragment shader keeps texels whose alpha is at or near a
 * threshold or above it, and discards the rest. The caller supplies the bitmap with updateBitmap,
 * sizes the overlay with updateWH and sets the threshold with setIValue. load then uploads the
 * texture, and updateParams pushes the threshold to the shader.
 */
package com.velsavex.corephoto.surface.overlay.collage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

/**
 * Draws only the pixels whose alpha reaches iValue; the others are discarded.
 */
public class StencilOverlay extends OpenGLOverlay {
    /**
     * The test iValue-alpha<0.00195 gives a small tolerance: with iValue 0.5, alpha 0.499 is drawn
     * (difference 0.001) but alpha 0.49 is discarded (difference 0.01).
     */
    public static String SHADER_EDIT_FRAG_TEMPLATE = "precision mediump float;\n"+
            " varying vec2 textureCoordinate;\n" + " uniform sampler2D inputImageTexture;\n uniform float iValue;\n"
            + OpenGLESConstants.HEADERS
            + OpenGLESConstants.SHADER_HEAD_PLACER
            + "void main() { \n\t"
            + "float coordX= sX+ textureCoordinate.s*fW;\n\t"
            + "float coordY= sY+ textureCoordinate.t*fH;\n "
            + "texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
            + " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
            + OpenGLESConstants.SHADER_BODY_PLACER
            + " if(iValue-alpha<0.00195){gl_FragColor= vec4(texel, alpha);}else{discard;} \n}\n";

    /**
     * Alpha threshold in the shader's 0..1 range; a new value reaches the GPU only on the next
     * updateParams.
     */
    private float iValue;
    private Bitmap bitmap;
    private static final String TAG = "StencilOverlay";

    public StencilOverlay(int textureId) {
        super("", 0, 0, textureId);
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        // glUniform writes to whichever program is in use, so this relies on mProgram being bound
        // when updateParams runs.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "iValue"), iValue);
    }

    public void updateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    public void setIValue(float iValue) {
        this.iValue = iValue;
    }
    /**
     * Image size is set equal to display size, so the mask matches the display size exactly.
     */
    @Override
    public void updateWH(int width, int height) {
        displayWidth = width;
        displayHeight = height;
        imageWidth = width;
        imageHeight = height;
    }

    @Override
    public void load() {
        // Nothing is uploaded until updateBitmap has supplied a bitmap; the bitmap is not recycled
        // here, so a later load can upload it again.
        if(bitmap != null) {
            // The new texture replaces the one that an earlier load made.
            GLES20.glDeleteTextures(1, new int[]{imageTexture}, 0);
            imageTexture = OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + textureId, bitmap);
        }
    }

    @Override
    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG_TEMPLATE;
    }
}
