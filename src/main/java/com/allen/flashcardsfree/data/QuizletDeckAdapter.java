package com.allen.flashcardsfree.data;

import android.app.Activity;
import android.os.Bundle;

import com.allen.flashcardsfree.CardActivity;
import com.allen.flashcardsfree.CardFragment;
import com.allen.flashcardsfree.interfaces.DeckInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Deck backed by one Quizlet set; cards live only in memory and carry no row ids, so getCardId
 * always returns -1.
 */
public class QuizletDeckAdapter implements DeckInterface {
	private long mDeckId;
	private String mName;
	private List<Flashcard> mDeck = new ArrayList<Flashcard>();
	// Shuffles deck if not null
	private Long mSeed;

	@Override
	public boolean open(Activity activity, Bundle savedInstanceState) {
		mDeckId = activity.getIntent().getExtras().getLong("deck_id");
		mSeed = savedInstanceState == null ? null : (Long) savedInstanceState
				.getSerializable(CardFragment.KEY_SEED);
		// Always succeeds; whether the set exists is known only when readDeck fetches it.
		return true;
	}

	@Override
	public void close() {
	}

	@Override
	public int getType() {
		return CardActivity.QUIZLET_TYPE;
	}

	/** Fetches the set's terms; an unreachable service or an unknown set throws. */
	@Override
	public List<Flashcard> readDeck() throws IOException {
		// Each call fetches the set again from the service.
		QuizletData.QuizletDeck set = QuizletAdapter.getInstance().fetchDeck(mDeckId);
		mName = set.getTitle();
		// Copies the fetched cards so the ordering below leaves the set's own list untouched.
		mDeck = new ArrayList<Flashcard>(set.getCards());
		// Only one list is ordered, as these cards have no row ids to keep in step.
		LocalDeckAdapter.orderDeck(mSeed, mDeck);
		return mDeck;
	}

	@Override
	public void setDeck(String name, List<Flashcard> deck) {
		mName = name;
		// Keeps the caller's list itself, not a copy.
		mDeck = deck;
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

	@Override
	public long getCardId(int id) {
		return -1;
	}

	@Override
	public int getDeckSize() {
		// Null-safe, since setDeck may store a null list.
		return mDeck == null ? 0 : mDeck.size();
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
