/*
 * Draws a full-screen quad with a shader program built from a fragment template and a list of
 * operations. setOperations splices each operation's header and body into the template, loads the
 * operations' asset textures into texturesIds, and links a new program. draw then binds those
 * textures and uploads the uniforms through updateParams before rendering two triangles. load
 * reads the image bitmap into its own texture, separate from the operation textures that unload
 * deletes. Every method issues GL calls, so each needs a current GL context.
 */
package com.velsavex.corephoto.surface.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class OpenGLOverlay extends Overlay {
    /**
     * Corners in clip space from (-1,1) to (1,-1), listed top-left, bottom-left, bottom-right,
     * top-right, so the quad covers the whole viewport.
     */
    private static float squareVertices[] = {

            -1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, -1.0f,
            1.0f, 1.0f,
    };

    private static final String TAG = "OpenGLOverlay";
    private static final int COORDS_PER_VERTEX = 2;
    /**
     * Two triangles, 0-1-2 and 0-2-3, split the quad along its top-left to bottom-right diagonal.
     */
    private final short drawOrder[] = {0, 1, 2, 0, 2, 3};
    /**
     * Bytes between consecutive vertices: 2 floats × 4 bytes = 8.
     */
    private final int vertexStride = COORDS_PER_VERTEX * 4;
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    protected IOperation[] operations;
    protected int textureId;
    protected int imageTexture;
    /**
     * Count of filled slots in texturesIds; unload deletes exactly that many names.
     */
    private int tIndex;
    /**
     * Holds at most 50 texture names across all operations; a 51st texture path makes
     * setOperations throw ArrayIndexOutOfBoundsException.
     */
    private int[] texturesIds;

    protected int mProgram;
    private int mPositionHandle;
    private int mMVPMatrixHandle;

    /**
     * textureId is a texture unit index, not a texture name: load uploads the image to GL_TEXTURE0
     * + textureId, and updateParams points inputImageTexture at that unit.
     */
    public OpenGLOverlay(String imagePath, int imgSrc, int displayWidth, int displayHeight, int textureId, int drawMode) {
        super(imagePath, imgSrc, displayWidth, displayHeight, drawMode);
        this.textureId = textureId;
        this.texturesIds = new int[50];
        initOpenGL();
    }

    /**
     * Reads the image from a file path (imgSrc 0) and uses draw mode 1.
     */
    public OpenGLOverlay(String imagePath, int displayWidth, int displayHeight, int textureId) {
        this(imagePath, 0, displayWidth, displayHeight, textureId, 1);
    }

    /**
     * Rebuilds the whole program; null or no operations yield the bare template with both
     * placeholders replaced by empty strings.
     */
    public void setOperations(IOperation... operations) {
        this.operations = operations;
        String shaderHeader = "";
        String shaderContent = "";
        // unload must run before tIndex is reset, because it deletes the first tIndex names of the
        // old set.
        unload();
        this.tIndex = 0;

        if (operations != null) {
            for (IOperation op : operations) {
                if (op.getShaderHeader() != null) {
                    shaderHeader += op.getShaderHeader();
                }
                if (op.getShaderContent() != null) {
                    shaderContent += op.getShaderContent();
                }

                // Texture i of an operation goes to unit startTextId + i; for example startTextId
                // 1 with two paths uses GL_TEXTURE1 and GL_TEXTURE2, matching the samplers
                // inputImageTexture1 and inputImageTexture2 that updateParams sets to 1 and 2.
                if (op.getTexturePaths() != null) {
                    int i = 0;
                    int startTextId = op.getStartTextId();
                    for (String bmName : op.getTexturePaths()) {
                        Bitmap bitmap = AppUtils.getInstantce().readAssetBitmap(bmName);
                        int textUnitId = (startTextId + GLES20.GL_TEXTURE0 + i);
                        int textureId = OpenGLUtils.loadTexture(textUnitId, bitmap);
                        if (textureId == -1) {
                            // A failed load stops the method here, before any shader is compiled,
                            // so mProgram still holds the program from the previous call.
                            return;
                        }
                        texturesIds[tIndex++] = textureId;
                        bitmap.recycle();
                        i++;
                    }
                }
            }
        }

        // The headers and bodies go in where the template's placeholders stood, in operation
        // order.
        String fragmentS = getFragmentShader();
        fragmentS = fragmentS.replace(OpenGLESConstants.SHADER_HEAD_PLACER, shaderHeader);
        fragmentS = fragmentS.replace(OpenGLESConstants.SHADER_BODY_PLACER, shaderContent);

        int vertexShader = OpenGLUtils.loadShader(GLES20.GL_VERTEX_SHADER, OpenGLESConstants.SHADER_EDIT_VERT);
        int fragmentShader = OpenGLUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentS);
        // The previous program is deleted, and with it its shaders, which are marked for deletion
        // once attached below.
        GLES20.glDeleteProgram(mProgram);
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);
        GLES20.glLinkProgram(mProgram);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, linkStatus, 0);

        // With mProgram set to 0, draw makes program 0 current.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "Linking Error\n\tLog: " + GLES20.glGetProgramInfoLog(mProgram));
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }

    @Override
    public void draw() {
        // The program must be current before updateParams, because glUniform calls apply to the
        // program in use.
        GLES20.glUseProgram(mProgram);
        OpenGLUtils.checkGlError("OpenGLOverlay->draw() Start");
        updateParams();

        // Locations are fetched on each draw, so they follow any program that setOperations
        // relinked since the last frame.
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        // mTRSMatrix is refreshed first and then uploaded as uMVPMatrix.
        updateMVMatrix();
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mTRSMatrix, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        OpenGLUtils.checkGlError("OpenGLOverlay->draw() End");
        GLES20.glUseProgram(0);
    }

    /**
     * Walks operations and texture paths in the same order setOperations loaded them, so each
     * entry of texturesIds is bound back to the unit it was loaded for.
     */
    protected void updateParams() {
        if (operations != null) {
            int index = 0;
            for (IOperation op : operations) {
                if (op.getTexturePaths() != null) {
                    int i = 0;
                    int startTextId = op.getStartTextId();
                    for (String s : op.getTexturePaths()) {
                        GLES20.glActiveTexture(startTextId + GLES20.GL_TEXTURE0 + (i++));
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texturesIds[index++]);
                    }
                }
            }
        }

        // A uniform that the linked shader does not declare has location -1, and GL ignores
        // glUniform calls at -1, so a template need not declare all eight samplers.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture1"), 1);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture2"), 2);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture3"), 3);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture4"), 4);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture5"), 5);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture6"), 6);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture7"), 7);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "sX"), sX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "sY"), sY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "fW"), fW);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "fH"), fH);
    }

    public void initOpenGL() {
        // Direct buffers in native byte order let GL read the data in place: the 8 floats here
        // take 32 bytes and the 6 shorts below take 12.
        ByteBuffer bb = ByteBuffer.allocateDirect(squareVertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        // put leaves the position at the end, so it is rewound to 0 for GL to read from the first
        // element.
        vertexBuffer.put(squareVertices);
        ((Buffer) vertexBuffer).position(0);

        ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(drawOrder);
        ((Buffer) drawListBuffer).position(0);

        // A new context holds none of the earlier names, so none of them is deleted in it.
        mProgram = 0;
        tIndex = 0;
        imageTexture = 0;
        // During construction operations is still null, so the first program has no operations; a
        // later call relinks the current operations and reloads their textures.
        setOperations(operations);
    }

    @Override
    public void load() {
        // A null or empty path loads nothing, but the ratio and position are still computed.
        if (imagePath != null && !"".equals(imagePath)) {
            Bitmap bitmap = null;
            // imgSrc 0 reads a file scaled against the display size and 1 reads an asset; any
            // other value loads no bitmap.
            if (imgSrc == 0) {
                bitmap = AppUtils.readFileBitmap(imagePath, (int) displayWidth, (int) displayHeight);
            } else if (imgSrc == 1) {
                bitmap = AppUtils.getInstantce().readAssetBitmap(imagePath);
            }

            if (bitmap != null) {
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
                // The new texture replaces the one that an earlier load made.
                GLES20.glDeleteTextures(1, new int[]{imageTexture}, 0);
                imageTexture = OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + textureId, bitmap);
                // The bitmap is recycled only after loadTexture has uploaded its pixels.
                bitmap.recycle();
            }
        }
        computeRatio();
        initPos();
    }

    @Override
    public void unload() {
        // Deletes the operations' textures only; the image texture from load stays.
        GLES20.glDeleteTextures(tIndex, texturesIds, 0);
    }


    /**
     * Read only inside setOperations, so a subclass's change of template takes effect at the next
     * setOperations call.
     */
    protected String getFragmentShader() {
        return OpenGLESConstants.SHADER_EDIT_FRAG_TEMPLATE;
    }
}
