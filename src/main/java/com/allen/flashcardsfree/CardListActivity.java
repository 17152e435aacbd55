/*
 * Creates the card list fragment for the source named by the KEY_CARD_TYPE extra, using the same
 * type values as CardActivity, then sets the activity up as a sub-activity once it is created.
 */
package com.allen.flashcardsfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;

@SuppressWarnings("deprecation")
/** Shows the card list fragment for the requested card source. */
public class CardListActivity extends BaseSinglePaneActivity {
	
	@Override
	protected Fragment onCreatePane() {
		int type = this.getIntent().getExtras().getInt(CardActivity.KEY_CARD_TYPE);
		ListFragment fragment = null;

		// An unknown type leaves the fragment null, which is returned as is.
		switch (type) {
		case CardActivity.QUIZLET_TYPE:
			fragment = new QuizletCardListFragment();
			break;
		case CardActivity.LOCAL_TYPE:
			fragment = new LocalCardListFragment();
			break;
		case CardActivity.STUDY_STACK_TYPE:
			fragment = new StudyStackCardListFragment();
			break;
		}
		return fragment;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getActivityHelper().setupSubActivity();
	}
}
