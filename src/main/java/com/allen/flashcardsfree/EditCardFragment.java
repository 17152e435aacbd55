/*
 * Edits one flashcard's front and back text, and creates the card in a deck when no row id exists
 * yet. The row id and deck id come from saved state first, then from the launching intent's
 * extras. onResume fills the fields from the database, and onPause and onSaveInstanceState write
 * them back through saveState, so the save button only has to finish the activity. The mCancel
 * flag lets cancel and delete skip the one onPause save that follows, and onPause resets it. The
 * options menu can save the card and open a fresh editor for the same deck, or confirm a delete.
 */
package com.allen.flashcardsfree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.allen.flashcardsfree.database.FlashcardsDbHelper;
import com.allen.flashcardsfree.database.LocalCardDbAdapter;
import com.allen.flashcardsfree.utils.ActivityHelper;

public class EditCardFragment extends Fragment {
	
	private EditText mFrontText;
	private EditText mBackText;
	private LocalCardDbAdapter mCardDb;
	/**
	 * Null until the card exists in the database; saveState fills it after the first successful
	 * insert, so later saves update that row instead of inserting again.
	 */
	private Long mRowId;
	/**
	 * Deck the card belongs to; used when inserting and handed on to the next editor opened from
	 * the menu.
	 */
	private Long mDeckId;
	/**
	 * Set by cancel, and by deleting a card that was never saved, so the onPause after finish()
	 * skips saving.
	 */
	private boolean mCancel = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_edit_card, container, false);
		mFrontText = (EditText) root.findViewById(R.id.front);
		mBackText = (EditText) root.findViewById(R.id.back);
		
		FlashcardsDbHelper dbHelper = FlashcardsDbHelper.getDbHelper(getActivity());
		mCardDb = new LocalCardDbAdapter(dbHelper.getDb());
		
		Bundle extras = getActivity().getIntent().getExtras();
		
		// Saved state wins over the intent, so a card inserted before recreation keeps its id and
		// is not inserted a second time.
		mRowId = (savedInstanceState == null) ? null : (Long) savedInstanceState.getSerializable("_id");
		
		mDeckId = (savedInstanceState != null) ? (Long) savedInstanceState.getSerializable("deck_id") : null;

		// An "_id" extra means an existing card is being edited; without it the fragment starts a
		// new card.
		if (mRowId == null && extras.containsKey("_id")) {
			mRowId = extras.getLong("_id");
		}
		
		if (mDeckId == null && extras.containsKey("deck_id")) {
			mDeckId = extras.getLong("deck_id");
		}
		
		Button confirmButton = (Button) root.findViewById(R.id.save_button);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// No explicit save here: finishing triggers onPause, which calls saveState because
				// mCancel is still false.
				getActivity().finish();
			}
		});
		
		Button cancelButton = (Button) root.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mCancel = true;
				getActivity().finish();
			}
		});
		
		ActivityHelper helper = ((BaseActivity) getActivity()).getActivityHelper();
		// Only a new card gets the "new card" title; an existing card keeps the activity's default
		// title.
		if (mRowId == null) {
			helper.setActionBarTitle(getString(R.string.new_card));
		}
		
		setHasOptionsMenu(true);
		
        return root;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.edit_card_menu_items, menu);
		
		((BaseActivity) getActivity()).getActivityHelper().onCreateOptionsMenu(menu);
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean success = true;
		
	    switch (item.getItemId()) {
	    
		    case R.id.edit_new_card:
		    	addAnotherCard();
		    	break;
		    
		    case R.id.edit_delete_card:
		    	deleteDialog().show();
		    	break;
		    	
		    default:
		    	success = super.onOptionsItemSelected(item);
	    	}
	    
	    return success;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Saving first gives a new card its row id, which is then stored so the recreated fragment
		// updates that row.
		saveState();
		outState.putSerializable("_id", mRowId);
		outState.putSerializable("deck_id", mDeckId);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// A pending cancel consumes exactly one skipped save and is cleared, so later pauses save
		// again.
		if (!mCancel) {
			saveState();
		}
		
		else {
			mCancel = false;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		populateFields();
	}
	
	/*
	 * Saves the state of this card to the database.  If no record
	 * previously existed, the record gets inserted and the new
	 * record's ID is assigned to mRowId.
	 */
	private void saveState() {
		String question = mFrontText.getText().toString();
		String answer = mBackText.getText().toString();
		
		// The hint is always stored empty; this screen has no field for it.
		String hint = "";
		
		if (mRowId == null) {
			long id = mCardDb.createCard(question, hint, answer, mDeckId);
			// Only a positive id is kept; otherwise mRowId stays null and the next save tries to
			// insert again.
			if (id > 0) {
				mRowId = id;
			}
		}
		
		else {
			mCardDb.updateCard(mRowId, question, hint, answer);
		}
	}
	
	/*
	 * Saves data from edit text fields and creates a new card for this deck.
	 */
	private void addAnotherCard() {
		//save this card to the database
		saveState();
		
		//add another card
		Intent i = new Intent(getActivity(), EditCardActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing EditCardActivity in the
		// task, so repeated "new card" steps do not pile editors onto the back stack.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// No "_id" extra is passed, so the new editor starts an empty card in the same deck.
		i.putExtra("deck_id", mDeckId);

		startActivity(i);
	}
	
	/*
	 * Fill the views with database data from the mRowId
	 */
	private void populateFields() {
		if (mRowId != null) {
			Cursor note = mCardDb.fetchCard(mRowId);
			// The activity manages the cursor, so it is not closed here.
			getActivity().startManagingCursor(note);
			
			mFrontText.setText(note.getString(note.getColumnIndexOrThrow("question")));
			mBackText.setText(note.getString(note.getColumnIndexOrThrow("answer")));
		}
	}
	
	/*
	 * Delete this card from the database
	 */
	private void deleteCard() {
		if (mRowId == null) {
			// An unsaved card has no row to delete; setting mCancel stops the onPause after
			// finish() from inserting it.
			mCancel = true;
		}
		
		else {
			mCardDb.deleteCard(mRowId);
		}
	}
	
	private AlertDialog deleteDialog() {
		AlertDialog confirmDialog = new AlertDialog.Builder(getActivity()).create();
		confirmDialog.setTitle(getString(R.string.confirm));
		confirmDialog.setMessage(getString(R.string.delete_card_msg));
		confirmDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The card is deleted before finishing; cancelling the dialog leaves the card and
				// the editor as they are.
				deleteCard();
				getActivity().finish();
			}
		});
		
		confirmDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { }
		});
		
		return confirmDialog;
	}
}
