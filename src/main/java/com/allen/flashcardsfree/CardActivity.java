package com.allen.flashcardsfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

@SuppressWarnings("deprecation")
/** 
 * The main viewing activity for {@link Flashcard}s. 
 * This activity determines what type of {@link Flashcard}s are being displayed and then creates
 * the Fragment to display the specific type.  
 */
public class CardActivity extends BaseSinglePaneActivity {

	public static final int QUIZLET_TYPE = 100;
	public static final int LOCAL_TYPE = 101;
	public static final int STUDY_STACK_TYPE = 102;
	public static final String KEY_CARD_TYPE = "key_card_type";
	Fragment mCardFragment;
	boolean retainFragment;

	@Override
	protected Fragment onCreatePane() {
		// The extras must be present; a missing KEY_CARD_TYPE reads as 0, which matches no type
		// and takes the default branch.
		final int type = getIntent().getExtras().getInt(KEY_CARD_TYPE);

		switch (type) {
		case QUIZLET_TYPE:
			mCardFragment = new QuizletCardFragment();
			break;
		case LOCAL_TYPE:
			mCardFragment = new LocalCardFragment();
			break;
		case STUDY_STACK_TYPE:
			mCardFragment = new StudyStackCardFragment();
			break;
		// Unknown type: the user sees a generic error and no pane is created, since null is
		// returned.
		default:
			Toast.makeText(this, getString(R.string.error_generic), Toast.LENGTH_LONG)
					.show();
			return null;
		}

		return mCardFragment;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getActivityHelper().setupSubActivity();
	}
}
