/*
 * Base list fragment that inflates a list layout with previous and next buttons and keeps a
 * current page number and page size for subclasses to use. The page starts at 1, is restored from
 * saved state when present, and a KEY_PAGE extra on the launching intent overrides both;
 * onSaveInstanceState stores it again.
 */
package com.allen.flashcardsfree;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Fragment used to display a list with next and previous page buttons.
 *
 */
public class MultiPageListFragment extends ListFragment {
    protected View mButtonGroup;
    protected Button mNextButton;
    protected Button mPrevButton;

    protected int mPage;
    /**
     * Page size defaults to 20 until a caller uses setResultsPerPage.
     */
    protected int mResultsPerPage = 20;

    public static final String KEY_PAGE = "key_page";

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_multipage_list, container, false);
        mButtonGroup = root.findViewById(R.id.prev_next_button_group);
        mPrevButton = (Button) root.findViewById(R.id.prev_button);
        mNextButton = (Button) root.findViewById(R.id.next_button);
        // The page is saved as a boxed Integer through putSerializable, so it is read back with
        // getSerializable and unboxed.
        mPage = (savedInstanceState == null) ? 1 : ((Integer) savedInstanceState.getSerializable(KEY_PAGE)).intValue();
        Bundle extras = getActivity().getIntent().getExtras();
        // The intent extra takes precedence over restored state whenever present; the intent must
        // have extras, because containsKey is called on them directly.
        if(extras.containsKey(KEY_PAGE)) {
            mPage = extras.getInt(KEY_PAGE);
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_PAGE, mPage);
    }

    public void setResultsPerPage(int resultsPerPage) {
        mResultsPerPage = resultsPerPage;
    }
}
