/*
 * Lists the subtopics of one category and turns a tapped row into a search. The category title
 * arrives in the KEY_TITLE extra; onCreate stores it and builds the list at once, picking a string
 * array resource by resolving the title through QuizletCategory.fromString. onStart puts the title
 * in the action bar. A tapped row's text becomes the SearchManager.QUERY of a new SearchActivity,
 * so the row strings themselves are the search terms.
 */
package com.allen.flashcardsfree;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.allen.flashcardsfree.data.QuizletCategory;

public class QuizletSubCategoryFragment extends ListFragment {
	
	/**
	 * The same array backs the list adapter and the click handler, so row positions index straight
	 * into it.
	 */
	private String[] mCategories;
	private String mTitle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getActivity().getIntent().getExtras();
		// The title serves twice: as the action bar text and as the key that selects which
		// subtopic array to load.
		mTitle = extras.getString(QuizletHomeActivity.KEY_TITLE);
		// The adapter is set before the view exists; ListFragment keeps it and attaches it to the
		// list once the view is created.
		this.setupList();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		((BaseActivity) getActivity()).getActivityHelper().setActionBarTitle(mTitle);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // ListFragment looks up a ListView with id android.R.id.list in this layout to show
        // mCategories.
        return inflater.inflate(R.layout.fragment_quizlet_category, container, false);
    }
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent(this.getActivity(), SearchActivity.class);
		// Position maps directly into mCategories because the adapter was built from that array;
		// for example, tapping the third row searches for mCategories[2].
		i.putExtra(SearchManager.QUERY, mCategories[position]);
		this.startActivity(i);
	}
	
	private void setupList() {
		// The list contents depend only on which category the title resolves to, with each case
		// loading its own string array resource.
		QuizletCategory category = QuizletCategory.fromString(mTitle);
		
		switch (category) {
		case ANTHROPOLOGY:
			mCategories = getResources().getStringArray(R.array.quizlet_anthro);
			break;
		case AUTHORS:
			mCategories = getResources().getStringArray(R.array.quizlet_authors);
			break;
		case BOOKS:
			mCategories = getResources().getStringArray(R.array.quizlet_books);
			break;
		case MUSIC:
			mCategories = getResources().getStringArray(R.array.quizlet_music);
			break;
		case CIVICS:
			mCategories = getResources().getStringArray(R.array.quizlet_civics);
			break;
		case COUNTRIES:
			mCategories = getResources().getStringArray(R.array.quizlet_countries);
			break;
		case HISTORY:
			mCategories = getResources().getStringArray(R.array.quizlet_history);
			break;
		case LITERATURE:
			mCategories = getResources().getStringArray(R.array.quizlet_literature);
			break;
		case VISUAL_ARTS:
			mCategories = getResources().getStringArray(R.array.quizlet_visual_arts);
			break;
		case PERFORMING_ARTS:
			mCategories = getResources().getStringArray(R.array.quizlet_performing_arts);
			break;
		case AP_TESTS:
			mCategories = getResources().getStringArray(R.array.quizlet_ap);
			break;
		case COLLEGE_TESTS:
			mCategories = getResources().getStringArray(R.array.quizlet_college_admission);
			break;
		case GRAD_TESTS:
			mCategories = getResources().getStringArray(R.array.quizlet_grad_school);
			break;
		case OTHER_TESTS:
			mCategories = getResources().getStringArray(R.array.quizlet_other_tests);
			break;
		case CHEMISTRY:
			mCategories = getResources().getStringArray(R.array.quizlet_chemistry);
			break;
		case MATH:
			mCategories = getResources().getStringArray(R.array.quizlet_math);
			break;
		case PHYSICS:
			mCategories = getResources().getStringArray(R.array.quizlet_physics);
			break;
		case LIFE_SCI:
			mCategories = getResources().getStringArray(R.array.quizlet_life_sciences);
			break;
		case ENGINEERING:
			mCategories = getResources().getStringArray(R.array.quizlet_engineering);
			break;
		case EARTH_SCI:
			mCategories = getResources().getStringArray(R.array.quizlet_earth_sciences);
			break;
		case CITIES:
			mCategories = getResources().getStringArray(R.array.quizlet_cities);
			break;
		case REGIONS:
			mCategories = getResources().getStringArray(R.array.quizlet_regions);
			break;
		case RELIGION:
			mCategories = getResources().getStringArray(R.array.quizlet_religion);
			break;
		case BUSINESS_FINANCE:
			mCategories = getResources().getStringArray(R.array.quizlet_business_finance);
			break;
		case COMP_PROG:
			mCategories = getResources().getStringArray(R.array.quizlet_comp_eng);
			break;
		case HEALTH_MED:
			mCategories = getResources().getStringArray(R.array.quizlet_health_med);
			break;
		case LAW:
			mCategories = getResources().getStringArray(R.array.quizlet_law);
			break;
		case HEALTH_SCI:
			mCategories = getResources().getStringArray(R.array.quizlet_health_sciences);
			break;
		case OTHER_CAREERS:
			mCategories = getResources().getStringArray(R.array.quizlet_other_prof);
			break;
		case PARTS_SPEECH:
			mCategories = getResources().getStringArray(R.array.quizlet_parts_speech);
			break;
		case ENG_EURO:
			mCategories = getResources().getStringArray(R.array.quizlet_english_european);
			break;
		case ASIAN_PACIFIC:
			mCategories = getResources().getStringArray(R.array.quizlet_asian_pacific);
			break;
		case CHINESE:
			mCategories = getResources().getStringArray(R.array.quizlet_chinese);
			break;
		case JAPANESE:
			mCategories = getResources().getStringArray(R.array.quizlet_japanese);
			break;
		case MIDDLE_EASTERN:
			mCategories = getResources().getStringArray(R.array.quizlet_middle_eastern);
			break;
		case INDIAN:
			mCategories = getResources().getStringArray(R.array.quizlet_indian);
			break;
		case SLAVIC:
			mCategories = getResources().getStringArray(R.array.quizlet_slavic);
			break;
		case OTHER_LANG:
			mCategories = getResources().getStringArray(R.array.quizlet_other_lang);
			break;
		case OTHER:
			mCategories = getResources().getStringArray(R.array.quizlet_other);
			break;
		} 
		
		// simple_list_item_1 shows each string as a single-line text row.
		this.setListAdapter(new ArrayAdapter<String>(
				this.getActivity(), android.R.layout.simple_list_item_1, mCategories));			
	}
}
