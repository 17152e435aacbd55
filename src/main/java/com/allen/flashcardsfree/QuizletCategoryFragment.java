/*
 * Shows the subcategories of one Quizlet top category, whose title arrives in the KEY_TITLE intent
 * extra and also becomes the action bar title in onStart. setupList maps the title to a
 * QuizletCategory and loads the matching string array resource. Tapping a row starts
 * QuizletHomeActivity again with the chosen name as its title and SUB_CATEGORY as its type.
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

import com.allen.flashcardsfree.data.QuizletCategory;

public class QuizletCategoryFragment extends ListFragment {

    private String[] mCategories;
    private String mTitle;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getActivity().getIntent().getExtras().getString(QuizletHomeActivity.KEY_TITLE);
        // The list is built in onCreate, before the view exists, because the adapter depends only
        // on the title.
        setupList();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        ((BaseActivity) getActivity()).getActivityHelper().setActionBarTitle(mTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quizlet_category, container, false);
    }
    
    @Override
    public void onListItemClick(ListView list, View v, int position, long id) {
        Intent intent = new Intent(getActivity(), QuizletHomeActivity.class);
        // The position indexes mCategories directly, since the adapter was built from that same
        // array.
        intent.putExtra(QuizletHomeActivity.KEY_TITLE, mCategories[position]);
        intent.putExtra(QuizletHomeActivity.KEY_TYPE, QuizletHomeActivity.SUB_CATEGORY);
        startActivity(intent);
    }

    private void setupList() {
        QuizletCategory category = QuizletCategory.fromString(mTitle);
        
        // Each listed category picks its own string array resource; the default branch loads
        // nothing.
        switch (category) {
        case ART_LIT:
            mCategories = getResources().getStringArray(R.array.quizlet_arts_literature);
            break;
        case PROF_CAREERS:
            mCategories = getResources().getStringArray(R.array.quizlet_prof_careers);
            break;
        case STANDARD_TESTS:
            mCategories = getResources().getStringArray(R.array.quizlet_standardized_tests);
            break;
        case HISTORY_GEO:
            mCategories = getResources().getStringArray(R.array.quizlet_history_geography);
            break;
        case LANG_VOCAB:
            mCategories = getResources().getStringArray(R.array.quizlet_lang_vocab);
            break;
        case MATH_SCIENCE:
            mCategories = getResources().getStringArray(R.array.quizlet_math_science);
            break;
        default:
            break;
        }
        
        // Each name is shown as a single line of text using the platform's simple_list_item_1
        // layout.
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, 
                mCategories));
    }

}
