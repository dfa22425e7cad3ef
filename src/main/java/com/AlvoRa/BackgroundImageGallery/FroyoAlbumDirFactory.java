/*
 * Returns <public Pictures folder>/<albumName>; the camera test expects photos in its CameraSample
 * folder. Nothing is created on disk.
 */
package com.AlvoRa.BackgroundImageGallery;

import android.os.Environment;

import java.io.File;

/**
 * From Froyo on: the album is a folder in the public Pictures folder.
 */
public final class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				albumName);
	}
}
