/*
 * Shows a new FavoritesFragment as the single pane and sets up a sub-activity bar.
 */
package com.allen.flashcardsfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Shows the favourite decks. */
public class FavoritesActivity extends BaseSinglePaneActivity {

	@Override
	protected Fragment onCreatePane() {
		return new FavoritesFragment();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Comes after super.onPostCreate so the helper's general setup runs before this one.
		getActivityHelper().setupSubActivity();
	}
}
