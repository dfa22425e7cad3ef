/*
 * Holds a preview bitmap and a title for the grid adapter. The tests read the titles back as the
 * grid's order.
 */
package com.AlvoRa.Library;

import android.graphics.Bitmap;

/**
 * One item of the library grid: the model's preview picture and its title.
 */
public class ImageItem {

	private Bitmap image;
	private String title;

	public ImageItem(Bitmap image, String title) {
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
