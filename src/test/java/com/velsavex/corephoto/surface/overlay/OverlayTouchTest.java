package com.velsavex.corephoto.surface.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.velsavex.corephoto.controller.MultiTouchController;
import com.velsavex.corephoto.surface.TestGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Gestures on a 400x200 overlay kept at its own size in a 1000x1000 view, through the controller
 * and a canvas that works as the editor's does in its rotate mode.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayTouchTest {

	private static OpenGLOverlay overlay(String path) {
		OpenGLOverlay overlay = new OpenGLOverlay(path, 0, 1000, 1000, 0, 2);
		overlay.setImageWidth(400);
		overlay.setImageHeight(200);
		overlay.updateWH(1000, 1000);
		return overlay;
	}

	@Test
	public void dragPinchAndTwistMoveTheOverlayUnderTheFingers() {
		final Overlay overlay = overlay("photo.jpg");
		MultiTouchController<Overlay> controller = new MultiTouchController<>(new MultiTouchController.MultiTouchObjectCanvas<Overlay>() {
			public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo p) {
				return overlay.containsPoint(p.getX() - 500, p.getY() - 500) ? overlay : null;
			}
			public void getPositionAndScale(Overlay img, MultiTouchController.PositionAndScale out) {
				out.set(img.getCenterX(), img.getCenterY(), true, (img.getScaleX() + img.getScaleY()) / 2, false, img.getScaleX(), img.getScaleY(), true, img.getAngle());
			}
			public boolean setPositionAndScale(Overlay img, MultiTouchController.PositionAndScale pos, MultiTouchController.PointInfo p) {
				return img.setPos(pos, 1, p.getNumTouchPoints());
			}
			public void selectObject(Overlay img, MultiTouchController.PointInfo p) {
			}
		});
		assertTrue(overlay.containsPoint(150, 0));
		assertFalse(overlay.containsPoint(0, 150));

		// Two fingers 100 px apart across the centre end 200 px apart down it.
		controller.onTouchEvent(TestGL.event(MotionEvent.ACTION_DOWN, 450, 500));
		controller.onTouchEvent(TestGL.event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 450, 500, 550, 500));
		controller.onTouchEvent(TestGL.event(MotionEvent.ACTION_MOVE, 500, 400, 500, 600));
		controller.onTouchEvent(TestGL.event(MotionEvent.ACTION_UP, 500, 400));
		assertEquals(2, overlay.getScaleX(), 1e-4);
		assertEquals(Math.PI / 2, overlay.getAngle(), 1e-4);
		assertTrue(overlay.containsPoint(0, 350));
		assertFalse(overlay.containsPoint(350, 0));

		// One finger on its lower end drags it right.
		controller.onTouchEvent(TestGL.event(MotionEvent.ACTION_DOWN, 500, 850));
		controller.onTouchEvent(TestGL.event(MotionEvent.ACTION_MOVE, 600, 850));
		assertEquals(100, overlay.getCenterX(), 1e-4);
		assertEquals(0, overlay.getCenterY(), 1e-4);
		assertEquals(2, overlay.getScaleY(), 1e-4);
	}

	@Test
	public void aFixedOverlayRefusesTheMove() {
		Overlay adjusted = new AdjustOverlay("photo.jpg", 1000, 1000, 0);
		MultiTouchController.PositionAndScale pos = new MultiTouchController.PositionAndScale();
		pos.set(100, 100, true, 2, false, 2, 2, true, 1);

		assertFalse(adjusted.setPos(pos, 1, 2));
		assertEquals(0, adjusted.getCenterX(), 0);
		assertEquals(1, adjusted.getScaleX(), 0);
	}
}
