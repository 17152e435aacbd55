package com.allen.flashcardsfree.data;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;

import com.allen.flashcardsfree.CardActivity;
import com.allen.flashcardsfree.CardFragment;
import com.allen.flashcardsfree.database.FlashcardsDbHelper;
import com.allen.flashcardsfree.database.LocalCardDbAdapter;
import com.allen.flashcardsfree.database.LocalDeckDbAdapter;
import com.allen.flashcardsfree.interfaces.DeckInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Deck stored in the local database; the deck comes from the "deck_id" extra and each card keeps
 * its row id.
 */
public class LocalDeckAdapter implements DeckInterface {
	private long mDeckId;
	private String mName;
	private ArrayList<Flashcard> mDeck = new ArrayList<Flashcard>();
	private ArrayList<Long> mCardIds = new ArrayList<Long>();
	// Shuffles deck if not null
	private Long mSeed;
	private LocalDeckDbAdapter mDeckDb;
	private LocalCardDbAdapter mCardDb;

	/** Returns false when no deck has the given id. */
	@Override
	public boolean open(Activity activity, Bundle savedInstanceState) {
		// A missing "deck_id" extra reads as 0.
		mDeckId = activity.getIntent().getExtras().getLong("deck_id");
		// The seed comes back from saved state so a recreated screen keeps its card order; a fresh
		// start is unshuffled.
		mSeed = savedInstanceState == null ? null : (Long) savedInstanceState
				.getSerializable(CardFragment.KEY_SEED);
		FlashcardsDbHelper dbHelper = FlashcardsDbHelper.getDbHelper(activity);
		dbHelper.open();
		mDeckDb = new LocalDeckDbAdapter(dbHelper.getDb());
		mCardDb = new LocalCardDbAdapter(dbHelper.getDb());
		mName = mDeckDb.getName(mDeckId);
		return mName != null;
	}

	@Override
	public void close() {
	}

	@Override
	public int getType() {
		return CardActivity.LOCAL_TYPE;
	}

	@Override
	public List<Flashcard> readDeck() {
		// Both lists are rebuilt together so the card at position i and its row id stay paired.
		mDeck = new ArrayList<Flashcard>();
		mCardIds = new ArrayList<Long>();
		Cursor cursor = mCardDb.fetchAllCards(mDeckId);
		while (cursor.moveToNext()) {
			mDeck.add(new Flashcard(
					cursor.getString(cursor.getColumnIndexOrThrow(LocalCardDbAdapter.KEY_QUESTION)),
					cursor.getString(cursor.getColumnIndexOrThrow(LocalCardDbAdapter.KEY_ANSWER))));
			mCardIds.add(cursor.getLong(cursor.getColumnIndexOrThrow(LocalCardDbAdapter.KEY_ROWID)));
		}
		cursor.close();
		// Both lists get the same swaps, so getCardId still matches getCardAt after ordering.
		orderDeck(mSeed, mDeck, mCardIds);
		return mDeck;
	}

	/**
	 * Puts the lists in the order of the seed, the same swaps in each, as StudyStackDeckAdapter
	 * orders its deck. A null seed leaves them as they are.
	 */
	static void orderDeck(Long seed, List<?>... lists) {
		if (seed != null) {
			// Every list must be at least as long as the first; an empty first list makes the loop
			// do nothing.
			int n = lists[0].size();
			// The same seed always gives the same swaps, which is what keeps a restored deck in
			// its order.
			Random r = new Random(seed);
			for (int i = 0; i < n; i++) {
				// The remainder lies in -(n-1)..n-1 and abs folds it into 0..n-1; with n = 5, -7 %
				// 5 = -2 gives index 2.
				int i1 = Math.abs(r.nextInt() % n);
				int i2 = Math.abs(r.nextInt() % n);
				for (List<?> list : lists) {
					Collections.swap(list, i1, i2);
				}
			}
		}
	}

	@Override
	public void setDeck(String name, List<Flashcard> deck) {
		mName = name;
		// Copies the given list; mCardIds is left as the last readDeck built it.
		mDeck = new ArrayList<Flashcard>(deck);
	}

	@Override
	public String getDeckName() {
		return mName;
	}

	@Override
	public long getDeckId() {
		return mDeckId;
	}

	@Override
	public List<Flashcard> getDeck() {
		return mDeck;
	}

	@Override
	public Flashcard getCardAt(int id) {
		return mDeck.get(id);
	}

	/** Returns the database row id of the card at the given position. */
	@Override
	public long getCardId(int id) {
		return mCardIds.get(id);
	}

	@Override
	public int getDeckSize() {
		return mDeck.size();
	}

	@Override
	public void shuffleDeck() {
		// Only stores a new seed; the order changes the next time readDeck runs.
		mSeed = System.currentTimeMillis();
	}

	@Override
	public Long getSeed() {
		return mSeed;
	}
}
