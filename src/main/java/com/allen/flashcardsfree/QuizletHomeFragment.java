/*
 * Loads the general Quizlet category titles from a string array resource and shows them as a
 * one-line list. A click reopens QuizletHomeActivity with the picked title and the CATEGORY type.
 * The array stays in a field so a clicked position maps back to its title.
 */
package com.allen.flashcardsfree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Shows the general Quizlet categories; picking one opens its subcategories.
 */
public class QuizletHomeFragment extends ListFragment {

    private String[] mCategories;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCategories = getResources().getStringArray(R.array.quizlet_general);
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                mCategories));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflates its own layout instead of the default ListFragment view. A ListFragment needs
        // that layout to hold a ListView with the id android.R.id.list.
        return inflater.inflate(R.layout.fragment_quizlet_category, container, false);
    }

    @Override
    public void onListItemClick(ListView list, View v, int position, long id) {
        Intent intent = new Intent(getActivity(), QuizletHomeActivity.class);
        // The position indexes mCategories directly, since the adapter shows that same array in
        // the same order.
        intent.putExtra(QuizletHomeActivity.KEY_TITLE, mCategories[position]);
        intent.putExtra(QuizletHomeActivity.KEY_TYPE, QuizletHomeActivity.CATEGORY);
        startActivity(intent);
    }
}
