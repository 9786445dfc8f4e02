/*
 * Edits each collage part as its own overlay and composites them through an offscreen framebuffer.
 * addOverlays creates one overlay per file on the GL thread, giving each its own texture unit.
 * loadOverlays must run next: it sizes and loads those overlays, then notifies the listener. Each
 * frame, the background and parts are drawn into the framebuffer, with a border around the
 * selected part unless a capture is pending, and fboToScreenOverlay then draws the result to the
 * screen.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.FBOBgOverlay;
import com.velsavex.corephoto.surface.overlay.collage.PartFOverlay;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * every part edited as one overlay
 * 
 */
public class CollageEditorFGLSV extends FBOEditorBaseGLSV
{
	private static final String TAG = "CollageEditorFGLSV";

	protected Overlay fboBorderOverlay;

	public CollageEditorFGLSV(Context context, GLSVListener glsvl)
	{
		super(context, glsvl);

		patterns = HelperUtils.loadPatterns(0, getResources());
	}

	@Override
	public void addOverlays(final File... files)
	{
		queueEvent(new Runnable()
		{

			@Override
			public void run()
			{
				if (files != null)
				{
					for (int i = 0; i < files.length; i++)
					{
						String overlayName = null;

						// A null file yields an overlay with a null path.
						if (files[i] != null)
						{
							overlayName = files[i].getAbsolutePath();
						}
						// Each overlay gets the next unit, e.g. with startTextureId 11 the third
						// overlay uses unit 13.
						int textId = overlays.size() + startTextureId;
						OpenGLOverlay img = new PartFOverlay(overlayName, (int)surWidth, (int)surHeight, textId);

						overlays.add(img);
						// The first added overlay becomes the current one.
						curOverlay = overlays.get(0);

					}
				}
			}
		});
	}

	@Override
	public void loadOverlays()
	{
		queueEvent(new Runnable()
		{
			@Override
			public void run()
			{

				for (Overlay ol : overlays)
				{
					ol.updateWH((int)surWidth, (int)surHeight);
					ol.load();
				}

				// Called only after every overlay has been loaded at the current surface size.
				listener.onImagesLoaded();

			}
		});
	}

	@Override
	public void setOperation(final IOperation... ioa)
	{
		Log.d(TAG, " setOperation: ");
		queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				for (int i = 0; i < overlays.size(); i++)
				{
					Overlay ol = overlays.get(i);
					// Applies the same operations to every part.
					ol.setOperations(ioa);
				}
				requestRender();
			}
		});
	}

	public void setBgOperation(final IOperation... ioa)
	{
		Log.d(TAG, " setOperation: ");
		queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				// Applies only to fboToScreenOverlay, which draws the framebuffer result to the
				// screen.
				fboToScreenOverlay.setOperations(ioa);

				requestRender();
			}
		});
	}

	@Override
	public void drawFrame()
	{
		GLES20.glViewport(0, 0, (int)surWidth, (int)surHeight);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		
		surfaceBgOverlay.draw();

		/* Bind Frame buffer and draw the scene into it */
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		
		surfaceBgOverlay.draw();

		for (int i = 0; i < overlays.size(); i++)
		{

			Overlay ol = overlays.get(i);
			ol.draw();

			// The border is skipped while a capture is pending, so it never appears in the
			// captured image. It is drawn right after the selected part, so later parts draw over
			// it.
			if (!requestToCapture && selectedOverlay == ol)
			{
				// draw border
				fboBorderOverlay.setDisplayHeight(surHeight);
				fboBorderOverlay.setDisplayWidth(surWidth);
				// Copies the selected part's placement so the border follows its position, scale
				// and rotation.
				fboBorderOverlay.setCenterX(selectedOverlay.getCenterX());
				fboBorderOverlay.setCenterY(selectedOverlay.getCenterY());
				fboBorderOverlay.setScaleX(selectedOverlay.getScaleX());
				fboBorderOverlay.setScaleY(selectedOverlay.getScaleY());
				fboBorderOverlay.setAngle(selectedOverlay.getAngle());
				fboBorderOverlay.setWidthRatio(selectedOverlay.getWidthRatio());
				fboBorderOverlay.setHeightRatio(selectedOverlay.getHeightRatio());
				fboBorderOverlay.setImageWidth(selectedOverlay.getImageWidth());
				fboBorderOverlay.setImageHeight(selectedOverlay.getImageHeight());

				((FBOBgOverlay) fboBorderOverlay).setBorderThickness(10.0f);

				fboBorderOverlay.draw();
			}
		}

		/* Bind default Frame buffer */
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

		fboToScreenOverlay.draw();

	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		int[] maxNum = new int[1];
		GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, maxNum, 0);
		maxNumOfText = maxNum[0];

		// With 8 or fewer units, the framebuffer texture uses unit 3 and parts start at 4.
		// Otherwise parts start at 11, after the framebuffer, text and sticker units.
		if (maxNumOfText <= 8)
		{
			fboTextureId = 3;
			startTextureId = 4;
		}
		else
		{
			fboTextureId = 7;
			textTextureId = 8;
			textTextureId = 9;
			stickerTextureId = 10;
			startTextureId = 11;
		}

		super.onSurfaceCreated(gl, config);

		// Created after the superclass setup, and drawFrame needs it whenever a part is selected.
		fboBorderOverlay = new FBOBgOverlay();

	}
}
