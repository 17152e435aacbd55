/*
 * Shows a local deck's cards in the CardFragment workspace and adds actions that only local decks
 * have: adding, editing and listing cards, going to a card, shuffling, settings and starting a
 * quiz. On first creation the deck is opened through LocalDeckAdapter and its cards are loaded.
 * When mSavedQuizData is present, the workspace is rebuilt from its saved card list instead. The
 * add, edit and list screens are started for a result, and onActivityResult reloads the cards and
 * refreshes the header for the current position when they return.
 */
package com.allen.flashcardsfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.allen.flashcardsfree.data.LocalDeckAdapter;

public class LocalCardFragment extends CardFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Null means there is no saved quiz data, so the deck is read from the database.
		if (mSavedQuizData == null) {
			mDeck = new LocalDeckAdapter();
			if (!mDeck.open(mActivity, savedInstanceState)) {
				Toast.makeText(mActivity, getString(R.string.error_reading_cards), Toast.LENGTH_SHORT).show();
				mActivity.finish();
			}

			loadCards();
		}
		
		else {
			initWorkspace();
			setupWorkspace(mSavedQuizData.getCardList());
		}
	}
	
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	// Quiz mode gets its own menu, which includes the exit-quiz item.
    	if (!mQuizMode) {
    		inflater.inflate(R.menu.card_menu_items, menu);
    	}
    	
    	else {
    		inflater.inflate(R.menu.card_quiz_menu_items, menu);
    	}
    	
    	super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean success = true;
    	
    	switch (item.getItemId()) {
	    	case R.id.menu_add_card:
	    		addCardActivity();
	    		break;
	    		
	    	case R.id.menu_edit_card:
	    		editCardActivity();
	    		break;
	    		
	    	case R.id.menu_card_list:
	        	cardListActivity();
	    		break;
	    		
	    	case R.id.menu_goto_card:
	    		gotoCard();
	    		break;
	    		
	    	case R.id.menu_shuffle_cards:
	    		shuffleDeck();
	    		break;
	    		
	    	case R.id.menu_card_quiz:
	    		quizActivity();
	    		break;
	    		
	    	case R.id.menu_card_settings:
	    		// onActivityResult reloads only when the settings were changed.
	    		startActivityForResult(new Intent(mActivity, CardPrefs.class), PREF_ID);
	    		break;
	    		
	    	case R.id.menu_exit_quiz:
	    		onQuizFinished();
	    		break;
	    		
	    	default:
	    		success = super.onOptionsItemSelected(item);
    	}
    	
    	return success;
    }
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
    	switch (requestCode) {
    	// returned from the card settings
    	case PREF_ID:
    		// Settings that come back unchanged leave the loaded cards as they are.
    		if (resultCode == CardPrefs.PREF_CHANGED) {
    			loadCards();
    		}
    		
    		break;
    		
    	// returned from adding or editing a card
    	case EDIT_ID:
    		// A card may have been added or its text changed, so the cards are reloaded and the
    		// header is redrawn for the current position.
    		loadCards();
    		updateDeckHeader(mPosition);
    		break;
    	
    	// returned from the card list
    	case LIST_ID:
    		loadCards();
    		updateDeckHeader(mPosition);
    		break;
    	}
    }
    
	/*
	 *	Loads the deck into quiz mode
	 */
	private void quizActivity() {
		// A missing or empty deck shows a toast instead of starting a quiz.
		if ((mDeck != null) && (mDeck.getDeckSize() != 0)) {
			Intent i = new Intent(mActivity, CardActivity.class);

			i.putExtra(CardActivity.KEY_CARD_TYPE, CardActivity.LOCAL_TYPE);
			i.putExtra("deck_id", mDeck.getDeckId());
			// The quiz runs in a new CardActivity for the same local deck, flagged for quiz mode.
			i.putExtra(KEY_QUIZ_MODE, true);

			startActivity(i);
		}
		
		else {
			Toast.makeText(mActivity, R.string.no_cards_quiz_msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	/*
	 * Loads EditCardActivity to create a new card.
	 */
	private void addCardActivity() {
		//add new card
		Intent newIntent = new Intent(mActivity, EditCardActivity.class);
		
		// No "_id" extra is sent, so the editor creates a new card in this deck.
		newIntent.putExtra("deck_id", mDeck.getDeckId());

		startActivityForResult(newIntent, EDIT_ID);
	}
	
	/*
	 * Loads EditCardActivity with the current card
	 */
	private void editCardActivity() {
		Intent editIntent = new Intent(mActivity, EditCardActivity.class);
		
		editIntent.putExtra("deck_id", mDeck.getDeckId());

		// With an empty deck no "_id" is sent, so "edit" falls back to creating a new card.
		if (mDeck.getDeckSize() > 0) {
			// The card id comes from the workspace screen currently shown.
			editIntent.putExtra("_id", mDeck.getCardId(mWorkspace.getCurrentScreen()));
		}

		startActivityForResult(editIntent, EDIT_ID);
	}
	
	/*
	 * Starts an activity with a list of the cards in a local deck, allowing you to
	 * search and jump to a desired card.
	 */
	private void cardListActivity() {
		Intent listIntent = new Intent(mActivity, CardListActivity.class);
		
		listIntent.putExtra("deck_id", mDeck.getDeckId());
		listIntent.putExtra(CardActivity.KEY_CARD_TYPE, CardActivity.LOCAL_TYPE);

		// Started for a result so returning from the list reloads the cards and refreshes the
		// header.
		startActivityForResult(listIntent, LIST_ID);
	}
}
