/*
 * Card viewer for a Quizlet deck, built on CardFragment. On a fresh start it creates a
 * QuizletDeckAdapter and opens it on a background task, loading cards once that finishes. When
 * saved quiz data exists, it rebuilds the workspace from the saved card list instead and does not
 * reopen the deck. The menu depends on mQuizMode; its items start a quiz, show the card list, open
 * card preferences (reloading cards when they change), or confirm saving the deck locally on a
 * background task.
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
import android.view.View;
import android.widget.Toast;

import com.allen.flashcardsfree.data.QuizletDeckAdapter;

public class QuizletCardFragment extends CardFragment {
        
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved quiz data means the card list is already in hand, so the deck is neither recreated
        // nor reopened.
        if (mSavedQuizData == null) {
            mDeck = new QuizletDeckAdapter();
            // savedInstanceState is passed as the task parameter so that open receives it; it is
            // null on a first start.
            new QuizletDeckLoadTask().execute(savedInstanceState);
        } else {
            initWorkspace();
            setupWorkspace(mSavedQuizData.getCardList());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.findViewById(R.id.quizlet_branding).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Browsing gets the Quizlet card menu and quiz mode gets the quiz menu; the parent then
        // adds its own items.
        if (!mQuizMode) {
            inflater.inflate(R.menu.quizlet_card_menu_items, menu);
        } else {
            inflater.inflate(R.menu.card_quiz_menu_items, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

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
            Intent intent = new Intent(mActivity, CardPrefs.class);
            // The request code is matched in onActivityResult to reload cards after preferences
            // change.
            startActivityForResult(intent, PREF_ID);
            break;
        default:
            // Items not listed here are left to CardFragment, and its result is returned.
            handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the preferences request is handled; any other request code is ignored.
        switch (requestCode) {
        case PREF_ID:
            // Card preferences changed, reload the cards
            if (resultCode == CardPrefs.PREF_CHANGED) {
                loadCards();
            }
            break;
        }
    }

    private void quizActivity() {
        // An empty or missing deck gives a short message and no quiz.
        if (mDeck == null || mDeck.getDeckSize() == 0) {
            Toast.makeText(mActivity, R.string.no_cards_quiz_msg, Toast.LENGTH_SHORT).show();    
        } else {
            Intent intent = new Intent(mActivity, CardActivity.class);
            // The Quizlet card type is passed here and in cardListActivity together with the
            // Quizlet deck id.
            intent.putExtra(CardActivity.KEY_CARD_TYPE, CardActivity.QUIZLET_TYPE);
            intent.putExtra("deck_id", mDeck.getDeckId());
            // The quiz is a new CardActivity for the same deck, marked as quiz mode.
            intent.putExtra(KEY_QUIZ_MODE, true);
            startActivity(intent);
        }
    }
    
    private void cardListActivity() {
        Intent intent = new Intent(mActivity, CardListActivity.class);
        intent.putExtra(CardActivity.KEY_CARD_TYPE, CardActivity.QUIZLET_TYPE);
        intent.putExtra("deck_id", mDeck.getDeckId());
        startActivity(intent);
    }
    
    private AlertDialog saveLocalDialog() {
        AlertDialog saveDialog = new AlertDialog.Builder(mActivity).create();
        saveDialog.setTitle(getString(R.string.confirm));
        saveDialog.setMessage(getString(R.string.quizlet_save_msg));
        saveDialog.setButton("OK", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Background Task to create a local deck based on this quizlet deck
                new SaveDeckTask().execute();
            }
        });
        // Cancel adds no action; the dialog closes on its own when the button is pressed.
        saveDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        return saveDialog;
    }
    
    /**
     * Opening the deck runs off the main thread, and loadCards then runs on the main thread, only
     * if mActivity is still set.
     */
    private class QuizletDeckLoadTask extends AsyncTask<Bundle, Void, Void> {

        @Override
        protected Void doInBackground(Bundle... params) {
            mDeck.open(mActivity, params[0]);
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            if (mActivity != null) { loadCards(); }
        }
    }
}
