package com.allen.flashcardsfree.data;

import java.util.List;

/** What the StudyStack service returns: deck listings and whole decks. */
public class StudyStackData {

	/** A deck as a category page or a user's favourites list it. */
	public static class StudyStackDeckInfo {
		private long mId;
		private String mStackName;
		private String mCreatedBy;
		private String mDescription;

		public StudyStackDeckInfo(long id, String stackName, String createdBy, String description) {
			mId = id;
			mStackName = stackName;
			mCreatedBy = createdBy;
			mDescription = description;
		}

		public long getId() {
			return mId;
		}

		public String getStackName() {
			return mStackName;
		}

		public String getCreatedBy() {
			return mCreatedBy;
		}

		public String getDescription() {
			return mDescription;
		}
	}

	/** A whole deck: its name and its cards, each a list of front then back. */
	public static class StudyStackDeck {
		private String mName;
		/**
		 * Each inner list holds a card's sides in the order the service sent them; the list is
		 * kept as given.
		 */
		private List<List<String>> mData;

		public StudyStackDeck(String name, List<List<String>> data) {
			mName = name;
			mData = data;
		}

		public String getName() {
			return mName;
		}

		public List<List<String>> getData() {
			return mData;
		}
	}
}
