/*
 * Browses the StudyStack category tree one level at a time. The parent id comes from the launching
 * intent, defaulting to 0, and a background task fetches that level's categories through
 * StudyStackAdapter. A full category list passed in the extras is handed to the adapter. That list
 * is used to decide whether a tapped category has children. If it does, another category screen
 * opens for it, carrying the same full list; otherwise the decks screen opens at page 1 for that
 * category.
 */
package com.allen.flashcardsfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allen.flashcardsfree.data.StudyStackAdapter;
import com.allen.flashcardsfree.data.StudyStackCategory;

import java.io.IOException;
import java.util.List;

public class StudyStackCategoryFragment extends ListFragment {

	public static final String KEY_NAME = "key_name";
	public static final String KEY_PARENT_ID = "key_parent_id";
	public static final String KEY_FULL_CATEGORY_LIST = "key_category_list";

	private static final String TAG = "StudyStackCategoryFragment";

	private Activity mActivity;
	private StudyStackAdapter mStudyStackAdapter;
	private List<StudyStackCategory> mCategoryList;
	/**
	 * Value used when the intent carries no parent id.
	 */
	private Long mParentId = 0L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mStudyStackAdapter = new StudyStackAdapter();
		mActivity = getActivity();

		// Settings come from the host activity's intent extras, not from fragment arguments.
		Bundle extras = mActivity.getIntent().getExtras();

		if (extras != null) {
			mParentId = extras.containsKey(KEY_PARENT_ID) ? extras
					.getLong(KEY_PARENT_ID) : 0L;

			if (extras.containsKey(KEY_NAME)) {
				((BaseActivity) mActivity).getActivityHelper()
						.setActionBarTitle(extras.getString(KEY_NAME));
			}

			if (extras.containsKey(KEY_FULL_CATEGORY_LIST)) {
				// getParcelableArray returns a Parcelable[], which cannot be cast to
				// StudyStackCategory[] as a whole, so each element is cast into a new array.
				Parcelable[] pArray = extras
						.getParcelableArray(KEY_FULL_CATEGORY_LIST);
				StudyStackCategory[] fullCategoryList = new StudyStackCategory[pArray.length];
				for (int i = 0; i < pArray.length; i++) {
					fullCategoryList[i] = (StudyStackCategory) pArray[i];
				}
				mStudyStackAdapter.setCategoryList(fullCategoryList);
			}
		}

		// The fetch starts in onCreate, before the view exists. The list adapter is set only in
		// onPostExecute.
		new StudyStackCategoryQueryTask().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_list_with_spinner,
				container, false);
	}

	@Override
	public void onListItemClick(ListView list, View view, int position,
			long id) {
		// mCategoryList is the same list the adapter displays, so the clicked position indexes it
		// directly.
		StudyStackCategory category = mCategoryList.get(position);

		if (hasChildCategories(category)) {
			Intent intent = new Intent(mActivity,
					StudyStackCategoryActivity.class);
			intent.putExtra(KEY_NAME, category.getName());
			intent.putExtra(KEY_PARENT_ID, category.getId());
			// The full list is passed on so that the child screen can run the same children check
			// without it being rebuilt.
			intent.putExtra(KEY_FULL_CATEGORY_LIST,
					mStudyStackAdapter.getCategoryList());
			startActivity(intent);
		} else {
			Intent intent = new Intent(mActivity,
					StudyStackDecksActivity.class);
			intent.putExtra(StudyStackDecksFragment.KEY_NAME,
					category.getName());
			intent.putExtra(StudyStackDecksFragment.KEY_PAGE, 1);
			intent.putExtra(StudyStackDecksFragment.KEY_ID, category.getId());
			startActivity(intent);
		}
	}

	/**
	 * Scans the full list for the first entry whose parent id equals the tapped category's id and
	 * stops there. For example, tapping category 12 returns true as soon as any entry has parent
	 * id 12, and false if none does.
	 */
	private boolean hasChildCategories(StudyStackCategory category) {
		boolean hasChild = false;
		StudyStackCategory fullList[] = mStudyStackAdapter.getCategoryList();

		for (int i = 0; i < fullList.length; i++) {
			if (fullList[i].getParentId() == category.getId()) {
				hasChild = true;
				break;
			}
		}

		return hasChild;
	}

	private class StudyStackCategoryAdapter extends
			ArrayAdapter<StudyStackCategory> {

		public StudyStackCategoryAdapter(Context context,
				int textViewResourceId, List<StudyStackCategory> categoryList) {
			super(context, textViewResourceId, categoryList);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(mActivity);
				view = inflater.inflate(android.R.layout.simple_list_item_1,
						null);
			}

			TextView txtView = (TextView) view.findViewById(android.R.id.text1);
			// Reads the name from mCategoryList rather than getItem. Both refer to the list given
			// to the constructor.
			txtView.setText(mCategoryList.get(position).getName());

			return view;
		}

	};

	private class StudyStackCategoryQueryTask extends
			AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = false;
			try {
				mCategoryList = mStudyStackAdapter
						.fetchCategoryList(mParentId);
				success = true;
			} catch (IOException e) {
				Log.v(TAG, "Fetching study stack category list failed");
			}

			// On failure, false makes onPostExecute show an error toast and set no list adapter.
			return success;
		}

		protected void onPostExecute(Boolean success) {

			if (success) {
				setListAdapter(new StudyStackCategoryAdapter(mActivity,
						android.R.layout.simple_list_item_1, mCategoryList));
			} else {
				Toast.makeText(mActivity, R.string.studystack_error_msg,
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
