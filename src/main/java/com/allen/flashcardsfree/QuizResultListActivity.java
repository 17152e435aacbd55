package com.allen.flashcardsfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Shows one page of the cards of a quiz result. */
public class QuizResultListActivity extends BaseSinglePaneActivity {

	@Override
	protected Fragment onCreatePane() {
		return new QuizResultListFragment();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after super.onPostCreate, so the helper's own post-create setup comes first, before
		// sub-activity buttons.
		getActivityHelper().setupSubActivity();
	}
}
