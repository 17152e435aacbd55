package com.allen.flashcardsfree.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A card with a front and a back text; it shows the text of its current side.
 */
public class CardTextView extends TextView {

	public enum Side {
		FRONT, BACK
	}

	private CharSequence mFrontText = "";
	private CharSequence mBackText = "";
	private Side mSide = Side.FRONT;

	public CardTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Re-showing the current side makes a change to the visible text appear at once, while a
	 * change to the hidden side waits for a flip.
	 */
	public void setFrontText(CharSequence text) {
		mFrontText = text;
		setSide(mSide);
	}

	public void setBackText(CharSequence text) {
		mBackText = text;
		setSide(mSide);
	}

	public void setSide(Side side) {
		mSide = side;
		setText(side == Side.FRONT ? mFrontText : mBackText);
	}

	/** Turns the card over, showing the other side. */
	public void flipCard() {
		setSide(mSide == Side.FRONT ? Side.BACK : Side.FRONT);
	}
}
