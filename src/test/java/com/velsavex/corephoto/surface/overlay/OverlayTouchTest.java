/*
 * Robolectric tests for overlay gestures, fixed overlays, GL texture cleanup, camera shader
 * programs and sticker atlas packing. The touch test feeds synthetic MotionEvents from TestGL to a
 * MultiTouchController. Its canvas reads an overlay's centre, scales and angle, writes them back
 * through setPos, and the test checks the outcome with containsPoint and the getters. The GL tests
 * run under the TestGL.Device shadow, whose static fields record deleted texture ids, the last
 * shader source and uniform values. Each of those tests calls AppUtils.init first.
 */
package com.velsavex.corephoto.surface.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;

import com.renvorix.instaeyes.surface.overlay.FaceOverlay;
import com.velsavex.corephoto.controller.MultiTouchController;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.TestGL;
import com.velsavex.corephoto.surface.operation.effect.HudsonEffect;
import com.velsavex.corephoto.surface.operation.frame.Frame;
import com.velsavex.corephoto.surface.overlay.sticker.StickerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashSet;
import java.util.List;

/**
 * Gestures on a 400x200 overlay kept at its own size in a 1000x1000 view, through the controller
 * and a canvas that works as the editor's does in its rotate mode; and what overlays and the
 * sticker atlas leave on the GL device.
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
				// View coordinates are shifted by 500 so the view's middle is the overlay's
				// origin; a touch outside the overlay yields no object.
				return overlay.containsPoint(p.getX() - 500, p.getY() - 500) ? overlay : null;
			}
			public void getPositionAndScale(Overlay img, MultiTouchController.PositionAndScale out) {
				// The uniform scale handed over is the mean of the x and y scales, passed
				// alongside both separate scales and the angle.
				out.set(img.getCenterX(), img.getCenterY(), true, (img.getScaleX() + img.getScaleY()) / 2, false, img.getScaleX(), img.getScaleY(), true, img.getAngle());
			}
			public boolean setPositionAndScale(Overlay img, MultiTouchController.PositionAndScale pos, MultiTouchController.PointInfo p) {
				// The boolean from setPos goes back to the controller, telling it whether the
				// overlay took the new position.
				return img.setPos(pos, 1, p.getNumTouchPoints());
			}
			public void selectObject(Overlay img, MultiTouchController.PointInfo p) {
			}
		});
		// Unscaled, the 400x200 overlay reaches 200 from its centre along x but only 100 along y.
		assertTrue(overlay.containsPoint(150, 0));
		assertFalse(overlay.containsPoint(0, 150));

		// Two fingers 100 px apart across the centre end 200 px apart down it.
		controller.onTouchEvent(TestGL.event(MotionEvent.ACTION_DOWN, 450, 500));
		// The pointer index shifted into the action marks this as the second finger, pointer 1.
		controller.onTouchEvent(TestGL.event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 450, 500, 550, 500));
		// Finger spacing grows from 100 to 200 px and the line between the fingers turns from
		// horizontal to vertical, which gives scale 2 and angle π/2.
		controller.onTouchEvent(TestGL.event(MotionEvent.ACTION_MOVE, 500, 400, 500, 600));
		controller.onTouchEvent(TestGL.event(MotionEvent.ACTION_UP, 500, 400));
		assertEquals(2, overlay.getScaleX(), 1e-4);
		assertEquals(Math.PI / 2, overlay.getAngle(), 1e-4);
		// Scaled by 2 and turned a quarter, the overlay is now 400 wide and 800 tall, so it
		// reaches 400 along y but only 200 along x.
		assertTrue(overlay.containsPoint(0, 350));
		assertFalse(overlay.containsPoint(350, 0));

		// One finger on its lower end drags it right.
		controller.onTouchEvent(TestGL.event(MotionEvent.ACTION_DOWN, 500, 850));
		// The finger at view (500, 850) maps to overlay point (0, 350), which is inside the turned
		// overlay; moving it 100 px right moves the centre to (100, 0) and leaves the scale alone.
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

		// AdjustOverlay's setPos rejects the move, so its centre stays at 0 and its scale at 1.
		assertFalse(adjusted.setPos(pos, 1, 2));
		assertEquals(0, adjusted.getCenterX(), 0);
		assertEquals(1, adjusted.getScaleX(), 0);
	}

	@Test
	@Config(shadows = TestGL.Device.class)
	public void replacedTexturesAreDeletedOnceAndAFailedReadKeepsTheImage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppUtils.init(app);
		// The shadow's list is static and outlives each overlay, so it is cleared before each one
		// is checked.
		List<Integer> deleted = TestGL.Device.deleted;
		for (OpenGLOverlay overlay : new OpenGLOverlay[] { new OpenGLOverlay("", 64, 64, 0), new CameraOverlay() }) {
			deleted.clear();
			// Two textures, then one, then none: each of the three is deleted once.
			overlay.setOperations(new HudsonEffect());
			overlay.setOperations(new Frame("1"));
			overlay.setOperations();
			assertEquals(3, deleted.size());
			// A set as large as the list shows that no texture id was deleted twice.
			assertEquals(3, new HashSet<>(deleted).size());
		}

		// A real 40x30 JPEG in the cache folder gives the first load something to read.
		File photo = TestGL.jpeg(app.getCacheDir(), "photo.jpg", 40, 30);
		FiltersOverlay filters = new FiltersOverlay(photo.getPath(), 64, 64, 7);
		filters.load();
		deleted.clear();
		filters.setImagePath("");
		// Reading from an empty path fails, and an empty deletion list shows the texture from the
		// first load was not released.
		filters.load();
		assertTrue(deleted.isEmpty());
	}

	@Test
	@Config(shadows = TestGL.Device.class)
	public void cameraOverlaysBuildTheCameraProgram() {
		AppUtils.init(RuntimeEnvironment.getApplication());
		new BlenderOverlay();
		// samplerExternalOES is the GLSL sampler type for external textures such as camera frames,
		// so each constructor must have compiled that program last.
		assertTrue(TestGL.Device.lastShader().contains("samplerExternalOES"));
		new ShapeOverlay(5);
		assertTrue(TestGL.Device.lastShader().contains("samplerExternalOES"));
		new FaceOverlay();
		assertTrue(TestGL.Device.lastShader().contains("samplerExternalOES"));
	}

	@Test
	@Config(shadows = TestGL.Device.class)
	public void repackedStickersStartRowsUnderTheRowsRepackedBeforeThem() {
		Application app = RuntimeEnvironment.getApplication();
		AppUtils.init(app);
		StickerManager stickers = new StickerManager(9, app);
		stickers.initText(200, 200, 512);
		// Four 64 px stickers fill the 256 px row, a 128 px one starts the next at 64.
		for (int i = 0; i < 4; i++) {
			stickers.addOverlay("thumbs/stickers/love/1.png");
		}
		stickers.addOverlay("textures/stickers/love/1.png");
		// A second initText followed by reload packs the atlas again, and this repacking is where
		// later rows must begin below earlier ones.
		stickers.initText(200, 200, 512);
		stickers.reload();
		stickers.draw();
		// 0.25 equals 64/256, the row start of the 128 px sticker as reported through the sY
		// uniform.
		assertEquals(0.25f, TestGL.Device.uniforms.get("sY"), 1e-6);
	}
}
