/*
 * Builds <external storage>/DCIM/<albumName>, e.g. /mnt/sdcard/DCIM/CameraSample; nothing is
 * created on disk here.
 */
package com.AlvoRa.BackgroundImageGallery;

import android.os.Environment;

import java.io.File;

/**
 * Before Froyo: the album is a folder in the DCIM folder of external storage.
 */
public final class BaseAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStorageDirectory(),
				Environment.DIRECTORY_DCIM + File.separator + albumName);
	}
}
