/*
 * Hosts a Quizlet search results fragment as the single pane of a sub-activity, titled from the
 * quizlet_search string.
 */
package com.allen.flashcardsfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class SearchActivity extends QuizletBaseSinglePaneActivity {
    @Override
    public void onCreate(Bundle savedState) {
        setTitle(getString(R.string.quizlet_search));
        super.onCreate(savedState);
        getActivityHelper().setupSubActivity();
    }

    @Override
    protected Fragment onCreatePane() {
        // Each call builds a fresh results fragment.
        return new QuizletSearchResultFragment();
    }
}
