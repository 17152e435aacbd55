/*
 * Shows a new StudyStackCategoryFragment as the single pane and sets the bar up for a
 * sub-activity.
 */
package com.allen.flashcardsfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Shows one level of the StudyStack category tree. */
public class StudyStackCategoryActivity extends BaseSinglePaneActivity {

	@Override
	protected Fragment onCreatePane() {
		return new StudyStackCategoryFragment();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Called after super.onPostCreate, so the helper's general setup is done first.
		getActivityHelper().setupSubActivity();
	}
}
