package com.velsavex.corephoto.controller;

import android.view.MotionEvent;

/**
 * Turns touches into moves of the object under the first finger: one finger drags it, a second
 * finger also pinches (scale) and twists (angle, in radians). Each change of the number of fingers
 * starts a new gesture from the object's current position and scale. Coordinates are view pixels.
 */
public class MultiTouchController<T> {

	/**
	 * Below this span in pixels a pinch does not scale along that axis, so that nearly touching
	 * fingers do not blow the scale up.
	 */
	private static final float MIN_SPAN = 30f;

	private final MultiTouchObjectCanvas<T> canvas;
	private final PointInfo curr = new PointInfo();
	private final PointInfo start = new PointInfo();
	private final PositionAndScale startPos = new PositionAndScale();
	private final PositionAndScale newPos = new PositionAndScale();
	private T dragged;

	public MultiTouchController(MultiTouchObjectCanvas<T> canvas) {
		this.canvas = canvas;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			curr.set(event, -1);
			if (dragged != null) {
				canvas.selectObject(null, curr);
			}
			dragged = null;
			return true;
		}

		// The finger being lifted is left out, so the gesture goes on with the others.
		curr.set(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
		if (action == MotionEvent.ACTION_DOWN) {
			dragged = canvas.getDraggableObjectAtPoint(curr);
			if (dragged != null) {
				canvas.selectObject(dragged, curr);
				anchor();
			}
		} else if (dragged != null) {
			if (action == MotionEvent.ACTION_MOVE) {
				move();
			} else if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
				anchor();
			}
		}
		return true;
	}

	private void anchor() {
		start.set(curr);
		canvas.getPositionAndScale(dragged, startPos);
	}

	private void move() {
		float scale = startPos.scale, scaleX = startPos.scaleX, scaleY = startPos.scaleY, angle = startPos.angle;
		if (curr.numPoints > 1 && start.numPoints > 1) {
			if (startPos.updateScale && start.getSpan() > MIN_SPAN) {
				scale = startPos.scale * curr.getSpan() / start.getSpan();
			}
			if (startPos.updateScaleXY && Math.abs(start.dx) > MIN_SPAN) {
				scaleX = startPos.scaleX * Math.abs(curr.dx / start.dx);
			}
			if (startPos.updateScaleXY && Math.abs(start.dy) > MIN_SPAN) {
				scaleY = startPos.scaleY * Math.abs(curr.dy / start.dy);
			}
			if (startPos.updateAngle) {
				angle = startPos.angle + curr.getAngle() - start.getAngle();
			}
		}
		newPos.set(startPos.xOff + curr.getX() - start.getX(), startPos.yOff + curr.getY() - start.getY(),
				startPos.updateScale, scale, startPos.updateScaleXY, scaleX, scaleY, startPos.updateAngle, angle);
		canvas.setPositionAndScale(dragged, newPos, curr);
	}

	/**
	 * The touch: the first finger, or the middle of the first two fingers.
	 */
	public static class PointInfo {
		private float x, y, dx, dy;
		private int numPoints;

		void set(MotionEvent event, int skipIndex) {
			numPoints = 0;
			float x0 = 0, y0 = 0, x1 = 0, y1 = 0;
			for (int i = 0; i < event.getPointerCount() && numPoints < 2; i++) {
				if (i == skipIndex) {
					continue;
				}
				if (numPoints == 0) {
					x0 = event.getX(i);
					y0 = event.getY(i);
				} else {
					x1 = event.getX(i);
					y1 = event.getY(i);
				}
				numPoints++;
			}
			if (numPoints > 1) {
				x = (x0 + x1) / 2;
				y = (y0 + y1) / 2;
				dx = x1 - x0;
				dy = y1 - y0;
			} else {
				x = x0;
				y = y0;
				dx = dy = 0;
			}
		}

		public void set(PointInfo other) {
			x = other.x;
			y = other.y;
			dx = other.dx;
			dy = other.dy;
			numPoints = other.numPoints;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public int getNumTouchPoints() {
			return numPoints;
		}

		float getSpan() {
			return (float) Math.hypot(dx, dy);
		}

		float getAngle() {
			return (float) Math.atan2(dy, dx);
		}
	}

	/**
	 * An object's centre, uniform scale, scale per axis and angle, each with whether a gesture may
	 * change it.
	 */
	public static class PositionAndScale {
		private float xOff, yOff, scale, scaleX, scaleY, angle;
		private boolean updateScale, updateScaleXY, updateAngle;

		public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY, float scaleX, float scaleY, boolean updateAngle, float angle) {
			this.xOff = xOff;
			this.yOff = yOff;
			this.updateScale = updateScale;
			this.scale = scale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}

		public float getXOff() {
			return xOff;
		}

		public float getYOff() {
			return yOff;
		}

		public float getScale() {
			return scale;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		public float getAngle() {
			return angle;
		}
	}

	/**
	 * The view that holds the objects.
	 */
	public interface MultiTouchObjectCanvas<T> {
		/**
		 * The object under the touch, or null.
		 */
		T getDraggableObjectAtPoint(PointInfo touchPoint);

		/**
		 * Fills objPosAndScaleOut with the object's current values when a gesture starts.
		 */
		void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

		/**
		 * Applies a move; false when the object refused it.
		 */
		boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

		/**
		 * Called with the object when a gesture starts on it and with null when it ends.
		 */
		void selectObject(T obj, PointInfo touchPoint);
	}
}
