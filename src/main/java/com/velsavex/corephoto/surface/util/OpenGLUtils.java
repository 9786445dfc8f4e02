package com.velsavex.corephoto.surface.util;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

/**
 * Texture and shader helpers for the GL thread. A texture unit is passed as its enum, e.g.
 * GLES20.GL_TEXTURE0 + 3.
 */
public class OpenGLUtils {

	private static final String TAG = "OpenGLUtils";

	/**
	 * Uploads the bitmap to a new texture bound on the given unit; -1 for a null bitmap. The
	 * caller keeps the bitmap and may recycle it afterwards.
	 */
	public static int loadTexture(int textureUnit, Bitmap bitmap) {
		if (bitmap == null) {
			return -1;
		}
		GLES20.glActiveTexture(textureUnit);
		int textureId = genTexture(GLES20.GL_TEXTURE_2D);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		return textureId;
	}

	/**
	 * An empty width x height texture of the given format (GL_RGBA, GL_ALPHA...) on the active
	 * unit, e.g. an atlas filled later with texSubImage2D or a framebuffer target.
	 */
	public static int createTexture(int width, int height, int format) {
		int textureId = genTexture(GLES20.GL_TEXTURE_2D);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, null);
		return textureId;
	}

	/**
	 * The external texture that a SurfaceTexture streams camera frames into, on the active unit.
	 */
	public static int createOESTexture() {
		return genTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
	}

	private static int genTexture(int target) {
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		GLES20.glBindTexture(target, ids[0]);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		return ids[0];
	}

	/**
	 * Compiles a shader of the given type (GL_VERTEX_SHADER or GL_FRAGMENT_SHADER); 0 when it
	 * does not compile, which then fails the program's link.
	 */
	public static int loadShader(int type, String shaderCode) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, shaderCode);
		GLES20.glCompileShader(shader);
		int[] compiled = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		if (compiled[0] == 0) {
			Log.e(TAG, "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader) + "\n" + shaderCode);
			GLES20.glDeleteShader(shader);
			return 0;
		}
		return shader;
	}

	/**
	 * Mirrors a model-view-projection top to bottom, for drawing into a framebuffer whose texture
	 * rows start at its bottom.
	 */
	public static void mirrorY(float[] matrix) {
		matrix[1] = -matrix[1];
		matrix[5] = -matrix[5];
		matrix[9] = -matrix[9];
		matrix[13] = -matrix[13];
	}

	/**
	 * Logs every pending GL error after the named operation.
	 */
	public static void checkGlError(String op) {
		int error;
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			Log.e(TAG, op + ": glError " + error);
		}
	}
}
