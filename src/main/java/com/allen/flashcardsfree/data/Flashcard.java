/*
 * Holds a card's two sides and a quiz mark, and writes all three to a Parcel. The mark starts as
 * UNMARKED and can be set to known or unknown. CREATOR reads the values back in the order
 * writeToParcel wrote them.
 */
package com.allen.flashcardsfree.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One card: a front, a back and its quiz state. Parcelable so quiz results can travel in
 * intents.
 */
public class Flashcard implements Parcelable {

	public static final int KNOWN = 1;
	public static final int UNKNOWN = 2;
	public static final int UNMARKED = 3;

	private String mFront;
	private String mBack;
	/**
	 * No setter returns a card to UNMARKED. Only this default or a restored parcel gives that
	 * value.
	 */
	private int mState = UNMARKED;

	public Flashcard(String front, String back) {
		mFront = front;
		mBack = back;
	}

	public String getFront() {
		return mFront;
	}

	public String getBack() {
		return mBack;
	}

	/** Returns KNOWN (1), UNKNOWN (2) or UNMARKED (3). */
	public int getState() {
		return mState;
	}

	public void setKnown() {
		mState = KNOWN;
	}

	public void setUnknown() {
		mState = UNKNOWN;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mFront);
		out.writeString(mBack);
		// The order is front, back, state. createFromParcel must read in this same order, or the
		// sides swap.
		out.writeInt(mState);
	}

	public static final Parcelable.Creator<Flashcard> CREATOR = new Parcelable.Creator<Flashcard>() {
		public Flashcard createFromParcel(Parcel in) {
			Flashcard card = new Flashcard(in.readString(), in.readString());
			// The state is set on the field, because no public setter takes an arbitrary value.
			card.mState = in.readInt();
			return card;
		}

		public Flashcard[] newArray(int size) {
			return new Flashcard[size];
		}
	};
}
