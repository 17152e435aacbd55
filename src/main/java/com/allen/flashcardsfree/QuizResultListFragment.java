/*
 * Shows one page of quiz result cards, taking the full card list and a card state from the hosting
 * activity's intent extras; the state only picks the action bar title. Paging never redraws in
 * place: the prev and next buttons call viewPage, which starts a new QuizResultListActivity
 * carrying the target page, the whole list and the same type. That new fragment then slices the
 * list using the page number and page size held by MultiPageListFragment. The inner adapter
 * numbers each card by its position in the whole list and unescapes HTML entities on both sides.
 */
package com.allen.flashcardsfree;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.allen.flashcardsfree.data.Flashcard;
import com.allen.flashcardsfree.utils.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class QuizResultListFragment extends MultiPageListFragment {
    public static final String KEY_TYPE = "key_type";
    private List<Flashcard> mCardList;
    private int mType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        Bundle extras = getActivity().getIntent().getExtras();
        // viewPage later casts this same list to ArrayList, so the extra has to arrive as an
        // ArrayList.
        mCardList = (List<Flashcard>) extras.get(QuizResultFragment.KEY_QUIZ_RESULTS);
        mType = extras.getInt(KEY_TYPE);
        
        ActivityHelper helper = ((BaseActivity) getActivity()).getActivityHelper();
        
        // The type is a card state; any other value keeps the existing action bar title.
        switch (mType) {
        case Flashcard.KNOWN:
            helper.setActionBarTitle(getString(R.string.known_cards_title));
            break;
        case Flashcard.UNKNOWN:
            helper.setActionBarTitle(getString(R.string.unknown_cards_title));
            break;
        case Flashcard.UNMARKED:
            helper.setActionBarTitle(getString(R.string.unmarked_cards_title));
            break;
        default:
            break;
        }
        
        mPrevButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                viewPage(mPage - 1);
            }
        });
        
        mNextButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                viewPage(mPage + 1);
            }
        });
        
        // Rounded up: with 10 per page, 25 cards give 3 pages and exactly 20 cards give 2.
        int numPages = (mCardList.size() + mResultsPerPage - 1) / mResultsPerPage;
        
        // With a single page the button group keeps the visibility the layout gave it; it is only
        // forced visible when there is more than one page.
        if (numPages > 1) {
            mButtonGroup.setVisibility(View.VISIBLE);
            mPrevButton.setEnabled(true);
            mNextButton.setEnabled(true);      
        }

        // These checks run after the buttons were enabled, so the first page always loses prev and
        // the last page loses next; with exactly one page both end up disabled.
        if (mPage == 1) {
            mPrevButton.setEnabled(false);
        }
        
        if (mPage == numPages) {
            mNextButton.setEnabled(false);
        }
        
        // Example with 10 per page: page 3 gives start 20 and end 30, and with 25 cards the end is
        // clamped to 25.
        int startIndex = (mPage - 1) * mResultsPerPage;
        int endIndex = startIndex + mResultsPerPage;
        
        // The end is clamped whenever it reaches the list size or passes it, so subList never runs
        // past the last card.
        if (endIndex > mCardList.size() - 1) {
            endIndex = mCardList.size();
        }

        setListAdapter(new QuizResultListAdapter(getActivity(), R.layout.fragment_multipage_list, mCardList.subList(startIndex, endIndex)));
        
        return root;
    }
    
    /**
     * Each page is its own activity, so the list and the type must be sent again or the new page
     * could not rebuild.
     */
    private void viewPage(int page) {
        Intent intent = new Intent(getActivity(), QuizResultListActivity.class);
        intent.putExtra(KEY_PAGE, page);
        intent.putParcelableArrayListExtra(QuizResultFragment.KEY_QUIZ_RESULTS, 
                (ArrayList<Flashcard>) mCardList);
        intent.putExtra(KEY_TYPE, mType);
        startActivity(intent);
    }

    private class QuizResultListAdapter extends ArrayAdapter<Flashcard> {
        private List<Flashcard> mCardList;
        
        public QuizResultListAdapter(Context context, int textViewResourceId,
                List<Flashcard> cardList) {
            super(context, textViewResourceId, cardList);
            mCardList = cardList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View root = convertView;
            
            if (root == null) {
                root = LayoutInflater.from(getActivity()).inflate(
                        R.layout.list_item_deck, null);
            }
            
            // Calculate the card index overall (not just on this page)
            int absolutePos = position + 1;
            // Example: the first row on page 2 with 10 per page gets number 1 + 10 = 11.
            absolutePos += (mPage - 1) * mResultsPerPage;
            
            TextView title = (TextView) root.findViewById(R.id.deck_title);
            String frontText = StringEscapeUtils.unescapeHtml(mCardList.get(position).getFront());
            title.setText(String.format("%d. %s", absolutePos, frontText));
            
            TextView subtitle = (TextView) root.findViewById(R.id.deck_subtitle);
            String backText = StringEscapeUtils.unescapeHtml(mCardList.get(position).getBack());
            subtitle.setText(backText);
            
            return root;
        }
    }
}
