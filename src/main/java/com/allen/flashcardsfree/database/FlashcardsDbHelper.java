/*
 * A single shared SQLiteOpenHelper that creates the deck, card and favorites tables from each
 * adapter's DATABASE_CREATE string. On a version change it drops all three tables and recreates
 * them, discarding stored data. Callers get the instance through getDbHelper, call open to get a
 * writable database, then read it through getDb, which returns null until open has run.
 */
package com.allen.flashcardsfree.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FlashcardsDbHelper extends SQLiteOpenHelper {

	public static final String TAG = "Flashcards2 Database";
	public static final String DATABASE_NAME = "flashcards2";
	/**
	 * Raising this number makes onUpgrade run on existing installs, which wipes all decks, cards
	 * and favorites.
	 */
	public static final int DATABASE_VERSION = 9;
	private static FlashcardsDbHelper instance= null;
	private SQLiteDatabase mDb;

	public static FlashcardsDbHelper getDbHelper(Context context) {
		if (instance == null) {
			// The context from the first call is the one the helper keeps; later calls ignore
			// their context.
			instance = new FlashcardsDbHelper(context);
			return instance;
		} else {
			return instance;
		}

	}

	private FlashcardsDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(LocalDeckDbAdapter.DATABASE_CREATE);
		db.execSQL(LocalCardDbAdapter.DATABASE_CREATE);
		db.execSQL(FavoritesDbAdapter.DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + LocalDeckDbAdapter.DATABASE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + LocalCardDbAdapter.DATABASE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + FavoritesDbAdapter.DATABASE_TABLE);
		// Recreates the three tables empty, using the current schema.
		onCreate(db);
	}

	public FlashcardsDbHelper open() throws SQLException {
		mDb = getWritableDatabase();
		return this;
	}
	
	public SQLiteDatabase getDb() {
		return mDb;
	}

}
