/*
 * Supplies a new EditCardFragment as this screen's only pane, then sets the bar up for a
 * sub-activity once the base setup has run.
 */
package com.allen.flashcardsfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Edits one card of a local deck. */
public class EditCardActivity extends BaseSinglePaneActivity {

	@Override
	protected Fragment onCreatePane() {
		return new EditCardFragment();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the base onPostCreate, so the helper's own post-create setup is done first.
		getActivityHelper().setupSubActivity();
	}
}
