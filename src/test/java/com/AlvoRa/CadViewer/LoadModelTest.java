/*
 * Covers the ways a model gets loaded: a view intent, a tap on a library item, a PDF with an
 * embedded model, and the device file list. Results are checked through the native call lines, the
 * grid and the library database.
 */
package com.AlvoRa.CadViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ArrayAdapter;

import com.AlvoRa.ApplicationsList.ApplicationsListActivity;
import com.AlvoRa.Library.Model;
import com.AlvoRa.opengl.AlvoRaGLRenderer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

public class LoadModelTest extends AppTestBase {

	static final String CAR = "/mnt/sdcard/Download/Car.zim";

	@Test
	public void viewIntentLoadsZimOrRejectsOtherTypes() throws IOException {
		write(CAR, zim("car"));
		Intent intent = view(CAR);
		// The manifest must send a view intent for this file to MainActivity.
		assertEquals(MainActivity.class.getName(), RuntimeEnvironment
				.getApplication().getPackageManager().resolveActivity(intent, 0)
				.activityInfo.name);
		start(intent);
		// The load line ends in true for this existing file, and in false for Missing.zim below.
		assertTrue(nativeCalls().contains("load " + CAR + " true"));
		List<Model> models = MainActivity.libraryModels;
		// The newly loaded file becomes the last entry of libraryModels.
		assertEquals(CAR, models.get(models.size() - 1).getPath());

		write("/mnt/sdcard/Download/notes.txt", new byte[1]);
		start(view("/mnt/sdcard/Download/notes.txt"));
		// Any other extension is refused with an alert instead of being loaded.
		assertTrue(latestDialog().startsWith("File not supported: The selected file"));
	}

	@Test
	public void tapOnLibraryItemLoadsItWithoutAddingItAgain() {
		MainActivity activity = start();
		// Row 1 is The Shelves; loading it again must not add a second database row.
		gridRow(activity, 1).performClick();
		waitForLoad(activity);
		assertTrue(nativeCalls().contains("load " + DIR + "The Shelves.zim true"));
		assertEquals(LibraryTest.SAMPLES.size(), MainActivity.db.getAllModels().size());
	}

	@Test
	public void pdfLoadsItsEmbeddedZimElseIsRejectedAsIsAZimThatFailsToLoad() throws IOException {
		MainActivity activity = start();
		gridRow(activity, 5).performClick();
		waitForLoad(activity);
		List<String> calls = nativeCalls();
		// The PDF's attachments are extracted into DIR, and the 3D Manual.zim found there is
		// loaded.
		assertTrue(calls.contains("extractPdfZimAttachments " + DIR + "3D Manual.pdf " + DIR));
		assertTrue(calls.contains("load " + DIR + "3D Manual.zim true"));

		// A minimal PDF with no attachment is refused with a dialog; frame drawing is left
		// unpaused and nothing is added to the library.
		write(DIR + "Plain.pdf", "%PDF-1.4\n%%EOF\n".getBytes());
		activity.LoadModel(DIR + "Plain.pdf");
		waitForLoad(activity);
		assertTrue(latestDialog().contains("this type of pdf is not supported"));
		assertFalse(AlvoRaGLRenderer.isDrawFramePaused);
		assertEquals(LibraryTest.SAMPLES.size(), MainActivity.db.getAllModels().size());

		// A missing .zim still reaches the native load, but with false, and it is not added to the
		// library.
		activity.LoadModel(DIR + "Missing.zim");
		waitForLoad(activity);
		assertTrue(nativeCalls().contains("load " + DIR + "Missing.zim false"));
		assertEquals(LibraryTest.SAMPLES.size(), MainActivity.db.getAllModels().size());
	}

	@Test
	public void addItemListsDeviceModelsAndLoadsTheChosenOne() throws IOException {
		write(CAR, zim("car"));
		write("/mnt/sdcard/Download/notes.txt", new byte[1]);
		MainActivity activity = start();
		// The last row is the add-item tile; tapping it starts ApplicationsListActivity.
		gridRow(activity, LibraryTest.SAMPLES.size() - 1).performClick();
		ApplicationsListActivity list = Robolectric.buildActivity(
				ApplicationsListActivity.class, lastStarted(activity)).setup().get();
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> files = (ArrayAdapter<String>) list.getListAdapter();
		// Seven files: the six sample models plus Car. notes.txt is skipped because of its
		// extension.
		assertEquals(7, files.getCount());
		assertTrue(files.getPosition(DIR + "3D Manual.pdf") >= 0);

		// A tap on Car's row loads it in MainActivity and finishes the list.
		shadowOf(list.getListView()).performItemClick(files.getPosition(CAR));
		assertTrue(list.isFinishing());
		waitForLoad(activity);
		assertTrue(nativeCalls().contains("load " + CAR + " true"));
		// Car, added last, heads the grid.
		assertEquals("Car", gridTitles(activity).get(0));
	}
}
