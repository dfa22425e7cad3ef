/*
 * Robolectric tests that drive the CAD viewer's screen and check which native calls it makes, read
 * from the nativeCalls() log after each step. Synthetic touch events are built by touch() and
 * dispatched to the GL surface that glView finds. Frames are pushed straight into the renderer.
 * Template buttons, URL pages and message boxes are requested through TemplateManager, and idle()
 * runs the work they post before the test asserts on it. The static MainActivity.isLoading flag is
 * shared across tests, so it is set only briefly and restored before any assertion.
 */
package com.AlvoRa.CadViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.AlvoRa.AlvoRaAndroidCommunicatorSDK.TemplateManager;
import com.AlvoRa.opengl.AlvoRaGLRenderer;
import com.AlvoRa.opengl.AlvoRaGLSurfaceView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NativeScreenTest extends AppTestBase {

	/**
	 * Returns the first child of the GL container layout, which the frame test casts to
	 * AlvoRaGLSurfaceView.
	 */
	static View glView(MainActivity activity) {
		return ((ViewGroup) activity.findViewById(R.id.GLSurfaceViewLinearLayOut))
				.getChildAt(0);
	}

	/** A touch event with one pointer for each x, y pair. */
	static MotionEvent touch(int action, float... xy) {
		// Values are read as x, y pairs, so an odd trailing value is ignored; touch(ACTION_DOWN,
		// 10, 20) yields one pointer with id 0 at (10, 20).
		int count = xy.length / 2;
		PointerProperties[] properties = new PointerProperties[count];
		PointerCoords[] coords = new PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new PointerProperties();
			properties[i].id = i;
			coords[i] = new PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The arguments after the coordinates are zero meta and button state, precision 1 on both
		// axes, and zero device, edge flags, source and flags; down and event times are both 0.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0,
				1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchesReachNativeAsMouseTouchOrDoubleTapButNotWhileLoading() {
		View gl = glView(loaded());
		// Discards the calls logged so far, because the equality check below expects exactly the
		// three calls from this gesture.
		nativeCalls();
		gl.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		gl.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 15, 25));
		gl.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 15, 25));
		assertEquals(Arrays.asList("mouseButtonPressEvent 10.0 20.0 0",
				"mouseMoveEvent 15.0 25.0 0", "mouseButtonReleaseEvent 15.0 25.0 0"),
				nativeCalls());

		// Packs pointer index 1 above ACTION_POINTER_INDEX_SHIFT, so with ACTION_POINTER_DOWN = 5
		// and a shift of 8 the action is 5 | 256 = 261, meaning the second finger went down.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		int secondUp = MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		gl.dispatchTouchEvent(touch(secondDown, 10, 20, 30, 40));
		gl.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 20, 35, 45));
		gl.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 20, 36, 46));
		List<String> calls = nativeCalls();
		assertTrue(calls.contains("touchBeginEvent 10.0 20.0 0 30.0 40.0 1"));
		// Only the last logged call is checked, so any calls logged for the first move are not
		// pinned down here.
		assertEquals("touchMoveEvent 10.0 20.0 0 36.0 46.0 1", calls.get(calls.size() - 1));
		assertFalse(calls.toString().contains("touchEndedEvent"));
		gl.dispatchTouchEvent(touch(secondUp, 10, 20, 36, 46));
		assertEquals(Arrays.asList("touchEndedEvent 10.0 20.0 0 36.0 46.0 1"), nativeCalls());

		// A third finger going down must log only doubleTap and no touch begin.
		gl.dispatchTouchEvent(touch(secondDown, 10, 20, 30, 40, 50, 60));
		assertEquals(Arrays.asList("doubleTap"), nativeCalls());

		MainActivity.isLoading = true;
		gl.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		// The flag is cleared before asserting, so a failing assertion cannot leave it set for
		// other tests.
		MainActivity.isLoading = false;
		assertTrue(nativeCalls().isEmpty());

		// Two single-pointer taps whose down times are 150 ms apart, each lasting 50 ms, must log
		// exactly one doubleTap.
		gl.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 5, 5, 0));
		gl.dispatchTouchEvent(MotionEvent.obtain(1000, 1050, MotionEvent.ACTION_UP, 5, 5, 0));
		gl.dispatchTouchEvent(MotionEvent.obtain(1150, 1150, MotionEvent.ACTION_DOWN, 5, 5, 0));
		gl.dispatchTouchEvent(MotionEvent.obtain(1150, 1200, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(1, Collections.frequency(nativeCalls(), "doubleTap"));
	}

	@Test
	public void framesReachNativeUnlessStoppedOrLoading() throws IOException {
		ActivityController<MainActivity> app = Robolectric.buildActivity(
				MainActivity.class).setup();
		// onDrawFrame is called directly with a null GL context, so no GL thread is involved.
		AlvoRaGLRenderer renderer = ((AlvoRaGLSurfaceView) glView(app.get())).mRenderer;
		nativeCalls();
		renderer.onDrawFrame(null);
		assertTrue(nativeCalls().contains("updateFrame"));

		// The full pause and stop order is used because the activity lifecycle requires it;
		// restart, start, resume below reverse it.
		app.pause().stop();
		renderer.onDrawFrame(null);
		assertFalse(nativeCalls().contains("updateFrame"));
		app.restart().start().resume();
		renderer.onDrawFrame(null);
		assertTrue(nativeCalls().contains("updateFrame"));

		app.get().LoadModel(write(DIR + "Car.zim", zim("car")).getPath());
		// This frame is drawn before waitForLoad, while the model is still loading, so no
		// updateFrame may be logged.
		renderer.onDrawFrame(null);
		assertFalse(nativeCalls().contains("updateFrame"));
		waitForLoad(app.get());
		renderer.onDrawFrame(null);
		assertTrue(nativeCalls().contains("updateFrame"));
	}

	@Test
	public void templateButtonIsPlacedAndRunsItsActionUntilCleared() throws IOException {
		MainActivity activity = start();
		File image = png(DIR + "button.png", 8, 8);
		ViewGroup window = (ViewGroup) activity.findViewById(R.id.GLSurfaceView);
		// The child count is saved so the test can show that clearing removes the button and does
		// not just hide it.
		int children = window.getChildCount();
		TemplateManager.sendAddImageMessage(7, image.getPath(), 30, 40, 50, 60);
		idle();
		// The new button is taken to be the last child added to the GL window.
		View button = window.getChildAt(window.getChildCount() - 1);
		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) button
				.getLayoutParams();
		// The message arguments 30, 40, 50, 60 must become the left margin, top margin, minimum
		// width and minimum height.
		assertEquals(Arrays.asList(30, 40, 50, 60), Arrays.asList(place.leftMargin,
				place.topMargin, button.getMinimumWidth(), button.getMinimumHeight()));
		button.performClick();
		assertTrue(nativeCalls().contains("runAction 7"));

		TemplateManager.sendClearMessage();
		idle();
		assertEquals(View.GONE, button.getVisibility());
		assertEquals(children, window.getChildCount());
	}

	@Test
	public void urlActionShowsPageOrLocalFileAndNeedsConnection() throws IOException {
		MainActivity activity = start();
		WebView web = (WebView) activity.findViewById(R.id.webView);
		View page = activity.findViewById(R.id.html_layout);
		View browser = activity.findViewById(R.id.openBrowser);
		TemplateManager.applyUrlAction("example.org/page", false);
		idle();
		assertEquals("http://example.org/page", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(View.VISIBLE, browser.getVisibility());
		browser.performClick();
		assertEquals("http://example.org/page", lastStarted(activity).getDataString());

		File local = write(DIR + "page.html", "<p>page</p>".getBytes());
		TemplateManager.applyUrlAction(local.getPath(), true);
		idle();
		assertEquals("file://" + local.getPath(), shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, browser.getVisibility());
		activity.findViewById(R.id.colseWebView).performClick();
		assertEquals(View.GONE, page.getVisibility());

		// Clearing the active network makes the next non-local URL show a dialog instead of the
		// page.
		shadowOf((ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		TemplateManager.applyUrlAction("example.org/other", false);
		idle();
		assertEquals("No Internet Connection", shadowOf(
				ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(View.GONE, page.getVisibility());
	}

	@Test
	public void messageBoxShowsOneAtATime() {
		start();
		TemplateManager.applyMessageBoxAction("Title", "Body");
		idle();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title: Body", latestDialog());
		TemplateManager.applyMessageBoxAction("Second", "dropped");
		idle();
		// A second message while the first dialog is open must not create a new dialog.
		assertEquals(first, ShadowAlertDialog.getLatestAlertDialog());

		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		TemplateManager.applyMessageBoxAction("Third", "shown");
		idle();
		assertEquals("Third: shown", latestDialog());
		// Closes the last dialog so no dialog is left open.
		ShadowAlertDialog.getLatestAlertDialog()
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
