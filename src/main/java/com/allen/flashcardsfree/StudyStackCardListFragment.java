/*
 * Lists every card of a StudyStack deck, showing its number, front and back. onActivityCreated
 * creates the deck adapter and starts a task that opens and reads the deck off the main thread.
 * The list adapter is set afterwards on the main thread. If the deck is missing or empty, the "no
 * cards" text replaces the spinner. onDestroy closes the adapter that the task opened.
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
import com.allen.flashcardsfree.data.StudyStackDeckAdapter;
import com.allen.flashcardsfree.interfaces.DeckInterface;

import java.io.IOException;
import java.util.List;

public class StudyStackCardListFragment extends ListFragment {

	private static final String TAG = "StudyStackCardListFragment";

	private Activity mActivity;
	private DeckInterface mDeck;
	private ProgressBar mProgressBar;
	private TextView mEmptyText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_list_with_spinner,
				container, false);

		// ListFragment uses the view with android.R.id.empty as the list's empty view, so the
		// spinner shows until the list has items. The text view starts hidden and is shown only
		// for an empty deck.
		mProgressBar = (ProgressBar) root.findViewById(android.R.id.empty);
		mEmptyText = (TextView) root.findViewById(R.id.list_empty);
		mEmptyText.setText(getString(R.string.no_cards1));
		mEmptyText.setVisibility(View.GONE);

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mActivity = this.getActivity();

		mDeck = new StudyStackDeckAdapter();

		new StudyStackDeckQueryTask().execute(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the open call made in the query task.
		mDeck.close();
	}

	private class StudyStackDeckQueryTask extends
			AsyncTask<Bundle, Void, Void> {

		@Override
		protected Void doInBackground(Bundle... savedInstanceState) {

			mDeck.open(mActivity, savedInstanceState[0]);
			// An IOException from readDeck is dropped here. onPostExecute then sees a null or
			// empty deck and shows the empty text instead of a list.
			try {
				mDeck.readDeck();
			} catch (IOException e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void param) {

			if (mDeck.getDeck() != null) {
				setListAdapter(new StudyStackListAdapter(mActivity,
						R.layout.list_item_card, mDeck.getDeck()));
			}

			// When the deck is null or has fewer than one card, the spinner is hidden by hand and
			// the empty text is shown. Otherwise the list has items, and ListFragment hides its
			// empty-view spinner itself.
			if (mDeck.getDeckSize() < 1 || mDeck.getDeck() == null) {
				mProgressBar.setVisibility(View.GONE);
				mEmptyText.setVisibility(View.VISIBLE);
			} else {
				mEmptyText.setVisibility(View.GONE);
			}

			return;
		}
	};

	private class StudyStackListAdapter extends ArrayAdapter<Flashcard> {

		private List<Flashcard> mCardList;

		public StudyStackListAdapter(Context context, int textViewResourceId,
				List<Flashcard> cardList) {
			super(context, textViewResourceId, cardList);
			mCardList = cardList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(mActivity);
				view = inflater.inflate(R.layout.list_item_card, null);
			}

			TextView txtView = (TextView) view.findViewById(R.id.card_front);
			// Numbering is one-based, so position 0 shows as "1. " followed by the card's front.
			txtView.setText(String.format("%d. %s", position + 1,
					mCardList.get(position).getFront()));

			txtView = (TextView) view.findViewById(R.id.card_back);
			txtView.setText(mCardList.get(position).getBack());

			return view;
		}
	};
}
