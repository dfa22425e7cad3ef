/*
 * Covers the controls around a shown model: the right-side drawer menu, the about dialog and its
 * links, the tutorial pager, gallery and camera backgrounds, spin mode and the template buttons.
 * Most tests begin with loaded(), since the menu opens only once a model is shown. Outcomes are
 * read from native call lines, started intents and the drawables of button backgrounds.
 */
package com.AlvoRa.CadViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.AlvoRa.AlvoRaAndroidCommunicatorSDK.TemplateManager;
import com.AlvoRa.Tutorial.ScreenSlidePagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.io.IOException;
import java.time.Duration;

public class MainScreenTest extends AppTestBase {

	/**
	 * Returns the drawable resource id that a view's background was built from, so icon swaps can
	 * be checked by id.
	 */
	static int icon(MainActivity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground())
				.getCreatedFromResId();
	}

	/** Runs the drawer's slide to its end, as the screen's frames would. */
	static boolean menuOpen(DrawerLayout drawer) {
		// Moving the clock on by one second lets the drawer's slide finish, and computeScroll then
		// applies its final position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.computeScroll();
		idle();
		return drawer.isDrawerOpen(Gravity.RIGHT);
	}

	@Test
	public void arrowOpensMenuOnceAModelIsShownAndActionsCloseIt() {
		MainActivity activity = start();
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		View arrow = activity.findViewById(R.id.button_left);
		// Before any model is loaded, the arrow leaves the menu closed.
		arrow.performClick();
		assertFalse(menuOpen(drawer));

		gridRow(activity, 0).performClick();
		waitForLoad(activity);
		arrow.performClick();
		assertTrue(menuOpen(drawer));
		// Opening the menu hides the arrow.
		assertEquals(View.GONE, arrow.getVisibility());
		// A menu action closes the drawer and shows the main layout's first child again.
		activity.findViewById(R.id.nav_mode).performClick();
		assertFalse(menuOpen(drawer));
		assertEquals(View.VISIBLE, ((ScrollView) activity.findViewById(R.id.main_layout))
				.getChildAt(0).getVisibility());
		// The second tap flips spin mode back.
		activity.findViewById(R.id.nav_mode).performClick();
	}

	@Test
	public void aboutDialogStartsShareTutorialAndLinksThenCloses() {
		MainActivity activity = loaded();
		activity.findViewById(R.id.about).performClick();
		// getLatestDialog returns the about dialog that was just shown.
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		about.findViewById(R.id.share_link).performClick();
		// Share opens a chooser rather than a single app.
		assertEquals(Intent.ACTION_CHOOSER, lastStarted(activity).getAction());
		about.findViewById(R.id.tutorial_link).performClick();
		assertEquals(ScreenSlidePagerActivity.class.getName(),
				lastStarted(activity).getComponent().getClassName());
		// Each web link opens its page through a view intent whose data begins with http.
		for (int link : new int[] { R.id.help_link, R.id.alvora_link, R.id.facebook_link }) {
			about.findViewById(link).performClick();
			Intent page = lastStarted(activity);
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertTrue(page.getDataString().startsWith("http"));
		}
		// Close dismisses the dialog, and the main layout is shown again.
		about.findViewById(R.id.about_close).performClick();
		assertFalse(about.isShowing());
		assertEquals(View.VISIBLE, ((ScrollView) activity.findViewById(R.id.main_layout))
				.getChildAt(0).getVisibility());
	}

	@Test
	public void tutorialPagesThroughItsSlides() {
		// The first launch's started intent is the tutorial's, so it can build the pager activity
		// directly.
		ScreenSlidePagerActivity tutorial = Robolectric.buildActivity(
				ScreenSlidePagerActivity.class, lastStarted(start())).setup().get();
		ViewPager pager = (ViewPager) ((ViewGroup) tutorial
				.findViewById(android.R.id.content)).getChildAt(0);
		// Three slides; moving to index 2 shows the last one.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void galleryPictureBecomesTheBackground() throws IOException {
		MainActivity activity = loaded();
		activity.findViewById(R.id.background_photo).performClick();
		Intent pick = lastStarted(activity);
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// An insert into the media store gives a content Uri whose DATA column holds a file path,
		// and that file is then written so the activity can read it.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "p.png");
		Uri picked = activity.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor row = activity.getContentResolver().query(picked, null, null, null, null);
		row.moveToFirst();
		String path = row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA));
		write(path, new byte[1]);
		// A picked Uri is resolved to its DATA path, and that path is passed to the native side
		// unchanged.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(picked));
		assertTrue(nativeCalls().contains("setBackGroundImage " + path));

		// A result that carries only a bitmap in the data extra is saved as AlvoRaBGImage.png in
		// DIR, and that file becomes the background.
		Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("data", photo));
		assertTrue(nativeCalls().contains("setBackGroundImage " + DIR + "AlvoRaBGImage.png"));
		assertTrue(new File(DIR + "AlvoRaBGImage.png").isFile());
	}

	@Test
	public void cameraPhotoBecomesTheBackground() {
		MainActivity activity = loaded();
		activity.findViewById(R.id.background_camera).performClick();
		Intent capture = lastStarted(activity);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture intent names the output file, which must lie in the Pictures/CameraSample
		// album folder.
		Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "CameraSample"),
				new File(photo.getPath()).getParentFile());

		// The camera returns no data intent, so the path chosen before the capture is used, and
		// that file is announced to the media scanner.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		assertTrue(nativeCalls().contains("setBackGroundImage " + photo.getPath()));
		Intent scan = shadowOf(RuntimeEnvironment.getApplication())
				.getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(photo, scan.getData());
	}

	@Test
	public void navigationButtonFlipsSpinModeAndItsIcon() {
		MainActivity activity = loaded();
		// Each tap flips spin mode and swaps the icon: on shows spin_mode_icon_off, and off
		// restores navigation_button.
		activity.findViewById(R.id.nav_mode).performClick();
		assertTrue(nativeCalls().contains("enableSpinMode true"));
		assertEquals(R.drawable.spin_mode_icon_off, icon(activity, R.id.nav_mode));
		activity.findViewById(R.id.nav_mode).performClick();
		assertTrue(nativeCalls().contains("enableSpinMode false"));
		assertEquals(R.drawable.navigation_button, icon(activity, R.id.nav_mode));
	}

	@Test
	public void templateSwitchHidesAndShowsTemplateButtons() throws IOException {
		MainActivity activity = loaded();
		// A template image from t.png is sent; once the looper has run, its view is the last child
		// of the GL surface's group.
		TemplateManager.sendAddImageMessage(3, png(DIR + "t.png", 8, 8).getPath(),
				0, 0, 8, 8);
		idle();
		ViewGroup window = (ViewGroup) activity.findViewById(R.id.GLSurfaceView);
		View template = window.getChildAt(window.getChildCount() - 1);
		// The switch hides templates with INVISIBLE, which keeps their layout, and shows
		// temp_icons_off; a second tap restores both.
		activity.findViewById(R.id.template_switch).performClick();
		assertEquals(View.INVISIBLE, template.getVisibility());
		assertEquals(R.drawable.temp_icons_off, icon(activity, R.id.template_switch));
		activity.findViewById(R.id.template_switch).performClick();
		assertEquals(View.VISIBLE, template.getVisibility());
		assertEquals(R.drawable.template_button, icon(activity, R.id.template_switch));
	}
}
