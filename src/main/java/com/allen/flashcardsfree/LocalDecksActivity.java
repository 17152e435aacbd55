/*
 * Shows a new LocalDecksFragment as the single pane, with a sub-activity bar.
 */
package com.allen.flashcardsfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Shows the user's own decks. */
public class LocalDecksActivity extends BaseSinglePaneActivity {

	@Override
	protected Fragment onCreatePane() {
		return new LocalDecksFragment();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Called after super.onPostCreate, so the helper's general setup comes first.
		getActivityHelper().setupSubActivity();
	}
}
