/*
 * Shows a new QuizResultFragment as the only pane and sets up a sub-activity bar.
 */
package com.allen.flashcardsfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Shows the results of a finished quiz. */
public class QuizResultActivity extends BaseSinglePaneActivity {

	@Override
	protected Fragment onCreatePane() {
		return new QuizResultFragment();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Called after the base post-create step, which the helper needs to have run first.
		getActivityHelper().setupSubActivity();
	}
}
