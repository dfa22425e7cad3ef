/*
 * Binds each ImageItem into a row, reusing convertView when one is given, and attaches handlers
 * that call MainActivity statics with the row's position. The row layout must contain views with
 * the ids text and image.
 */
package com.AlvoRa.Library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.AlvoRa.CadViewer.MainActivity;
import com.AlvoRa.CadViewer.R;

import java.util.ArrayList;

/**
 * Shows each library item in layoutResourceId (a picture and its title). A tap loads the item and
 * a long press asks to delete it; both hand MainActivity the grid position.
 */
public class GridViewAdapter extends ArrayAdapter<ImageItem> {

	private int layoutResourceId;

	public GridViewAdapter(Context context, int layoutResourceId,
			ArrayList<ImageItem> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row still carries its old listeners. Both are replaced below, so a reused row
		// reports its new position.
		View row = convertView;
		if (row == null)
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId,
					parent, false);
		ImageItem item = getItem(position);
		((TextView) row.findViewById(R.id.text)).setText(item.getTitle());
		((ImageView) row.findViewById(R.id.image)).setImageBitmap(item
				.getImage());

		// position is captured as final, so the handler reports the position the row was bound at.
		// The test helper gridRow relies on this when it clicks a row built outside the grid.
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.loadModelStatic(position);
			}
		});
		row.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MainActivity.DeleteModel(position);
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
		return row;
	}
}
