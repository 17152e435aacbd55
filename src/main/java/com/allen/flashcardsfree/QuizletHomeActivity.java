/*
 * Chooses the list fragment for the single pane from the integer stored under KEY_TYPE in the
 * launching intent's extras. Once creation is done, it sets the activity up as a sub-activity
 * through its helper.
 */
package com.allen.flashcardsfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;

public class QuizletHomeActivity extends QuizletBaseSinglePaneActivity {

	public static final String KEY_TYPE = "quizlet_key_type";
	public static final String KEY_TITLE = "quizlet_key_title";
	
	public static final int GENERAL = 1;
	public static final int CATEGORY = 2;
	public static final int SUB_CATEGORY = 3;
	
	@Override
	protected Fragment onCreatePane() {
		Bundle extras = getIntent().getExtras();
		int type = extras.getInt(KEY_TYPE);
		
		ListFragment fragment;
		switch (type) {
			case CATEGORY:
				fragment = new QuizletCategoryFragment();
				break;
			case GENERAL:
				fragment = new QuizletHomeFragment();
				break;
			case SUB_CATEGORY:
				fragment = new QuizletSubCategoryFragment();
				break;
			// A missing KEY_TYPE reads as 0 from getInt, so it shows the general home list, as
			// does any other unlisted value.
			default:
				fragment = new QuizletHomeFragment();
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
