/*
 * Shared setup for the app's Robolectric tests. Before each test it wipes /mnt/sdcard, remounts it
 * as external storage and creates the app folder. It also swaps System.err for a buffer, so the
 * native calls can be read back as lines. The helpers start MainActivity through its lifecycle and
 * pump the main looper until loading ends. Others read the grid and dialogs, and build PNG and zip
 * files on disk.
 */
package com.AlvoRa.CadViewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.AlvoRa.AlvoRaAndroidCommunicatorSDK.CommunicatorSDKNativeLib;
import com.AlvoRa.Library.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Starts the app as its launcher would, with external storage at /mnt/sdcard as on a device, and
 * keeps the lines that the native stand-in writes to standard error.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * The trailing slash lets tests append file names directly, as in DIR + "House.zim".
	 */
	static final String DIR = "/mnt/sdcard/AlvoRaCadViewer/";
	/**
	 * An autoflushing PrintStream writes into this buffer, and nativeCalls drains it.
	 */
	private final ByteArrayOutputStream nativeOut = new ByteArrayOutputStream();
	private PrintStream err;

	@Before
	public void setUpStorage() {
		// Wiping first keeps files left by an earlier test, such as copied samples, from carrying
		// over.
		deleteAll(new File("/mnt/sdcard"));
		useDeviceStorage();
		// The real stream is kept so that restoreErr can put it back after the test.
		err = System.err;
		System.setErr(new PrintStream(nativeOut, true));
	}

	/** External storage at /mnt/sdcard, mounted, as on a device, with the app's folder made. */
	static void useDeviceStorage() {
		new File(DIR).mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/mnt/sdcard"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void restoreErr() {
		System.setErr(err);
	}

	/**
	 * Children are deleted before their folder, since File.delete fails on a folder that isn't
	 * empty. listFiles is null for a plain file, which ends the recursion.
	 */
	static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deleteAll(child);
		file.delete();
	}

	/** The native calls since the last look, one line each; other lines on standard error are left out. */
	List<String> nativeCalls() {
		List<String> natives = new ArrayList<String>();
		// A line counts as a native call when its first word is the name of a method declared on
		// CommunicatorSDKNativeLib, e.g. "load /mnt/sdcard/AlvoRaCadViewer/House.zim true".
		for (Method method : CommunicatorSDKNativeLib.class.getDeclaredMethods())
			natives.add(method.getName());
		List<String> calls = new ArrayList<String>();
		for (String line : nativeOut.toString().split("\n"))
			if (natives.contains(line.split(" ")[0]))
				calls.add(line);
		// Reset so that each look sees only the lines written since the one before.
		nativeOut.reset();
		return calls;
	}

	static MainActivity start(Intent intent) {
		// setup drives the activity through create, start, resume and visible, as a launch would.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				intent).setup().get();
		waitForLoad(activity);
		return activity;
	}

	static MainActivity start() {
		return start(new Intent(Intent.ACTION_MAIN));
	}

	/** Runs the UI loop until no model is loading. */
	static void waitForLoad(MainActivity activity) {
		View loading = activity.findViewById(R.id.LinearLayout1);
		// At most 500 rounds of 10 ms, about five seconds; after that it returns without failing,
		// and a load still running is left as it is.
		for (int i = 0; i < 500; i++) {
			// Posted work runs first, so a load that has finished can hide the loading view before
			// the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (loading.getVisibility() != View.VISIBLE)
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interruption ends the wait early instead of failing the test.
				return;
			}
		}
	}

	/** Started, with a sample loaded from the library, so that the menu works. */
	static MainActivity loaded() {
		MainActivity activity = start();
		// On a fresh library, row 0 is the first sample, Tutorial.
		gridRow(activity, 0).performClick();
		waitForLoad(activity);
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent view(String path) {
		return new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path)));
	}

	/** The latest activity that the app started, taken off the list. */
	static Intent lastStarted(Activity activity) {
		// Gives null when nothing else was started; LibraryTest uses this to show that the second
		// launch starts no tutorial.
		return shadowOf(activity).getNextStartedActivity();
	}

	static List<String> gridTitles(MainActivity activity) {
		ListAdapter adapter = ((GridView) activity.findViewById(R.id.gridView))
				.getAdapter();
		List<String> titles = new ArrayList<String>();
		// Items are read from the adapter, not from views, so no layout pass is needed.
		for (int i = 0; i < adapter.getCount(); i++)
			titles.add(((ImageItem) adapter.getItem(i)).getTitle());
		return titles;
	}

	static String latestDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title and message are joined with ": ", e.g. "File not supported: The selected
		// file...".
		return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
	}

	static View gridRow(MainActivity activity, int position) {
		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		// Builds a new row view outside the grid; its listeners still carry the position, so
		// clicks on it act as taps on that row.
		return grid.getAdapter().getView(position, null, grid);
	}

	static File png(String path, int width, int height) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		// A new BufferedImage is all black; only its width and height matter to the tests.
		ImageIO.write(new BufferedImage(width, height,
				BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	static File write(String path, byte[] content) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
		return file;
	}

	/**
	 * A one-entry zip built in memory, whose entry holds its own name as bytes; the tests pass it
	 * to write to make a .zim file.
	 */
	static byte[] zim(String entry) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(entry));
		zip.write(entry.getBytes());
		zip.close();
		return bytes.toByteArray();
	}
}
