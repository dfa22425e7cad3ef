/*
 * Launches MainActivity under Robolectric, either as a launcher start or as a view of the file
 * given in start.file. It then prints which activity the app started next, whether each of several
 * named layouts is visible, the library model names, and the latest dialog if there is one.
 */
package com.AlvoRa.CadViewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.AlvoRa.Library.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a test: starts the app under Robolectric, this app's host, and prints what the screen shows.
 * mvn test -Dtest=StartApp [-Dstart.file=/path/Model.zim]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		AppTestBase.useDeviceStorage();
		String file = System.getProperty("start.file", "");
		// An empty property, which is the default, gives a launcher intent; any other value
		// becomes an ACTION_VIEW intent with a file Uri.
		Intent intent = file.isEmpty() ? new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER) : new Intent(
				Intent.ACTION_VIEW, Uri.fromFile(new File(file)));
		MainActivity activity = AppTestBase.start(intent);
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("Started by the app: "
				+ (next == null ? "none" : next.getComponent().getClassName()));
		String[] names = { "library_layout", "html_layout",
				"delete_model_full_layout", "LinearLayout1", "about_layout" };
		for (String name : names) {
			// Views are looked up by their resource name at run time through getIdentifier.
			View view = activity.findViewById(activity.getResources()
					.getIdentifier(name, "id", activity.getPackageName()));
			// Both INVISIBLE and GONE print as hidden.
			System.out.println(name + ": "
					+ (view.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
		}
		List<String> library = new ArrayList<String>();
		for (Model model : MainActivity.libraryModels)
			library.add(0, model.getName());
		System.out.println("Library, newest first: " + library);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// No dialog may have been shown, in which case nothing is printed.
		if (dialog != null)
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": "
					+ shadowOf(dialog).getMessage());
	}
}
