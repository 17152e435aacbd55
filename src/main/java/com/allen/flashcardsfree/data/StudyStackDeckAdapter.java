/*
 * Loads a deck from StudyStack through StudyStackAdapter.fetchDeck, turns each row's first two
 * strings into a Flashcard front and back, and serves the cards by index. open must run before
 * readDeck: it reads the deck id from the intent extras and restores the shuffle seed from saved
 * state. shuffleDeck only sets a new seed, and the order changes at the next readDeck, where
 * orderDeck permutes the list from that seed. setDeck replaces the name and cards directly.
 */
package com.allen.flashcardsfree.data;

import android.app.Activity;
import android.os.Bundle;

import com.allen.flashcardsfree.CardActivity;
import com.allen.flashcardsfree.CardFragment;
import com.allen.flashcardsfree.interfaces.DeckInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StudyStackDeckAdapter implements DeckInterface {
	private long mDeckId;
	private String mName;
	private List<Flashcard> mDeck = new ArrayList<Flashcard>();
	// Shuffles deck if not null
	private Long mSeed;
	private QuizletData.QuizletDeck mQuizletData;

	public StudyStackDeckAdapter() {

	}

	@Override
	public void close() {

	}

	@Override
	public Flashcard getCardAt(int index) {
		return mDeck.get(index);
	}

	@Override
	public long getCardId(int pos) {
		// Cards fetched from StudyStack have no local row id, so every position reports -1.
		return -1;
	}

	@Override
	public List<Flashcard> getDeck() {
		return mDeck;
	}

	@Override
	public long getDeckId() {
		return mDeckId;
	}

	@Override
	public String getDeckName() {
		return mName;
	}

	@Override
	public int getDeckSize() {
		// setDeck can store a null list, which counts here as zero cards.
		return mDeck == null ? 0 : mDeck.size();
	}

	@Override
	public Long getSeed() {
		return mSeed;
	}

	@Override
	public int getType() {
		return CardActivity.STUDY_STACK_TYPE;
	}

	@Override
	public boolean open(Activity activity, Bundle savedInstanceState) {
		mDeckId = activity.getIntent().getExtras().getLong("deck_id");
		// A fresh start leaves the seed null, so cards keep their fetch order. After recreation,
		// the saved seed rebuilds the same shuffled order.
		mSeed = savedInstanceState == null ? null : (Long) savedInstanceState
				.getSerializable(CardFragment.KEY_SEED);
		return true;
	}

	@Override
	public List<Flashcard> readDeck() {
		StudyStackAdapter adapter = new StudyStackAdapter();
		// Get all the vocab data from the StudyStack api
		StudyStackData.StudyStackDeck deck;
		try {
			deck = adapter.fetchDeck(mDeckId);
		} catch (IOException e) {
			// On an IO failure the caller gets null, and the previous name and cards stay as they
			// were.
			return null;
		}
		mName = deck.getName();
		
	 	// Convert data into set of (front, back) objects, replacing the cards of the last read
		mDeck = new ArrayList<Flashcard>();
		List<List<String>> cardList =  deck.getData();
		int frontIndex=0;
		int backIndex=1;
		// Each row needs at least two entries (front at 0, back at 1), or get throws.
		for (int i=0;i<cardList.size();i++) {
			Flashcard card = new Flashcard(cardList.get(i).get(frontIndex),
					cardList.get(i).get(backIndex));
			mDeck.add(card);
		}
		
		
		orderDeck(); // Put it in stored order
		
		
		return mDeck;
	}

	private void orderDeck() {
		if (mSeed != null) {
			int n = mDeck.size();
			Random r = new Random(mSeed);
			// Loop over all cards, trading each time two randomly chosen cards
			for (int i = 0; i < n; i++) {
				// The remainder can be negative, so abs keeps the index in 0..n-1: for example -7
				// % 5 = -2 becomes 2. An empty deck never enters the loop, so n is never 0 here.
				int i1 = Math.abs(r.nextInt() % n);
				int i2 = Math.abs(r.nextInt() % n);

				// Swap i1, i2
				Flashcard card = mDeck.get(i1);
				mDeck.set(i1, mDeck.get(i2));
				mDeck.set(i2, card);
			}
		}
	}

	@Override
	public void setDeck(String name, List<Flashcard> cardList) {
		mName = name;
		mDeck = cardList;
	}

	@Override
	public void shuffleDeck() {
		// The time becomes the seed, so the new order is reproducible from it until the next
		// shuffle.
		mSeed = System.currentTimeMillis();
	}
}
