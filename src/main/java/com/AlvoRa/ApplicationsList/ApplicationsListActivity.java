/*
 * Walks external storage on creation and collects the paths of .zim and .pdf files into
 * modelPaths. That list backs the adapter directly, so a list position is also an index into
 * modelPaths. A tap passes the chosen path to MainActivity through the static mainContext, so
 * mainContext must already hold a MainActivity before any tap, or the cast fails.
 */
package com.AlvoRa.ApplicationsList;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.AlvoRa.AlvoRaAndroidCommunicatorSDK.IOManager;
import com.AlvoRa.CadViewer.MainActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the model files (.zim and .pdf) on the device storage, folders included. A tap hands the
 * chosen file to the main activity's load and closes the list.
 */
public class ApplicationsListActivity extends ListActivity {

	/**
	 * The main activity, set by MainActivity.initApp.
	 */
	public static Context mainContext;

	/**
	 * Filled once in onCreate, depth first, so the models of a subfolder sit where that folder
	 * came up in its parent's listing.
	 */
	private ArrayList<String> modelPaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The whole tree is walked synchronously, before the adapter is set.
		findModels(Environment.getExternalStorageDirectory().getPath());
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, modelPaths));
	}

	/**
	 * A null listing ends that branch; the tests show IOManager returns null for a path that is a
	 * plain file. The suffix match is case sensitive, so "Car.ZIM" is skipped.
	 */
	private void findModels(String folderPath) {
		String[] names = IOManager.ListFolderContent(folderPath);
		if (names == null)
			return;
		for (String name : names) {
			String path = folderPath + File.separator + name;
			if (new File(path).isDirectory())
				findModels(path);
			else if (name.endsWith(".zim") || name.endsWith(".pdf"))
				modelPaths.add(path);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		((MainActivity) mainContext).LoadModel(modelPaths.get(position));
		// Closes the list so the activity beneath it shows again while the chosen model loads.
		finish();
	}
}
