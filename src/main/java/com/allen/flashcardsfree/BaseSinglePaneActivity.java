package com.allen.flashcardsfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * An activity that shows the single fragment given by {@link #onCreatePane()} below the action
 * bar.
 */
public abstract class BaseSinglePaneActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must hold root_container, the view the pane is added to; subclasses only
		// supply the fragment.
		setContentView(R.layout.activity_singlepane_empty);

		// A restored activity gets its fragment back from the fragment manager.
		if (savedInstanceState == null) {
			Fragment fragment = onCreatePane();
			// A null pane leaves root_container empty, with only the bar shown.
			if (fragment != null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.root_container, fragment).commit();
			}
		}
	}

	/** Returns the fragment of this screen, or null to show none. */
	protected abstract Fragment onCreatePane();
}
