/*
 * Shows one page of StudyStack decks for a category, using the list and the Prev/Next buttons
 * provided by MultiPageListFragment. The page, category id and name come from the host intent.
 * onCreateView wires the buttons and starts a task that fetches that page's decks. Changing page
 * starts a new activity with the same name and id and the adjacent page number, rather than
 * reloading in place. Tapping a deck opens CardActivity with the StudyStack type. When the fetch
 * fails or returns no decks, a toast is shown and the activity finishes.
 */
package com.allen.flashcardsfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allen.flashcardsfree.data.StudyStackAdapter;
import com.allen.flashcardsfree.data.StudyStackData.StudyStackDeckInfo;

import java.io.IOException;

public class StudyStackDecksFragment extends MultiPageListFragment {

	/**
	 * Descriptions longer than this many characters are cut and end in "...".
	 */
	private static final int DESC_LENGTH = 75;

	private static final String TAG = "StudyStackDecksFragment";

	private Activity mActivity;
	private StudyStackDeckInfo mDecks[];
	private ProgressBar mSpinner;
	private int mPage;
	private long mId;
	private String mName;

	public static final int PER_PAGE = 25;
	public static final String KEY_NAME = "key_name";
	public static final String KEY_PAGE = "key_page";
	public static final String KEY_ID = "key_id";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Expects the launching intent to carry extras. getInt and getLong give 0 for a missing
		// key.
		Bundle extras = getActivity().getIntent().getExtras();

		mPage = extras.getInt(KEY_PAGE);
		mName = extras.getString(KEY_NAME);
		mId = extras.getLong(KEY_ID);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The base class builds the layout and sets mPrevButton, mNextButton and mButtonGroup, so
		// they are used only after this call.
		View root = super.onCreateView(inflater, container, savedInstanceState);

		((BaseActivity) mActivity).getActivityHelper().setActionBarTitle(mName);

		mSpinner = (ProgressBar) root.findViewById(R.id.spinner);
		mSpinner.setVisibility(View.VISIBLE);

		mPrevButton.setText(R.string.studystack_prev_btn_text);
		mPrevButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// From page 3 this opens page 2. Prev is disabled on page 1 once a page loads, so
				// page 0 is not requested from here.
				viewPage(mPage - 1);
			}
		});

		mNextButton.setText(R.string.studystack_next_btn_text);
		mNextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Next stays enabled on every loaded page. A page past the end fetches no decks,
				// and that activity finishes with a toast.
				viewPage(mPage + 1);
			}
		});

		new StudyStackLoadDecksTask().execute();

		return root;
	}

	@Override
	public void onListItemClick(ListView list, View view, int position,
			long id) {
		// Position indexes mDecks directly, which is the same array given to the list adapter.
		long deckId = mDecks[position].getId();

		Intent intent = new Intent(mActivity, CardActivity.class);
		intent.putExtra("deck_id", deckId);
		intent.putExtra(CardActivity.KEY_CARD_TYPE, CardActivity.STUDY_STACK_TYPE);
		startActivity(intent);
	}

	private void viewPage(int page) {
		Intent intent = new Intent(mActivity, StudyStackDecksActivity.class);
		intent.putExtra(KEY_NAME, mName);
		intent.putExtra(KEY_PAGE, page);
		intent.putExtra(KEY_ID, mId);
		startActivity(intent);
	}

	private class StudyStackDecksAdapter extends
			ArrayAdapter<StudyStackDeckInfo> {

		public StudyStackDecksAdapter(Context context, int textViewResourceId,
				StudyStackDeckInfo[] decks) {
			super(context, textViewResourceId, decks);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(mActivity);
				view = inflater.inflate(R.layout.list_item_deck, null);
			}

			StudyStackDeckInfo deckInfo = mDecks[position];

			TextView txtView = (TextView) view.findViewById(R.id.deck_title);
			// Numbers run on from earlier pages using PER_PAGE per page. For example, page 2,
			// position 0 gives (1 * 25) + 0 + 1 = 26.
			int cardPosition = ((mPage - 1) * PER_PAGE) + position + 1;
			String title = deckInfo.getStackName();
			txtView
					.setText(String.format("%d. %s", cardPosition, title));

			txtView = (TextView) view.findViewById(R.id.deck_subtitle);
			String description = deckInfo.getDescription();
			// Example: a 100-character description becomes its first 75 characters plus "...", 78
			// characters in all.
			if (description.length() > DESC_LENGTH) {
				description = description.substring(0, DESC_LENGTH);
				description = description + "...";
			}
			txtView.setText(description);

			return view;
		}
	};

	private class StudyStackLoadDecksTask extends
			AsyncTask<Void, Void, Void> {

		protected Void doInBackground(Void... params) {
			StudyStackAdapter adapter = new StudyStackAdapter();
			try {
				// On IOException, mDecks stays null, and onPostExecute handles that the same way
				// as an empty page.
				mDecks = adapter.fetchDecksInCategory(mId, mPage);
			} catch (IOException e) {
				Log.v(TAG, "StudyStack failed load decks in category " + mId);
			}

			return null;
		}

		protected void onPostExecute(Void param) {
			if (mDecks != null && mDecks.length > 0) {
				// The layout id passed here is not used for rows, because getView inflates
				// list_item_deck itself.
				setListAdapter(new StudyStackDecksAdapter(mActivity,
						R.layout.fragment_multipage_list, mDecks));

				mSpinner.setVisibility(View.GONE);
				mButtonGroup.setVisibility(View.VISIBLE);

				// Page 1 has no earlier page, so Prev is enabled only from page 2 on.
				if (mPage == 1) {
					mPrevButton.setEnabled(false);
				} else {
					mPrevButton.setEnabled(true);
				}

				mNextButton.setEnabled(true);
			} else {
				Toast.makeText(mActivity, R.string.studystack_no_decks,
						Toast.LENGTH_SHORT).show();
				// Closes this page's activity after an empty or failed fetch.
				mActivity.finish();
			}
		}
	};
}
