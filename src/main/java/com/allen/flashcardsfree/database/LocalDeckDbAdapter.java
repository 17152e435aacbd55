package com.allen.flashcardsfree.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Local decks hold only a name; their cards are stored in the card table by deck_id.
 */
public class LocalDeckDbAdapter {

	private static final String TAG = "LocalDeckDbAdapter";
	private SQLiteDatabase mDb;
	public static final String KEY_ROWID = "_id";
	public static final String KEY_NAME = "name";
	

	/**
	 * Database creation sql statement
	 */
	public static final String DATABASE_CREATE = "create table local_decks (_id integer primary key"
			+ " autoincrement, name text);";
	
	public static final String DATABASE_TABLE = "local_decks";

	public LocalDeckDbAdapter(SQLiteDatabase db) {
		mDb = db;
	}

	/**
	 * Delete the deck with the given rowId
	 * 
	 * @param rowId
	 *            id of deck to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteFlashCards(long rowId) {

		// Only the deck row is removed; cards in the card table that point to this id are not
		// deleted here.
		return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	/**
	 * Return a Cursor over the list of all decks in the database
	 * 
	 * @return Cursor over all flashcards decks
	 */
	public Cursor fetchAllFlashCards() {

		// Decks come back in no set order, since no order clause is given.
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_NAME
				 }, null, null, null, null,
				null);
	}

	/**
	 * Return a Cursor positioned at the deck that matches the given rowId
	 * 
	 * @param rowId
	 *            id of deck to retrieve
	 * @return Cursor positioned to matching deck, if found
	 * @throws SQLException
	 *             if the deck could not be retrieved
	 */
	public Cursor fetchFlashCards(long rowId) throws SQLException {

		Cursor mCursor =

		mDb.query(true, DATABASE_TABLE, new String[] { KEY_ROWID, KEY_NAME
				 }, KEY_ROWID + "=" + rowId, null,
				null, null, null, null);
		// Callers get a cursor on the first row, or past the end when the id is unknown.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/**
	 * Create a new deck using the name provided. If the deck is
	 * successfully created return the new rowId for that deck, otherwise return
	 * a -1 to indicate failure.
	 * 
	 * @param name
	 *            the name of the deck
	 * @return rowId or -1 if failed
	 */
	public long createFlashCards(String name) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, name);

		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Update the deck name. The deck to be updated is
	 * specified using the rowId
	 * 
	 * @param rowId
	 *            id of deck to update
	 * @param name
	 *            value to set deck name to
	 * @return true if the deck was successfully updated, false otherwise
	 */
	public boolean updateFlashCards(long rowId, String name ) {
		ContentValues args = new ContentValues();
		args.put(KEY_NAME, name);
		
		
		
		return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
	}
	
	/**
	 * Returns null when no deck has this id; the cursor is always closed.
	 */
	public String getName(long rowId) {
		Cursor c = fetchFlashCards(rowId);
		String name = null;
		// Safe to read without moving, since fetchFlashCards already placed the cursor on the
		// first row.
		if (c.getCount() > 0) name = c.getString(c.getColumnIndexOrThrow(KEY_NAME));
		c.close();
		return name;
		
	}
}
