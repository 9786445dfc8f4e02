/*
 * Renders the live camera preview into the parts of a collage and captures one photo per part,
 * finishing with a capture of the whole composite. setCollage must run first: on the GL thread it
 * draws the part outlines into an alpha mask, loads that mask into the stencil overlay and records
 * the part count. Each frame, drawFrame writes part IDs into the stencil buffer and then draws the
 * camera overlay once per part. Each capture before the last is stored as a texture on its own
 * unit and shown in its part. The last capture is passed to the listener and frees those textures.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.curve.ICurve;
import com.velsavex.corephoto.surface.overlay.CollageCameraSOverlay;
import com.velsavex.corephoto.surface.overlay.collage.BackgroundOverlay;
import com.velsavex.corephoto.surface.overlay.collage.StencilOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * can show collage picture had a camera going on
 *
 */
public class CollageCameraSGLSV extends CameraGLSV
{
	protected static final String TAG = "CollageSCameraGLSV";

	/**
	 * background
	 */
	protected BackgroundOverlay surfaceBgOverlay;

	protected StencilOverlay stencilOverlay;

	protected float borderWidth;

	/**
	 * First texture unit for captured part images; part i reads unit startTextureId + i - 1.
	 */
	protected int startTextureId;

	protected int stencilTextureId;

	private Bitmap collageBitmap;

	private ByteBuffer bitmapBuffer;

	private Canvas collageCanvas;

	private int partCount;
	
	/**
	 * Indexed by curIndex - 1, so a collage can hold at most 20 captured parts.
	 */
	private int[] textureIds;

	private List<Bitmap> bitmaps;

	private ICurve curCurve;
	
	/**
	 * 1-based index of the part the next capture fills; it advances in captureImage until it
	 * reaches the curve's part count.
	 */
	protected int curIndex;

	public CollageCameraSGLSV(Context context, GLSVListener glsvl)
	{
		super(context,glsvl);

		patterns = HelperUtils.loadPatterns(0, getResources());
		
		textureIds = new int[20];
		bitmaps = new ArrayList<Bitmap>();
		
		curIndex = 1;
	}

	public void setCollage(final ICurve collage)
	{
		curCurve = collage;

		releaseBitmaps();

		borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);

		// Runs on the GL thread because it reads the surface size and loads the stencil texture;
		// partCount stays at its previous value until this runs.
		queueEvent(new Runnable()
		{

			@Override
			public void run()
			{
				int width = (int)surWidth;
				int height = (int)surHeight;
				
				collageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
				collageBitmap.setHasAlpha(true);
				collageCanvas = new Canvas(collageBitmap);
				
				collage.setBorderWidth(borderWidth);
				collage.initPaths(width, height);
				collage.drawPaths(collageCanvas);

				stencilOverlay.updateWH(width,height);
				stencilOverlay.updateBitmap(collageBitmap);
				stencilOverlay.load();

				// ALPHA_8 holds one byte per pixel, so width * height bytes fit the whole mask.
				bitmapBuffer = ByteBuffer.allocate(width * height);

				collageBitmap.copyPixelsToBuffer(bitmapBuffer);
				
				partCount = collage.getPartCount();
			}
		});

	}
	
	@Override
	public void setOperation(final IOperation... ioa)
	{
		if (curOverlay != null)
		{
			queueEvent(new Runnable()
			{
				@Override
				public void run()
				{
					curOverlay.setOperations(ioa);
					// Rebinds stored part textures to their units after the operations change.
					bindTextures();
				}
			});
		}		
	}

	/**
	 * Reuses curCurve and collageCanvas from setCollage, so setCollage must have run first.
	 */
	public void updateBorderWidth()
	{
		borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);

		queueEvent(new Runnable()
		{

			@Override
			public void run()
			{
				int width = (int)surWidth;
				int height = (int)surHeight;
				
				curCurve.setBorderWidth(borderWidth);

				
				curCurve.drawPaths(collageCanvas);

				stencilOverlay.updateWH(width, height);
				stencilOverlay.updateBitmap(collageBitmap);
				stencilOverlay.load();
				
				requestRender();
			}
		});
	}

	@Override
	public void drawFrame()
	{
		surface.updateTexImage();

		GLES20.glViewport(0, 0, (int)surWidth, (int)surHeight);

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		
		surfaceBgOverlay.draw();

		GLES20.glEnable(GLES20.GL_STENCIL_TEST);

		GLES20.glClearStencil(0);
		GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);

		// First the Stencil step
		GLES20.glColorMask(false, false, false, false);
		GLES20.glDepthMask(false);
						
		// First pass: colour and depth writes are off, so only the stencil buffer changes,
		// receiving value i over part i.
		for (int i = 1; i <= partCount; i++)
		{

			/*
			 * The ID-region drawn into the stencil buffer always
			 * receives the value i
			 */
			GLES20.glStencilFunc(GLES20.GL_ALWAYS, i, -1);

			/* Change stencil buffer, if reference-value is written */
			GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);

			// Passes the part ID as a normalised value, e.g. part 3 gives 3 / 256 ≈ 0.0117.
			stencilOverlay.setIValue(1.0f * i / 256.0f);
			stencilOverlay.draw();
			
		}

		// Second step
		GLES20.glColorMask(true, true, true, true);
		GLES20.glDepthMask(true);

		for (int i = 1; i <= partCount; i++)
		{

			/*
			 * Only the ID-region with stencil-buffer-value i will be drawn
			 */
			GLES20.glStencilFunc(GLES20.GL_EQUAL, i, -1);

			GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);

			// Second pass draws the overlay once per part, and the GL_EQUAL test clips each draw
			// to the pixels stamped with that part's ID.
			computeFillRatio();

			curOverlay.setSX(sX);
			curOverlay.setSY(sY);
			curOverlay.setFW(fW);
			curOverlay.setFH(fH);

			((CollageCameraSOverlay) curOverlay).setSplitMode(i - curIndex);
			((CollageCameraSOverlay) curOverlay).setInputImageTextureSplit(startTextureId + i - 1);

			curOverlay.draw();

		}

		GLES20.glDisable(GLES20.GL_STENCIL_TEST);
	}

	@Override
	protected void captureImage()
	{
		if (requestToCapture)
		{
			// With 3 parts, captures 1 and 2 become textures, and the third capture returns the
			// full composite.
			if (curIndex == curCurve.getPartCount())
			{
				Bitmap bitmap = createBitmapFromGLSurface(0, 0, getWidth(), getHeight());
				requestToCapture = false;

				listener.onImageReady(bitmap);
				
				// Deletes as many texture IDs from the front of textureIds as captures were
				// stored, before the bitmaps list is cleared.
				GLES20.glDeleteTextures(bitmaps.size(), textureIds, 0);
				releaseBitmaps();
			}
			else
			{
				Bitmap bitmap = createBitmapFromGLSurface(0, 0, (int)surWidth, (int)surHeight);
				
				// Stores the capture on the unit that drawFrame reads for this part.
				textureIds[curIndex - 1] = OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + startTextureId + (curIndex - 1), bitmap);
				
				bitmaps.add(bitmap);

				requestToCapture = false;

				// A null image tells the listener that a part was filled but the collage is not
				// finished.
				listener.onImageReady(null);
				
				curIndex++;
			}

		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		int[] maxNum = new int[1];
		GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, maxNum, 0);
		maxNumOfText = maxNum[0];

		// Units 1 to 6 are left free below the part images when more than 8 units exist; otherwise
		// part images start at unit 2.
		if (maxNumOfText > 8)
		{
			startTextureId = 7;
			stencilTextureId = 1;
		}
		else
		{
			startTextureId = 2;
			stencilTextureId = 1;
		}

		/**
		 * stencil texture unit is 1
		 */
		stencilOverlay = new StencilOverlay(stencilTextureId);
		surfaceBgOverlay = new BackgroundOverlay();

		curOverlay = new CollageCameraSOverlay();

		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// The overlays are created before the superclass setup runs.
		super.onSurfaceCreated(gl, config);
	}

	private void releaseBitmaps()
	{
		for (Bitmap b : bitmaps)
		{
			if (b != null)
			{
				b.recycle();
			}
		}
		bitmaps.clear();
	}

	private void bindTextures()
	{
		int index = 0;
		for (Bitmap b : bitmaps)
		{
			if (b != null)
			{
			// The unit index advances only for non-null bitmaps.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + startTextureId + index);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[index]);
			index++;
			}
		}
	}

	public float getBorderWidth()
	{
		return borderWidth;
	}
	
	/**
	 * Restarts the capture sequence at the first part.
	 */
	public void resetIndex()
	{
		curIndex = 1;
	}

	public void updateBackground(final int bgColor)
	{
		// The top byte selects the kind of background: 0 uses the whole int as a colour, and 1
		// uses the low 24 bits as a pattern index (0x01000003 selects pattern 3).
		int type = (bgColor >> 24) & 0xff;
		if (type == 0)// color
		{
			surfaceBgOverlay.setColor(bgColor);
			requestRender();
		}
		else if (type == 1)
		{
			final int patternPos = bgColor & 0xffffff;

			// Queued because changing the pattern operation runs GL calls that need the GL thread.
			queueEvent(new Runnable()
			{
				@Override
				public void run()
				{
					surfaceBgOverlay.setOperations(patterns.get(patternPos));
					requestRender();
				}
			});
		}
	}

}
