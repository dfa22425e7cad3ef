/*
 * update copies the pointer positions of each MotionEvent into a pool of TouchPoint objects that
 * the constructor allocates once, so no objects are made per event. Readers then ask for the count
 * and read the points by index.
 */
package com.AlvoRa.CadViewer;

import android.view.MotionEvent;

/**
 * Keeps the fingers of the latest touch event, up to maxTouchPoints of them. A finger being lifted
 * still counts in the event that lifts it, so the renderer can send its release.
 */
public class TouchManager {

	private final TouchPoint[] points;
	private int pressCount = 0;

	public TouchManager(int maxTouchPoints) {
		points = new TouchPoint[maxTouchPoints];
		for (int i = 0; i < maxTouchPoints; i++)
			points[i] = new TouchPoint();
	}

	public void update(MotionEvent event) {
		// Pointers beyond the pool are dropped. With a pool of 2 and 3 fingers down, pressCount is
		// 2. Slots at or past pressCount keep their old coordinates.
		pressCount = Math.min(event.getPointerCount(), points.length);
		for (int i = 0; i < pressCount; i++) {
			points[i].x = event.getX(i);
			points[i].y = event.getY(i);
		}
	}

	public int getPressCount() {
		return pressCount;
	}

	public boolean isPressed(int index) {
		// No bounds check is made here; getPoint still needs an index below the pool size.
		return index < pressCount;
	}

	/**
	 * The finger's latest point; a finger no longer pressed keeps its last one.
	 */
	public TouchPoint getPoint(int index) {
		return points[index];
	}

	public static class TouchPoint {
		private float x;
		private float y;

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}
	}
}
