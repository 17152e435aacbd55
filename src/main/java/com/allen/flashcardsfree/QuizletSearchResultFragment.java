/*
 * Shows one page of deck search results, fetched off the main thread, and pages by starting a
 * fresh search activity with the page number shifted. onCreateView first fills the query, page and
 * username flag from saved state, then lets intent extras override them, wires the buttons and
 * starts QuizletQueryTask. The task stores its result in mQuizletData, which onListItemClick later
 * reads to find the tapped deck's id. The list, the button group and the Prev/Next states appear
 * only for a non-empty result, and a failed or empty query closes the activity instead.
 */
package com.allen.flashcardsfree;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allen.flashcardsfree.data.QuizletAdapter;
import com.allen.flashcardsfree.data.QuizletData;
import com.allen.flashcardsfree.data.QuizletData.QuizletDeck;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class QuizletSearchResultFragment extends ListFragment {
	
	private static final String TAG = "Quizlet Search Fragment";
	
	private static final String KEY_QUERY = "query_key";
	private static final String KEY_PAGE = "page_key";
	public static final String KEY_QUERY_USERNAME = "query_username_key";
	
	private int mPage = 1;
	private String mSearchString;
	private Boolean mQueryUsername = false;
	private QuizletData mQuizletData;
	private QuizletAdapter mQuizletAdapter;
	private View mButtonGroup;
	private Button mPrevButton;
	private Button mNextButton;
	private Activity mActivity;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_search, container, false);
		
		mQuizletAdapter = QuizletAdapter.getInstance();
		mActivity = this.getActivity();
		
		// Check on whether this is a saved state or a new state hasn't
		// been created yet.
		mPage = (savedInstanceState == null ? 1 : (Integer) savedInstanceState.getSerializable(KEY_PAGE));
		mSearchString = (savedInstanceState == null ? null : (String) savedInstanceState.getSerializable(KEY_QUERY));
		// Unlike the other two fields, this can stay null when nothing was saved and the intent
		// has no KEY_QUERY_USERNAME, so every reader checks for null before unboxing it.
		mQueryUsername = (savedInstanceState == null ?  null : (Boolean) savedInstanceState.getSerializable(KEY_QUERY_USERNAME));
		
		// Get our search information
		Bundle extras = mActivity.getIntent().getExtras();
		// A saved query wins over the intent's query. A saved page or username flag is still
		// overwritten by a matching extra, because those extras are checked unconditionally.
		if (mSearchString == null && extras.containsKey(SearchManager.QUERY)) {
			mSearchString = extras.getString(SearchManager.QUERY);
		}
		if (extras.containsKey(KEY_PAGE)) {
			mPage = extras.getInt(KEY_PAGE);
		}
		if (extras.containsKey(KEY_QUERY_USERNAME)) {
			mQueryUsername = extras.getBoolean(KEY_QUERY_USERNAME);
		}
		
		mButtonGroup = root.findViewById(R.id.search_button_group);
		mPrevButton = (Button) root.findViewById(R.id.search_prev_button);
		mNextButton = (Button) root.findViewById(R.id.search_next_button);
		mNextButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent searchNextIntent = new Intent(mActivity, SearchActivity.class);
				// Paging starts a new search screen rather than reloading this one. On page 2,
				// Next sends 3 and Prev sends 1, each with the same query, and the username flag
				// is carried only when it is true.
				searchNextIntent.putExtra(KEY_PAGE, mPage + 1);
				if (mQueryUsername != null && mQueryUsername) {
					searchNextIntent.putExtra(KEY_QUERY_USERNAME, true);
				}
				searchNextIntent.putExtra(SearchManager.QUERY, mSearchString);
				startActivity(searchNextIntent);
			}		
		});
		
		mPrevButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent searchPrevIntent = new Intent(mActivity, SearchActivity.class);
				searchPrevIntent.putExtra(KEY_PAGE, mPage - 1);
				if (mQueryUsername != null && mQueryUsername) {
					searchPrevIntent.putExtra(KEY_QUERY_USERNAME, true);
				}
				searchPrevIntent.putExtra(SearchManager.QUERY, mSearchString);
				startActivity(searchPrevIntent);
			}
		});
		
		((BaseActivity) mActivity).getActivityHelper().setActionBarTitle(mSearchString);
        // The task fills mQuizletData and, if any decks came back, sets the list and shows the
        // button group. Until it finishes, the list has no adapter.
        new QuizletQueryTask().execute();

        return root;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the activity reference lets a query that is still running see in onPostExecute
		// that the fragment is detached, and skip all UI work.
		mActivity = null;
	}
	
    @Override
    public void onListItemClick(ListView list, View view, int position, long notUsedId) {
        // Rows are built from the decks of mQuizletData, so the tapped position indexes that same
        // list. The adapter's row id is ignored in favour of the deck's own id.
        long id = mQuizletData.getDeck(position).getId();

		Intent i = new Intent(mActivity, CardActivity.class);
		i.putExtra("deck_id", id);
		i.putExtra(CardActivity.KEY_CARD_TYPE, CardActivity.QUIZLET_TYPE);
		startActivity(i);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putSerializable(KEY_QUERY, mSearchString);
    	outState.putSerializable(KEY_PAGE, mPage);
    	// The page and the flag are stored as Serializable and cast back in onCreateView; a null
    	// username flag is saved as null.
    	outState.putSerializable(KEY_QUERY_USERNAME, mQueryUsername);
    }
	
	/**
	 * For lastPage 5, page 1 disables Prev and enables Next, and page 5 enables Prev and disables
	 * Next. A single-page result disables both.
	 */
	private void setupPrevNextButtons(int lastPage) {
		mPrevButton.setEnabled(mPage > 1);
		mNextButton.setEnabled(mPage < lastPage);
	}

    
    private class QuizletQueryAdapter extends ArrayAdapter<QuizletDeck> {
    	
    	private List<QuizletDeck> mDeck;

    	public QuizletQueryAdapter(Context context, int textViewResourceId, List<QuizletDeck> deck) {
    		super(context, textViewResourceId, deck);
    		mDeck = deck;
    	}
    	
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		View root = convertView;
    		QuizletDeck deck;
    		int absolutePosition;
    	        	
    		if (root == null) {
    			// A new row view is inflated only when there is no recycled one to reuse.
    			root = LayoutInflater.from(mActivity).inflate(R.layout.list_item_deck, null);
    		}
    		
    		deck = mDeck.get(position);
    		
    		TextView title = (TextView) root.findViewById(R.id.deck_title);
    		
    		// Numbering runs on from earlier pages of PER_PAGE decks, e.g. page 3, position 0 shows
    		// as 41.
    		absolutePosition = ((mPage - 1) * QuizletAdapter.PER_PAGE) + position + 1;
    		// Titles and creator names are decoded from HTML entities before display.
    		String titleText = StringEscapeUtils.unescapeHtml(deck.getTitle());
    		title.setText(String.format("%d. %s", absolutePosition, titleText));
    		
    		TextView subtitle = (TextView) root.findViewById(R.id.deck_subtitle);
    		String deckCreator = StringEscapeUtils.unescapeHtml(deck.getCreator());
    		subtitle.setText(String.format("%s: %s    %s: %d", getString(R.string.quizlet_author),
    		deckCreator, getString(R.string.cards), deck.getNumCards()));
    		
    		return root;
    	}
    }
    
    private class QuizletQueryTask extends AsyncTask<Void, Void, QuizletData> {
    	/**
    	 * Set only on IOException, so the toast can tell a failed request from a search with no
    	 * matches.
    	 */
    	private boolean mError = false;

		@Override
		protected QuizletData doInBackground(Void ... dummy) {
			try {
				// Runs off the main thread. The username flag switches between searching by user
				// and searching by text, both for the current page.
				if (mQueryUsername != null && mQueryUsername) {
					mQuizletData = mQuizletAdapter.queryUser(mSearchString, mPage);
				} else {
					mQuizletData = mQuizletAdapter.query(mSearchString, mPage);
				}
			} catch (IOException e) {
				mError = true;
				Log.v(TAG, String.format("IOException searching Quizlet.  Query = %s, Page = %d", mSearchString, mPage));
			}
			return mQuizletData;
		}
		
		@Override
		protected void onPostExecute(QuizletData queryResult) {

			// After onDetach, mActivity is null and the result is dropped without touching the
			// view.
			if (mActivity != null) {
				// A failed query, no result or zero results shows a toast and finishes the activity
				// rather than leaving an empty list; only the last two name the query.
				if (queryResult == null || queryResult.getNumResults() < 1) {
					Toast.makeText(mActivity, mError ? getString(R.string.error_generic)
							: getString(R.string.quizlet_no_results) + " " + mSearchString, Toast.LENGTH_LONG).show();
					if (mActivity != null) {
						mActivity.finish();
					}
				} else {
					setListAdapter(new QuizletQueryAdapter(mActivity, R.layout.list_item_quizlet,
							queryResult.getAllDecks()));
					mButtonGroup.setVisibility(View.VISIBLE);
					// Prev/Next are enabled against the total page count reported by this result.
					setupPrevNextButtons(queryResult.getNumPages());
				}
			}
		}
    }
}
