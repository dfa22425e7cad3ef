/*
 * Checks that a plain start shows the add-item tile and calls the native init with the display's
 * width and height in pixels.
 */
package com.AlvoRa.CadViewer;

import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startShowsLibraryWithAddItemAndInitsNativeWithScreenSize() {
		MainActivity activity = start();
		assertTrue(gridTitles(activity).contains("AlvoRaAddModelToLibrary"));
		DisplayMetrics screen = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(screen);
		assertTrue(nativeCalls().contains(
				"init " + screen.widthPixels + " " + screen.heightPixels));
	}
}
