/*
 * Covers the library grid: samples copied to storage on first launch together with the tutorial, a
 * preview image per model with a logo when there is none, and deletion by long press with a
 * confirm prompt.
 */
package com.AlvoRa.CadViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.AlvoRa.Library.ImageItem;
import com.AlvoRa.Tutorial.ScreenSlidePagerActivity;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class LibraryTest extends AppTestBase {

	/**
	 * The grid order on a fresh library. The last entry is the add-item tile, which opens the
	 * device's file list.
	 */
	static final List<String> SAMPLES = Arrays.asList("Tutorial", "The Shelves",
			"Sailboat", "Phone", "House", "3D Manual", "AlvoRaAddModelToLibrary");

	@Test
	public void firstLaunchOpensTutorialAndCopiesSamplesOnce() {
		MainActivity first = start();
		// The first launch starts the tutorial, seen here as the last activity started.
		assertEquals(ScreenSlidePagerActivity.class.getName(),
				lastStarted(first).getComponent().getClassName());
		assertEquals(SAMPLES, gridTitles(first));
		assertTrue(new File(DIR + "3D Manual.pdf").isFile());

		// After a sample file is deleted, the second launch neither copies it again nor drops it
		// from the grid, so the grid follows the database, not the folder.
		new File(DIR + "House.zim").delete();
		MainActivity second = start();
		assertNull(lastStarted(second));
		assertEquals(SAMPLES, gridTitles(second));
		assertFalse(new File(DIR + "House.zim").exists());
	}

	@Test
	public void previewIsCopiedAndShownElseTheLogo() throws IOException {
		// Car gets a preview in a folder named after the model; Bike has none.
		png(DIR + "Car/preview.png", 7, 5);
		write(DIR + "Car.zim", zim("car"));
		write(DIR + "Bike.zim", zim("bike"));
		// Car is loaded through a view intent and Bike through LoadModel, and each load adds a
		// library entry.
		MainActivity activity = start(view(DIR + "Car.zim"));
		activity.LoadModel(DIR + "Bike.zim");
		waitForLoad(activity);
		activity.findViewById(R.id.library_button).performClick();

		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		// The grid puts the most recently added model first: Bike is item 0 and Car is item 1.
		ImageItem bike = (ImageItem) grid.getAdapter().getItem(0);
		ImageItem car = (ImageItem) grid.getAdapter().getItem(1);
		assertEquals("Car", car.getTitle());
		// A width of 7 shows the saved preview is used; its copy is expected at
		// images/AlvoRaIamge0.png.
		assertEquals(7, car.getImage().getWidth());
		assertTrue(new File(DIR + "images/AlvoRaIamge0.png").isFile());
		assertEquals("Bike", bike.getTitle());
		// Without a preview, the item shows an image 64 pixels wide.
		assertEquals(64, bike.getImage().getWidth());
	}

	@Test
	public void longPressAsksAndYesDeletesRowItemAndPreview() throws IOException {
		png(DIR + "Car/preview.png", 7, 5);
		write(DIR + "Car.zim", zim("car"));
		MainActivity activity = start(view(DIR + "Car.zim"));
		activity.findViewById(R.id.library_button).performClick();
		View prompt = activity.findViewById(R.id.delete_model_full_layout);

		// A long press only shows a prompt naming the model; No hides it and keeps the row.
		gridRow(activity, 0).performLongClick();
		assertEquals(View.VISIBLE, prompt.getVisibility());
		assertEquals("Are you sure you want to delete Car ?",
				((TextView) activity.findViewById(R.id.delete_item_messaege))
						.getText().toString());
		activity.findViewById(R.id.delete_item_no).performClick();
		assertEquals(View.GONE, prompt.getVisibility());
		assertEquals("Car", gridTitles(activity).get(0));

		gridRow(activity, 0).performLongClick();
		// Yes removes the grid item, the database row and the copied preview, which leaves just
		// the samples.
		activity.findViewById(R.id.delete_item_yes).performClick();
		assertEquals(SAMPLES, gridTitles(activity));
		assertEquals(SAMPLES.size(), MainActivity.db.getAllModels().size());
		assertFalse(new File(DIR + "images/AlvoRaIamge0.png").exists());
	}
}
