/*
 * Wraps a single SQLite table of models, which is created on first open. addModel inserts a row,
 * getAllModels reads every row ordered by the autoincrement id, and deleteModel removes a row by
 * that id. addModel does not write the new id back into the Model, so a Model must come from
 * getAllModels before it can be deleted.
 */
package com.AlvoRa.Library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's store: one row a model, kept in the order the rows were added.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade, which leaves the table as it is.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "ModelsDB";
	private static final String TABLE_MODELS = "models";
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_PATH = "path";
	private static final String KEY_IMAGE_PATH = "image_path";

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps ids rising even after deletes, so ordering by id keeps rows in the
		// order they were inserted.
		db.execSQL("CREATE TABLE " + TABLE_MODELS + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_NAME + " TEXT, "
				+ KEY_PATH + " TEXT, " + KEY_IMAGE_PATH + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}

	public void addModel(Model model) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, model.getName());
		values.put(KEY_PATH, model.getPath());
		values.put(KEY_IMAGE_PATH, model.getImagePath());
		getWritableDatabase().insert(TABLE_MODELS, null, values);
	}

	public List<Model> getAllModels() {
		List<Model> models = new ArrayList<Model>();
		// The order of the columns here fixes the indexes 0 to 3 that are read below.
		Cursor cursor = getReadableDatabase().query(TABLE_MODELS, new String[] {
				KEY_ID, KEY_NAME, KEY_PATH, KEY_IMAGE_PATH }, null, null, null,
				null, KEY_ID);
		while (cursor.moveToNext()) {
			Model model = new Model();
			model.setId(cursor.getInt(0));
			model.setName(cursor.getString(1));
			model.setPath(cursor.getString(2));
			model.setImagePath(cursor.getString(3));
			models.add(model);
		}
		// Only the cursor is closed; the helper keeps the database open.
		cursor.close();
		return models;
	}

	public void deleteModel(Model model) {
		// The id is bound as a parameter. If no row has that id, nothing is deleted and no error
		// is raised.
		getWritableDatabase().delete(TABLE_MODELS, KEY_ID + " = ?",
				new String[] { String.valueOf(model.getId()) });
	}
}
