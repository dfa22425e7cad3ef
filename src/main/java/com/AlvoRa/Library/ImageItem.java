package com.AlvoRa.Library;

import android.graphics.Bitmap;
import android.widget.Button;

/**
 * One item of the library grid: the model's preview picture and its title.
 */
public class ImageItem {

	private Bitmap image;
	private String title;

	/**
	 * The button is not kept: GridViewAdapter builds each item's views from R.layout.row_grid.
	 */
	public ImageItem(Bitmap image, String title, Button button) {
		this.image = image;
		this.title = title;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}
}
