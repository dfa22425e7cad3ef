/*
 * Maps an album name to the folder for its photos; each subclass picks the base folder.
 */
package com.AlvoRa.BackgroundImageGallery;

import java.io.File;

/**
 * Tells where the camera's photos of an album go; MainActivity picks the kind by SDK level.
 */
public abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
