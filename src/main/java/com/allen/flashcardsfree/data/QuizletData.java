package com.allen.flashcardsfree.data;

import java.util.ArrayList;
import java.util.List;

/** One page of Quizlet search results. */
public class QuizletData {
	private int mNumResults;
	private int mNumPages;
	private List<QuizletDeck> mDecks;

	/**
	 * The list is kept as given, not copied, so later changes by the caller show here.
	 */
	public QuizletData(int numResults, int numPages, List<QuizletDeck> decks) {
		mNumResults = numResults;
		mNumPages = numPages;
		mDecks = decks;
	}

	/** Number of sets found in all pages. */
	public int getNumResults() {
		return mNumResults;
	}

	/**
	 * Pages start at 1, so valid page numbers run from 1 to this value.
	 */
	public int getNumPages() {
		return mNumPages;
	}

	public List<QuizletDeck> getAllDecks() {
		return mDecks;
	}

	public QuizletDeck getDeck(int index) {
		return mDecks.get(index);
	}

	/** A Quizlet set; its cards are filled only when the set itself is fetched. */
	public static class QuizletDeck {
		private long mId;
		private String mTitle;
		private String mCreator;
		private int mNumCards;
		/**
		 * numCards comes from the listing's term_count and is set while this list may still be
		 * empty.
		 */
		private List<Flashcard> mCards = new ArrayList<Flashcard>();

		public QuizletDeck(long id, String title, String creator, int numCards) {
			mId = id;
			mTitle = title;
			mCreator = creator;
			mNumCards = numCards;
		}

		public long getId() {
			return mId;
		}

		public String getTitle() {
			return mTitle;
		}

		public String getCreator() {
			return mCreator;
		}

		public int getNumCards() {
			return mNumCards;
		}

		public List<Flashcard> getCards() {
			return mCards;
		}
	}
}
