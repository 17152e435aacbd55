/*
 * Loads a deck's flashcards off the UI thread and lays them out in a Workspace, one flippable card
 * view per screen. It keeps a header with the deck name and position, and a favorite toggle backed
 * by the favorites database. mDeck must be set, either from outside this class or from saved quiz
 * data, before loadCards runs. CardLoadTask resets the workspace from the preferences, reads the
 * deck in the background, builds the views, restores the saved position and, in quiz mode, calls
 * startQuiz. A retained SavedQuizDataFragment carries the deck and the remaining quiz cards across
 * a configuration change, so the quiz resumes instead of restarting.
 */
package com.allen.flashcardsfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allen.flashcardsfree.data.Flashcard;
import com.allen.flashcardsfree.database.FavoritesDbAdapter;
import com.allen.flashcardsfree.database.FlashcardsDbHelper;
import com.allen.flashcardsfree.database.LocalCardDbAdapter;
import com.allen.flashcardsfree.database.LocalDeckDbAdapter;
import com.allen.flashcardsfree.helpers.QuizHelper;
import com.allen.flashcardsfree.interfaces.DeckInterface;
import com.allen.flashcardsfree.interfaces.QuizListener;
import com.allen.flashcardsfree.widgets.CardTextView;
import com.allen.flashcardsfree.widgets.Workspace;
import com.google.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Displays the {@link Flashcard}s of a deck in a {@link Workspace}, with an
 * optional quiz mode. Subclasses provide the specific deck type.
 */
public class CardFragment extends Fragment implements QuizListener {

	/**
	 * Request codes of the screens that subclasses start for a result; they share values with the
	 * card type constants but are a separate namespace.
	 */
	protected static final int PREF_ID = 100;
	protected static final int EDIT_ID = 101;
	protected static final int LIST_ID = 102;
	private static final String TAG_SAVED_QUIZ = "tag_saved_quiz";

	/**
	 * Boolean intent extra read in onCreate; onSaveInstanceState also writes it to the saved
	 * state.
	 */
	public static final String KEY_QUIZ_MODE = "key_quiz_mode";
	/**
	 * Saved-state key for the timer reading taken in onSaveInstanceState; on re-creation
	 * onActivityCreated passes it to the saved quiz data.
	 */
	public static final String KEY_QUIZ_TIME = "key_time";
	/**
	 * The deck's seed is stored under this key; loadCards shuffles a quiz deck only while its seed
	 * is still null.
	 */
	public static final String KEY_SEED = "seed";

	protected Workspace mWorkspace;
	protected DeckInterface mDeck;
	protected ProgressBar mProgressBar;
	protected CheckBox mFavoriteButton;
	protected TextView mHeaderText;
	/**
	 * Index of the Workspace screen to show once cards are loaded: 0 on a fresh start, KEY_POS
	 * after re-creation, and reset to 0 by shuffleDeck.
	 */
	protected Integer mPosition;
	protected boolean mQuizMode = false;
	protected FavoritesDbAdapter mFavoritesDb;
	protected Typeface mTypeface;
	protected int mTextSize;
	protected int mTextColor;
	protected QuizHelper mQuizHelper;
	protected SavedQuizDataFragment mSavedQuizData;
	protected Activity mActivity;
	protected static final String KEY_POS = "position";
	private AlertDialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		
		// Quiz mode defaults to false when the launching intent lacks the extra, but the extras
		// bundle itself must exist.
		mQuizMode = (mActivity.getIntent().getExtras().containsKey(KEY_QUIZ_MODE)) ?
	            mActivity.getIntent().getExtras().getBoolean(KEY_QUIZ_MODE) : false;
	}

	@SuppressLint("InlinedApi")
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_card, container, false);
		
		// The favorites adapter uses the helper's database, so the helper is opened before getDb
		// is read.
		FlashcardsDbHelper dbHelper = FlashcardsDbHelper.getDbHelper(mActivity);
		dbHelper.open();
		mFavoritesDb = new FavoritesDbAdapter(dbHelper.getDb());

		mWorkspace = (Workspace) root.findViewById(R.id.workspace);
		mProgressBar = (ProgressBar) root.findViewById(R.id.card_progress_bar);
		mFavoriteButton = (CheckBox) root.findViewById(R.id.card_fav_button);
		mHeaderText = (TextView) root.findViewById(R.id.card_header_title);

		// The listener reports a fractional screen position; rounding picks the nearest card, e.g.
		// 2.6 becomes index 3, shown as card 4.
		mWorkspace.setOnScrollListener(new Workspace.OnScrollListener() {

			@Override
			public void onScroll(float f) {
				updateDeckHeader(Math.round(f));
			}
		}, true);

		mFavoriteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleFavorites();
			}
		});

		if (mQuizMode) {
			AdView adView = (AdView) root.findViewById(R.id.adView);
			if (adView != null) {
				adView.setVisibility(View.GONE);
			}
		}
		// QuizletBranding
		root.findViewById(R.id.quizlet_branding).setVisibility(View.GONE);

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPosition = (savedInstanceState == null) ? 0
				: (Integer) savedInstanceState.getSerializable(KEY_POS);
		
		if (mQuizMode) {
			mSavedQuizData = (SavedQuizDataFragment) getFragmentManager()
					.findFragmentByTag(TAG_SAVED_QUIZ);
			// After the process was killed the fragment manager restores it without its data;
			// it is dropped and the quiz starts again.
			if (mSavedQuizData != null && mSavedQuizData.getDeck() == null) {
				getFragmentManager().beginTransaction().remove(mSavedQuizData).commit();
				mSavedQuizData = null;
			}

			// A saved quiz that still holds data supplies the deck being quizzed, and the timer
			// reading saved before re-creation is stored in it for startQuiz to restore.
			if (mSavedQuizData != null) {
				mDeck = mSavedQuizData.getDeck();
				long time = savedInstanceState.getLong(KEY_QUIZ_TIME);
				mSavedQuizData.setQuizTime(time);
			}
		}
		// The options menu is built by the activity helper in onCreateOptionsMenu.
		setHasOptionsMenu(true);
	}
	
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((BaseActivity) mActivity).getActivityHelper().onCreateOptionsMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer is stopped with the fragment, so it does not keep running after the quiz
		// screen is gone.
		if (mQuizMode && mQuizHelper != null) {
			mQuizHelper.stopTimer();
		}
	}

	
	@SuppressLint("NewApi")
	void startQuiz() {
		// The button bar is looked up in the activity's layout, not this fragment's root, so the
		// host activity must contain it.
		View quizButtonBar = mActivity.findViewById(R.id.quiz_btn_bar);
		quizButtonBar.setVisibility(View.VISIBLE);
		
		BaseActivity activity = (BaseActivity) mActivity;
		activity.getActivityHelper().setActionBarTitle(getString(R.string.quiz_mode));

		// The helper runs the quiz over the workspace views and the deck's loaded cards, and
		// reports back through onQuizFinished and onQuizCardMarked.
		mQuizHelper = new QuizHelper(quizButtonBar, mWorkspace, mActivity, mDeck.getDeck());
		mQuizHelper.setQuizListener(this);
		mQuizHelper.startTimer();
		mHeaderText.setText(String.format("%s: %d", getString(R.string.cards_remaining),
					mQuizHelper.getNumCardsRemaining()));
		
		// On the first start the helper's card list and the deck go into a new retained fragment
		// that targets this one. Otherwise the new helper's timer is stopped, and its time and
		// remaining cards are replaced by the saved ones.
		if(mSavedQuizData == null) {
			mSavedQuizData = new SavedQuizDataFragment(mQuizHelper, mDeck);
			mSavedQuizData.setTargetFragment(this, 0);
			FragmentManager fm = getFragmentManager();
			fm.beginTransaction().add(mSavedQuizData, TAG_SAVED_QUIZ).commit();
		}
		else {
			mQuizHelper.stopTimer();
			mQuizHelper.restoreQuizState(mSavedQuizData.getQuizTime(), mSavedQuizData.getCardList());
			setQuizHeader();
		}
	}

	/** Updates the header with the current deck name and card number. 
	 * @param cardNumberByIndex : The current card index in the Workspace. */
	void updateDeckHeader(int cardNumberByIndex) {
		// In quiz mode the header shows remaining cards instead, so position updates are skipped.
		if (mDeck != null) {
			if (!mQuizMode) {
				int deckSize = mDeck.getDeckSize();
				String deckName = mDeck.getDeckName();
				if (deckSize >= 0 && deckName != null) {
					if (deckSize == 0) {
						mHeaderText.setText(deckName + " "
								+ getString(R.string.no_cards_header));
					} else {
						// Card indexes are 0-based, so index 0 of a 12-card deck named Verbs shows
						// as "Verbs (1/12)".
						mHeaderText.setText(String.format("%s (%d/%d)", deckName, 
								(cardNumberByIndex + 1), deckSize));
					}
				}
			}
		}
	}

	/** Sets the state of the favorite button. */
	private void setFavoriteButton() {
		// The box is checked when the favorites table has a row for this deck id and type.
		mFavoriteButton.setChecked(
				mFavoritesDb.containsFavorite(mDeck.getDeckId(), mDeck.getType()));
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The live screen is read here because mPosition is only updated on save and shuffle.
		mPosition = mWorkspace.getCurrentScreen();
		outState.putSerializable(KEY_POS, mPosition);
		outState.putSerializable(KEY_SEED, mDeck.getSeed());
		outState.putBoolean(KEY_QUIZ_MODE, mQuizMode);
		
		if (mQuizHelper != null) {
			long time;
			// A paused timer selects the elapsed-time reading; any other state uses getTime(),
			// matching onQuizFinished.
			if(mQuizHelper.getTimerState() == QuizHelper.TIMER_PAUSED) {
				time = mQuizHelper.getElapsedTime();
			}
			else {
				time = mQuizHelper.getTime();
			}
			outState.putLong(KEY_QUIZ_TIME, time);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
		// Hides the Alert Dialog before the activity is destroyed.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		mActivity = null;
	}

	@Override
	public void onDestroyView() {
		// The deck is closed with the view, unless the saved quiz data hands it to the fragment
		// recreated after a configuration change.
		if (mSavedQuizData == null || !mActivity.isChangingConfigurations()) {
			mDeck.close();
		}
		super.onDestroyView();
	}

	@Override
	public void onQuizFinished() {
		// The result screen receives the deck name, the cards and the elapsed time. The timer is
		// then stopped and this activity is finished, leaving the result screen in its place.
		Intent i = new Intent(mActivity, QuizResultActivity.class);
		i.putExtra(QuizResultFragment.KEY_QUIZ_DECK_NAME, mDeck.getDeckName());
		// The cast needs getDeck to return an ArrayList; any other List type throws
		// ClassCastException here.
		i.putParcelableArrayListExtra(QuizResultFragment.KEY_QUIZ_RESULTS, 
				(ArrayList<Flashcard>) mDeck.getDeck());
		if (mQuizHelper.getTimerState() == QuizHelper.TIMER_PAUSED) {
			i.putExtra(QuizResultFragment.KEY_QUIZ_TIME, mQuizHelper.getElapsedTime());
		}
		else {
			i.putExtra(QuizResultFragment.KEY_QUIZ_TIME, mQuizHelper.getTime());
		}
		
		mQuizHelper.stopTimer();
		startActivity(i);
		mActivity.finish();
	}

	@Override
	public void onQuizCardMarked() {
		setQuizHeader();
	}

	/** Sets the header text to the number of cards remaining in the quiz. */
	protected void setQuizHeader() {
		mHeaderText.setText(String.format("%s: %d", getString(R.string.cards_remaining),
				mQuizHelper.getNumCardsRemaining()));
	}
	
	/** Loads the cards from the deck into the Workspace. */
	protected void loadCards() {
		// loadCards and shuffleDeck call each other, so this branch ends only once
		// mDeck.shuffleDeck leaves a non-null seed.
		if (mQuizMode && mDeck.getSeed() == null) {
			shuffleDeck();
		} else {
			new CardLoadTask().execute();
		}
	}

	/** Shows the instructional card for empty decks. */
	private void loadEmptyCard(View cardView) {

		CardTextView cardTextView = (CardTextView) cardView.findViewById(R.id.card_text);
		String textFront = getString(R.string.instructions_front);
		String textBack = getString(R.string.instructions_back);
		// The instruction card uses a fixed size of 24 instead of the text size preference, but
		// still takes the preferred font and color.
		int textSize = 24;
		cardTextView.setTextSize(textSize);
		cardTextView.setTypeface(mTypeface);
		cardTextView.setTextColor(mTextColor);
		cardTextView.setFrontText(textFront);
		cardTextView.setBackText(textBack);
		cardTextView.setSide(CardTextView.Side.FRONT);

		cardTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CardTextView cardView = (CardTextView) view;
				cardView.flipCard();
				cardView.invalidate();
			}
		});
	}
	
	/** Adds and removes thse current deck from local storage as a favorite deck. */
	private void toggleFavorites() {
		// Ignore toggles while the deck is still loading.
		if (!mHeaderText.getText().equals(getString(R.string.loading))) {
			// The CheckBox has already toggled when the click listener runs, so a checked box
			// means the deck was just marked as a favorite.
			if (mFavoriteButton.isChecked()) {
				mFavoritesDb.createFavorite(mDeck.getDeckId(),
						mDeck.getType(), mDeck.getDeckName());
				Toast.makeText(mActivity, getString(R.string.fav_added_msg),
						Toast.LENGTH_SHORT).show();
			} else {
				mFavoritesDb.deleteFavorite(mDeck.getDeckId(), mDeck.getType());
				Toast.makeText(mActivity, getString(R.string.fav_removed_msg),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	
	/**
	 * onPreExecute clears the workspace on the UI thread before the read starts, so a reload such
	 * as the one after a shuffle does not add cards next to the old ones.
	 */
	private class CardLoadTask extends AsyncTask<Void, Void, List<Flashcard>> {
		private boolean mError = false;

		@Override
		protected void onPreExecute() {
			initWorkspace();
		}

		@Override
		protected List<Flashcard> doInBackground(Void... params) {
			List<Flashcard> cardList = null;
			try {
				// On IOException the list stays null and mError is set, so onPostExecute reports
				// the failure instead of building cards.
				cardList = mDeck.readDeck();
			} catch (IOException e) {
				mError = true;
			}
			return cardList;
		}

		@Override
		protected void onPostExecute(List<Flashcard> cardList) {
			// mActivity is cleared in onDetach, so a result that arrives after detaching is
			// dropped.
			if (mActivity != null) {
				if (!mError) {
					setupWorkspace(cardList);
					updateDeckHeader(mWorkspace.getCurrentScreen());
					setFavoriteButton();
				} else {
					Toast.makeText(mActivity, R.string.error_load_deck, Toast.LENGTH_SHORT).show();
					// A deck that fails to load closes the whole screen after the error toast.
					mActivity.finish();
				}
			}
		}
	}
	

	/** The {@link AsyncTask} to save downloaded flashcards to local storage. */
	protected class SaveDeckTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			String message = getString(R.string.quizlet_saving_msg) + " " + mDeck.getDeckName();
			Toast.makeText(mActivity, message, Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The database work runs on the background thread; the toasts before and after it run
			// on the UI thread.
			FlashcardsDbHelper dbHelper = FlashcardsDbHelper.getDbHelper(mActivity);
			dbHelper.open();
			LocalDeckDbAdapter deckDb = new LocalDeckDbAdapter(dbHelper.getDb());
			LocalCardDbAdapter cardDb = new LocalCardDbAdapter(dbHelper.getDb());
			// The deck row is created first so that its id can link each inserted card; the task
			// returns whatever createCards reports.
			long deckId = deckDb.createFlashCards(mDeck.getDeckName());
			List<Flashcard> cards = mDeck.getDeck();
			return cardDb.createCards(cards, deckId);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (mActivity != null) {
				if (result) {
					Toast.makeText(mActivity,
							getString(R.string.quizlet_saved_msg), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mActivity,
							getString(R.string.quizlet_save_error_msg), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/** Shuffles the deck and reloads its cards from the first one. */
	protected void shuffleDeck() {
		// The new order is shown through loadCards, which starts a new CardLoadTask. Resetting
		// mPosition to 0 makes setupWorkspace open on the first shuffled card.
		mDeck.shuffleDeck();
		loadCards();
		mWorkspace.setCurrentScreenNow(0);
		mPosition = 0;
		Toast.makeText(mActivity, getString(R.string.shuffle_msg), Toast.LENGTH_SHORT).show();
	}

	/** Initializes Card settings and removes all views from the Workspace. */
	protected void initWorkspace() {
		initSettings();
		mWorkspace.removeAllViewsInLayout();
	}

	/** Initializes the card text settings from the preferences. */
	private void initSettings() {
		// setTypeface returns 0 on every path, so the text size preference is used without any
		// offset.
		int extraTextSize = setTypeface();
		setTextSize(extraTextSize);
		setTextColor();
	}

	/** Creates an AlertDialog allowing the user to jump to specific cards in the workspace. */
	protected void gotoCard() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
		final EditText input = new EditText(mActivity);
		
		dialogBuilder.setTitle(getString(R.string.goto_card));
		dialogBuilder.setMessage(getString(R.string.goto_card_text));
		dialogBuilder.setView(input);

		// Set up the buttons
		dialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String inputString = input.getText().toString().trim();
						try {
							// Users type 1-based numbers, so entering 5 selects index 4, and only
							// if it is below getScreenCount. An out-of-range number closes the
							// dialog without moving, and text that is not a number cancels it.
							int cardNumber = Integer.parseInt(inputString) - 1;
							if (cardNumber >= 0
									&& cardNumber < mWorkspace.getScreenCount()) {
								mWorkspace.setCurrentScreenNow(cardNumber);
							}
						} catch (NumberFormatException ex) {
							dialog.cancel();
						}
					}
				});

		dialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		// The dialog is kept so onDetach can dismiss it before the activity goes away.
		mDialog = dialogBuilder.show();
	}

	/** Sets the cards {@link Typeface}. */
	private int setTypeface() {
		int fontDiff = 0;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
		String font = sp.getString(getString(R.string.font_key), getString(R.string.default_font));
		// Each font name matches its resource string exactly; every name other than sans-serif and
		// serif gives the default typeface.
		if (font.equals(getString(R.string.sans_serif))) {
			mTypeface = Typeface.SANS_SERIF;
		} else if (font.equals(getString(R.string.serif))) {
			mTypeface = Typeface.SERIF;
		} else if (font.equals(getString(R.string.default_font))) {
			mTypeface = Typeface.DEFAULT;
		} else if (font.equals(getString(R.string.normal))) {
			mTypeface = Typeface.DEFAULT;
		} else {
			mTypeface = Typeface.DEFAULT;
		}
		return fontDiff;
	}

	/** Sets {@link Flashcard} text size. */
	private void setTextSize(int extraTextSize) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
		String size = sp.getString(getString(R.string.text_size_key),
				getString(R.string.default_text_size));
		String[] sizes = mActivity.getResources().getStringArray(R.array.text_sizes);
		int[] sizeValues = mActivity.getResources().getIntArray(R.array.text_size_values);
		// The stored label is matched against text_sizes, and the value at the same index of
		// text_size_values is used. An unknown label falls back to index 1, so both arrays must
		// share their order and hold at least two entries.
		for (int i = 0; i < sizes.length; i++) {
			if (size.equals(sizes[i])) {
				mTextSize = sizeValues[i] + extraTextSize;
				return;
			}
		}
		mTextSize = sizeValues[1] + extraTextSize;
	}

	/** Sets Flashcard text color. */
	private void setTextColor() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
		String colorStr = sp.getString(getString(R.string.text_color_key),
				getString(R.string.default_text_color));
		// The color names come from string resources; any unmatched name, including the default if
		// it matches none of them, gives black.
		if (colorStr.equals(getString(R.string.red))) {
			mTextColor = Color.RED;
		} else if (colorStr.equals(getString(R.string.green))) {
			mTextColor = Color.rgb(57, 181, 74);
		} else if (colorStr.equals(getString(R.string.black))) {
			mTextColor = Color.BLACK;
		} else if (colorStr.equals(getString(R.string.blue))) {
			mTextColor = Color.BLUE;
		} else if (colorStr.equals(getString(R.string.yellow))) {
			mTextColor = Color.rgb(211, 199, 31);
		} else {
			mTextColor = Color.BLACK;
		}
	}

	/** Sets up the Workspace in the View. */
	protected void setupWorkspace(List<Flashcard> cardList) {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		// An empty or missing list shows a single instruction card, and no quiz starts because
		// there are no cards to mark.
		if (cardList == null || cardList.size() == 0) {
			View cardView = inflater.inflate(R.layout.item_card, mWorkspace, false);
			loadEmptyCard(cardView);
			mWorkspace.addView(cardView);
			mProgressBar.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < cardList.size(); i++) {
				View cardView = inflater.inflate(R.layout.item_card, mWorkspace, false);
				loadCard(cardView, cardList.get(i));
				mWorkspace.addView(cardView);
			}
			// The saved position is applied only after every card view has been added, so the
			// index refers to an existing screen.
			mWorkspace.setCurrentScreenNow(mPosition);
			mProgressBar.setVisibility(View.GONE);
			// The quiz starts only once the views exist, because QuizHelper works on the filled
			// workspace.
			if (mQuizMode) {
				startQuiz();
			}
		}
	}

	/** Loads a {@link Flashcard} into a card view. */
	private void loadCard(View view, Flashcard card) {
		CardTextView cardText = (CardTextView) view.findViewById(R.id.card_text);
		cardText.setFrontText(card.getFront());
		cardText.setBackText(card.getBack());
		cardText.setSide(CardTextView.Side.FRONT);
		cardText.setTextSize(mTextSize);
		cardText.setTypeface(mTypeface);
		cardText.setTextColor(mTextColor);
		cardText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								CardTextView cardView = (CardTextView) v;
								cardView.flipCard();
								cardView.invalidate();
							}
						});
	}

	/**
	 * A headless fragment kept across configuration changes through setRetainInstance. It passes
	 * the deck, the quiz card list and the timer reading from the old CardFragment to the new one.
	 */
	public static class SavedQuizDataFragment extends Fragment {

		private DeckInterface mDeck;
		private long mQuizTime;
		private List<Flashcard>  mCardList;

		/** Used by the fragment manager when it restores the fragment after the process was killed. */
		public SavedQuizDataFragment() {
		}

		/**
		 * The card list is taken from the helper when the quiz first starts, and startQuiz later
		 * restores it.
		 */
		public SavedQuizDataFragment(QuizHelper quizHelper, DeckInterface deck) {
			mDeck = deck;
			mCardList = quizHelper.getCardList();
			setRetainInstance(true);
		}

		public void setQuizTime(long quizTime) {
			mQuizTime = quizTime;
		}

		public long getQuizTime() {
			return mQuizTime;
		}

		public DeckInterface getDeck() {
			return mDeck;
		}

		public List<Flashcard> getCardList() {
			return mCardList;
		}
	}
}
