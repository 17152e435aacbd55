/*
 * Summarizes one finished quiz. onCreate reads the flashcard list, the elapsed time in
 * milliseconds and the deck name from the hosting activity's intent. onCreateView then shows the
 * deck name, the card count, the time as minutes:seconds, and how many cards are known, unknown
 * and unmarked. Each of the three buttons filters the list by its state and, when any cards match,
 * opens QuizResultListActivity at page 1 with those cards and that state. Every count and filter
 * rescans the whole list.
 */
package com.allen.flashcardsfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.allen.flashcardsfree.data.Flashcard;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to display the results of a quiz (flash cards that
 * were marked as known, unknown, or unmarked.  The user can click on
 * these to get a list of cards that were marked known, unknown, and
 * unmarked.
 *
 */

public class QuizResultFragment extends Fragment {

    private List<Flashcard> mCardList;
    private Activity mActivity;
    private long mTime;
    private String mName;

    public static final String KEY_QUIZ_RESULTS = "key_qr_results";
    public static final String KEY_QUIZ_TIME = "key_qr_time";
    public static final String KEY_QUIZ_DECK_NAME = "key_qr_name";

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        Bundle extras = mActivity.getIntent().getExtras();
        // All three extras are expected; the time is cast to Long and unboxed, so a missing time
        // value would fail here.
        mCardList = (List<Flashcard>) extras.get(KEY_QUIZ_RESULTS);
        mTime = (Long) extras.get(KEY_QUIZ_TIME);
        mName = (String) extras.get(KEY_QUIZ_DECK_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_quiz_result, container, false);

        final TextView deck = (TextView) root.findViewById(R.id.qr_deck_name);
        deck.setText(mName);

        final TextView header = (TextView) root.findViewById(R.id.qr_header);
        // Convert time to string
        int seconds = (int) (mTime / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;

        String headerText = String.format("Cards: %d    Time: %d:%02d", mCardList.size(),
                minutes, seconds);
        header.setText(headerText);

        final TextView known = (TextView) root.findViewById(R.id.qr_text_known);
        // The known_cards string is used as a format with one number, filled with the count of
        // KNOWN cards.
        known.setText(String.format(getString(R.string.known_cards), getKnownCount()));
        Button knownButton = (Button) root.findViewById(R.id.qr_btn_known);
        knownButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                viewCardListActivity(getCardsWithState(Flashcard.KNOWN), Flashcard.KNOWN);
            }
        });

        final TextView unknown = (TextView) root.findViewById(R.id.qr_text_unknown);
        unknown.setText(String.format(getString(R.string.unknown_cards), getUnknownCount()));
        Button unknownButton = (Button) root.findViewById(R.id.qr_btn_unknown);
        unknownButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                viewCardListActivity(getCardsWithState(Flashcard.UNKNOWN), Flashcard.UNKNOWN);
            }
        });

        final TextView unmarked = (TextView) root.findViewById(R.id.qr_text_unmarked);
        unmarked.setText(String.format(getString(R.string.unmarked_cards), getUnmarkedCount()));
        Button unmarkedButton = (Button) root.findViewById(R.id.qr_btn_unmarked);
        unmarkedButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                viewCardListActivity(getCardsWithState(Flashcard.UNMARKED), Flashcard.UNMARKED);
            }
        });

        return root;
    }

    private void viewCardListActivity(ArrayList<Flashcard> cardList, int type) {
        // An empty selection starts nothing, so a button whose count is zero does nothing.
        if (cardList.size() != 0) {
            Intent i = new Intent(mActivity, QuizResultListActivity.class);
            // Page 1 is sent as KEY_PAGE, which MultiPageListFragment reads in preference to its
            // saved page.
            i.putExtra(MultiPageListFragment.KEY_PAGE, 1);
            // putParcelableArrayListExtra needs an ArrayList of Parcelable items, so Flashcard is
            // passed as a Parcelable.
            i.putParcelableArrayListExtra(KEY_QUIZ_RESULTS, cardList);
            i.putExtra(QuizResultListFragment.KEY_TYPE, type);
            startActivity(i);
        }
    }

    /**
     * Returns the cards in the given state, in the same order as the quiz list; an empty list when
     * none match.
     */
    private ArrayList<Flashcard> getCardsWithState(int state) {
        ArrayList<Flashcard> result = new ArrayList<Flashcard>();
        for (int i = 0; i < mCardList.size(); i++) {
            Flashcard card = mCardList.get(i);
            if (card.getState() == state) {
                result.add(card);
            }
        }
        return result;
    }

    /**
     * Counts UNMARKED cards with the same linear scan; getKnownCount and getUnknownCount do the
     * same for their states.
     */
    private int getUnmarkedCount() {
        int count = 0;
        for (int i = 0; i < mCardList.size(); i++) {
            Flashcard card = mCardList.get(i);
            if (card.getState() == Flashcard.UNMARKED) {
                count++;
            }
        }
        return count;
    }

    private int getKnownCount() {
        int numKnown = 0;
        for (int i = 0; i < mCardList.size(); i++) {
            Flashcard card = mCardList.get(i);
            if (card.getState() == Flashcard.KNOWN) {
                numKnown++;
            }
        }
        return numKnown;
    }

    private int getUnknownCount() {
        int count = 0;
        for (int i = 0; i < mCardList.size(); i++) {
            Flashcard card = mCardList.get(i);
            if (card.getState() == Flashcard.UNKNOWN) {
                count++;
            }
        }
        return count;
    }

}
