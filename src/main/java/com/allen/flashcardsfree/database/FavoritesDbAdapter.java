package com.allen.flashcardsfree.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Favorites are keyed by the pair of deck id and deck type, so ids from different deck sources can
 * share a number.
 */
public class FavoritesDbAdapter {

	private static final String TAG = "FavoritesDbAdapter";
	private SQLiteDatabase mDb;
	public static final String KEY_ROWID = "_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_DECKID = "deckid";
	public static final String KEY_TYPE = "decktype";

	// Database creation sql statement
	public static final String DATABASE_CREATE = "create table favorites (_id integer primary key "
			+ "autoincrement, name text, deckid integer, decktype integer);";
	public static final String DATABASE_TABLE = "favorites";

	public FavoritesDbAdapter(SQLiteDatabase db) {
		mDb = db;
	}

	public boolean deleteFavorite(long deckid, int decktype) {
		// Both values are numeric, so formatting them into the clause needs no quoting; all rows
		// matching the pair are removed.
		String delete = String.format("%s = %d AND %s = %d", KEY_DECKID, deckid,
				KEY_TYPE, decktype);
		return mDb.delete(DATABASE_TABLE, delete, null) > 0;
	}

	public boolean deleteFavorite(long row_id) {
		String delete = String.format("%s = %d", KEY_ROWID, row_id);
		return mDb.delete(DATABASE_TABLE, delete, null) > 0;
	}

	/*
	 * Return a Cursor over the list of all favorites in the database
	 * 
	 * @return Cursor over all favorite decks
	 */
	public Cursor fetchAllFavorites() {
		// Rows come back in no set order, since no order clause is given.
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_NAME,
				KEY_DECKID, KEY_TYPE }, null, null, null, null, null);
	}

	/**
	 * Return a Cursor positioned at the favorite that matches the given rowId
	 * 
	 * @param rowId
	 *            id of favorite to retrieve
	 * @return Cursor positioned to matching favorite, if found
	 */
	public Cursor fetchFavorite(long rowId) {
		String where = String.format("%s = %d", KEY_ROWID, rowId);
		// Only deck id and type are selected; the name must be read through fetchAllFavorites.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {
				KEY_DECKID, KEY_TYPE }, where , null,
				null, null, null, null);
		// Callers get a cursor already on the first row, or past the end when no row matches, so
		// check getCount first.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Create a new favorite from the deck id, deck type and name.
	 * Return the new rowId for the favorite, or -1 if failed
	 * 
	 * @param name
	 *            the name of the favorite deck
	 * @return rowId or -1 if failed
	 */
	public long createFavorite(long deckid, int type, String name) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_DECKID, deckid);
		initialValues.put(KEY_TYPE, type);
		// Nothing stops a second row for the same deck id and type; containsFavorite can be called
		// first to avoid duplicates.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Update the name of an existing favorite.
	 * The favorite to update is specified using the deckid and type. 
	 * 
	 * @param deckid,
	 *            type
	 * @return true if the favorite was successfully updated, false otherwise
	 */
	public boolean updateFavorite(long deckid, int type, String name) {
		ContentValues args = new ContentValues();
		args.put(KEY_NAME, name);
		String where = String.format("%s = %d AND %s = %d", KEY_DECKID, deckid,
				KEY_TYPE, type);
		// Renames every row with this deck id and type, not a single row id.
		return mDb.update(DATABASE_TABLE, args, where, null) > 0;
	}

	/**
	 * Check whether a favorite exists for the given deck id and type
	 * 
	 * @param deckid
	 *            id of the deck
	 * @param type
	 *            type of the deck
	 * @return true if a matching favorite exists, false otherwise
	 */
	public boolean containsFavorite(long deckid, int type) {
		String where = String.format("%s = %d AND %s = %d", KEY_DECKID, deckid,
				KEY_TYPE, type);
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {
				KEY_ROWID }, where, null, null, null,
				null, null);
		Boolean contains;
		// Any matching row counts; the cursor is closed before returning.
		if (mCursor.getCount() > 0) contains = true;
		else contains = false;
		mCursor.close();
		return contains;
	}

}
