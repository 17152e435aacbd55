/*
 * Shows a StudyStack deck as cards, building on the fields it shares with CardFragment (mDeck,
 * mSavedQuizData, mQuizMode, mActivity). When there is no saved quiz data, a background task opens
 * a new deck adapter with the saved state, and loadCards runs on the main thread once it is done.
 * Otherwise the workspace is rebuilt directly from the saved card list. The options menu differs
 * between browse and quiz mode. Its items launch a quiz, the card list or the settings, passing
 * the StudyStack type and the deck id.
 */
package com.allen.flashcardsfree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.allen.flashcardsfree.data.StudyStackDeckAdapter;

public class StudyStackCardFragment extends CardFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A null mSavedQuizData means there is no kept card list, so a fresh adapter is created
		// and opened off the main thread. The saved Bundle, which is null on first creation, is
		// handed on as is.
		if (mSavedQuizData == null) {
			mDeck = new StudyStackDeckAdapter();
			new StudyStackDeckLoadTask().execute(savedInstanceState);
		} else {
			initWorkspace();
			setupWorkspace(mSavedQuizData.getCardList());
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Browse mode uses the quizlet_card_menu_items resource and quiz mode uses the card quiz
		// menu. The super call then adds whatever the base class contributes.
		if (!mQuizMode) {
			inflater.inflate(R.menu.quizlet_card_menu_items, menu);
		} else {
			inflater.inflate(R.menu.card_quiz_menu_items, menu);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every id handled here returns true. Any other id goes to the base class, and its result
		// is returned.
		boolean retval = true;

		switch (item.getItemId()) {
		case R.id.menu_goto_card:
			gotoCard();
			break;
		case R.id.menu_card_quiz:
			quizActivity();
			break;
		case R.id.menu_exit_quiz:
			onQuizFinished();
			break;
		case R.id.qmenu_shuffle_cards:
			shuffleDeck();
			break;
		case R.id.qmenu_save_local:
			saveLocalDialog().show();
			break;
		case R.id.qmenu_card_list:
			cardListActivity();
			break;
		case R.id.qmenu_settings:
			// The request code must match the check in onActivityResult, or a settings change will
			// not reload the cards.
			startActivityForResult(new Intent(mActivity, CardPrefs.class),
					PREF_ID);
			break;
		default:
			retval = super.onOptionsItemSelected(item);
			break;
		}

		return retval;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes are ignored here and are not passed on to super.
		switch (requestCode) {
		case PREF_ID:
			// Only a change of the settings triggers a reload; any other result leaves the current
			// cards as they are.
			if (resultCode == CardPrefs.PREF_CHANGED) {
				// Changes made to settings, so need to reload cards
				loadCards();
			}
			return;
		}
	}

	private void quizActivity() {
		// A missing or empty deck shows a toast instead of starting the quiz. The literal
		// "deck_id" key is the same one used by cardListActivity and StudyStackDecksFragment.
		if (mDeck != null && mDeck.getDeckSize() != 0) {
			Intent intent = new Intent(mActivity, CardActivity.class);
			// The deck list and card list pass the same StudyStack card type.
			intent.putExtra(CardActivity.KEY_CARD_TYPE, CardActivity.STUDY_STACK_TYPE);
			intent.putExtra("deck_id", mDeck.getDeckId());
			intent.putExtra(KEY_QUIZ_MODE, true);
			startActivity(intent);
		} else {
			Toast.makeText(mActivity, R.string.no_cards_quiz_msg,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void cardListActivity() {
		Intent intent = new Intent(mActivity, CardListActivity.class);
		intent.putExtra(CardActivity.KEY_CARD_TYPE, CardActivity.STUDY_STACK_TYPE);
		intent.putExtra("deck_id", mDeck.getDeckId());
		startActivity(intent);
	}

	/**
	 * Builds the dialog without showing it; the caller calls show(). OK runs SaveDeckTask with no
	 * arguments, and Cancel's listener does nothing, so the dialog just closes.
	 */
	private AlertDialog saveLocalDialog() {

		AlertDialog saveDialog = new AlertDialog.Builder(mActivity).create();
		saveDialog.setTitle(getString(R.string.confirm));
		saveDialog.setMessage(getString(R.string.quizlet_save_msg));
		saveDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new SaveDeckTask().execute();
			}
		});

		saveDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		return saveDialog;
	}

	private class StudyStackDeckLoadTask extends AsyncTask<Bundle, Void, Void> {

		@Override
		protected Void doInBackground(Bundle... savedInstanceState) {

			// Only element 0 is read. onActivityCreated always passes exactly one Bundle, which
			// may be null.
			mDeck.open(mActivity, savedInstanceState[0]);

			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			// The activity may already be gone when the task finishes
			if (mActivity != null) {
				loadCards();
			}
		}

	};

}
