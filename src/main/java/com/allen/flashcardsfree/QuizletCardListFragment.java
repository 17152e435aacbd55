/*
 * Lists every card of a Quizlet deck, numbered from 1, front above back. onActivityCreated creates
 * a QuizletDeckAdapter and starts a background task that opens and reads it. When the task ends,
 * the list adapter is set if a deck was read, and the spinner is swapped for a no-cards message
 * when the deck is missing or empty. onDestroy closes the deck.
 */
package com.allen.flashcardsfree;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allen.flashcardsfree.data.Flashcard;
import com.allen.flashcardsfree.data.QuizletDeckAdapter;
import com.allen.flashcardsfree.interfaces.DeckInterface;

import java.io.IOException;
import java.util.List;

public class QuizletCardListFragment extends ListFragment {

    private static final String TAG = "QuizletCardListFragment";
    private Activity mActivity;
    private DeckInterface mDeck;
    private ProgressBar mProgressBar;
    private TextView mEmptyText;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list_with_spinner, container, false);
        
        // ListFragment shows the view with id android.R.id.empty while the list has no items, so
        // the spinner acts as the loading indicator.
        mProgressBar = (ProgressBar) root.findViewById(android.R.id.empty);
        mEmptyText = (TextView) root.findViewById(R.id.list_empty);
        mEmptyText.setText(getString(R.string.no_cards1));
        // The no-cards text stays hidden until loading has finished.
        mEmptyText.setVisibility(View.GONE);

        return root;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        mActivity = getActivity();
        mDeck = new QuizletDeckAdapter();
        new QuizletDeckQueryTask().execute(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        mDeck.close();
    }

    private class QuizletDeckQueryTask extends AsyncTask<Bundle, Void, Void> {

        @Override
        protected Void doInBackground(Bundle... params) {
            mDeck.open(mActivity, params[0]);
            try {
                // A read failure is swallowed, so onPostExecute sees whatever the deck holds and
                // may show the empty message.
                mDeck.readDeck();
            } catch (IOException e) {
                // An unreadable deck is shown as empty
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            // A null deck leaves no adapter set at all.
            if (mDeck.getDeck() != null) {
                setListAdapter(new QuizletCardListAdapter(mActivity, R.layout.list_item_card, mDeck.getDeck()));
            }
            // With cards present the spinner is left alone; as the empty view it stays hidden once
            // the list has items.
            if (mDeck.getDeckSize() < 1 || mDeck.getDeck() == null) {
                mProgressBar.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.VISIBLE);
            } else {
                mEmptyText.setVisibility(View.GONE);
            }
        }
    }
    
    private class QuizletCardListAdapter extends ArrayAdapter<Flashcard> {
        private List<Flashcard> mCardList;

        public QuizletCardListAdapter(Context context, int textViewResourceId,
                List<Flashcard> cardList) {
            super(context, textViewResourceId, cardList);
            mCardList = cardList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View root = convertView;
            
            if (root == null) {
                root = LayoutInflater.from(mActivity).inflate(
                        R.layout.list_item_card, null);
            }
            
            TextView title = (TextView) root.findViewById(R.id.card_front);
            // The numbering is the list position plus one, and the text is shown as stored,
            // without unescaping.
            title.setText(String.format("%d. %s", position + 1, mCardList.get(position).getFront()));
            
            TextView subtitle = (TextView) root.findViewById(R.id.card_back);
            subtitle.setText(mCardList.get(position).getBack());

            return root;
        }
        
    }
}
