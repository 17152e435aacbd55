package com.allen.flashcardsfree.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.allen.flashcardsfree.data.Flashcard;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Cards belong to a local deck through deck_id; the table itself does not enforce that link.
 */
public class LocalCardDbAdapter {

	private static final String TAG = "CardDbAdapter";
	private SQLiteDatabase mDb;
	public static final String KEY_ROWID = "_id";
	public static final String KEY_HINT = "hint";
	public static final String KEY_QUESTION = "question";
	public static final String KEY_ANSWER = "answer";
	public static final String KEY_DECKID = "deck_id";

	/**
	 * Database creation sql statement
	 */
	public static final String DATABASE_CREATE = "create table card (_id integer primary key"
			+ " autoincrement, question text not null, answer text, hint text, deck_id integer);";
	public static final String DATABASE_TABLE = "card";


	public LocalCardDbAdapter(SQLiteDatabase db) {
		mDb = db;
	}

	/**
	 * Delete the flash card with the given rowId
	 * 
	 * @param rowId
	 *            id of card to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteCard(long rowId) {

		return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	/**
	 * Return a Cursor over the list of all cards of the given deck
	 * 
	 * @return Cursor over the deck's cards
	 */
	public Cursor fetchAllCards(long deck_id) {

		// Hint comes before question in the column list, so read columns by name, not position.
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_HINT,
				KEY_QUESTION, KEY_ANSWER }, KEY_DECKID + "=" + deck_id,
				null, null, null, null);
	}

	/**
	 * Return a Cursor positioned at the card that matches the given rowId
	 * 
	 * @param rowId
	 *            id of card to retrieve
	 * @return Cursor positioned to matching card, if found
	 * @throws SQLException
	 *             if the card could not be retrieved
	 */
	public Cursor fetchCard(long rowId) throws SQLException {

		Cursor mCursor =

		mDb.query(true, DATABASE_TABLE, new String[] { KEY_ROWID, KEY_HINT,
				KEY_QUESTION, KEY_ANSWER }, KEY_ROWID + "=" + rowId, null,
				null, null, null, null);
		// The cursor is moved to its first row, or past the end when no card matches, so check
		// getCount before reading.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/**
	 * Create a new card using the question and answer provided. If the card is
	 * successfully created return the new rowId for that card, otherwise return
	 * a -1 to indicate failure.
	 * 
	 * @param question
	 *            the question for the flash card
	 * @param answer
	 *            the answer for the flash card
	 * @return rowId or -1 if failed
	 */
	public long createCard(String question, String hint, String answer,
			long deck_id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_HINT, hint);
		initialValues.put(KEY_QUESTION, question);
		initialValues.put(KEY_ANSWER, answer);
		initialValues.put(KEY_DECKID, deck_id);

		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}
	
	
	/**
	 * Create new cards from a list of flashcards
	 * @param vocabData the flashcards to store
	 * @param deck_id id of the deck the cards belong to
	 * @return all the cards were created successfully
	 */
	public boolean createCards(List<Flashcard> vocabData, long deck_id){
		
		// Rows are inserted one at a time with no transaction; a failed row stops the loop but
		// leaves the cards already inserted in place.
		try {
			for (int i = 0; i < vocabData.size(); i++) {
				ContentValues initialValues = new ContentValues();
				// HTML entities in the fetched text are decoded before storage, so stored cards
				// hold plain characters.
				String question = StringEscapeUtils.unescapeHtml(vocabData.get(i).getFront());
				String answer = StringEscapeUtils.unescapeHtml(vocabData.get(i).getBack());
				// Imported cards get an empty hint rather than null.
				String hint = "";
				

				initialValues.put(KEY_HINT, hint);
				initialValues.put(KEY_QUESTION, question);
				initialValues.put(KEY_ANSWER, answer);
				initialValues.put(KEY_DECKID, deck_id);

				// A row that fails without throwing returns -1 and makes the result false.
				if (mDb.insert(DATABASE_TABLE, null, initialValues) == -1) {
					return false;
				}
			}
		} catch (Exception e) {
			// Log.v is given the exception message as is, which may be null.
			Log.v(TAG, e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Update the card using the details provided. The card to be updated is
	 * specified using the rowId, and it is altered to use the question, hint
	 * and answer values passed in
	 * 
	 * @param rowId
	 *            id of card to update
	 * @param question
	 *            value to set card question to
	 * @param answer
	 *            value to set card answer to
	 * @return true if the card was successfully updated, false otherwise
	 */
	public boolean updateCard(long rowId, String question, String hint,
			String answer) {
		ContentValues args = new ContentValues();
		args.put(KEY_HINT, hint);
		args.put(KEY_QUESTION, question);
		args.put(KEY_ANSWER, answer);

		return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
	}
}
