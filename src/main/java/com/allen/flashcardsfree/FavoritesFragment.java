/*
 * Lists the user's favorite decks from the local favorites table and opens a chosen deck in
 * CardActivity with its deck id and deck type. A long press offers deletion after a confirmation
 * dialog. The options menu syncs favorites for a username through StudyStackAdapter and remembers
 * that username in shared preferences. FavoritesSyncTask shows a progress dialog, runs
 * syncFavorites on a background thread, then uses the result code to choose between an error
 * toast, a nothing-found toast or reloading the list. mDialog holds the current dialog so onDetach
 * can dismiss it, and mActivity is cleared on detach so a late sync result does nothing.
 */
package com.allen.flashcardsfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allen.flashcardsfree.data.StudyStackAdapter;
import com.allen.flashcardsfree.data.StudyStackData;
import com.allen.flashcardsfree.database.FavoritesDbAdapter;
import com.allen.flashcardsfree.database.FlashcardsDbHelper;

import java.io.IOException;

public class FavoritesFragment extends ListFragment {
		
	/**
	 * Makes setEmptyText run once per fragment instance even when onActivityCreated runs again.
	 */
	private boolean mHasSetEmptyText = false;
	
	private Activity mActivity;
	private FavoritesDbAdapter mFavoritesDb;
	
	/**
	 * Holds whichever dialog was created last: the sync input, a delete confirmation or the sync
	 * progress dialog.
	 */
	private AlertDialog mDialog;
	
	/**
	 * Item id for the context menu's single delete entry.
	 */
	private static final int DELETE_ID = Menu.FIRST;
	
	private static final String TAG = "FavoritesFragment";
	private static final String KEY_USERNAME = "key_username";
	private static final String FAV_PREF = "favoritesPreferences";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mActivity = getActivity();
        
        FlashcardsDbHelper dbHelper = FlashcardsDbHelper.getDbHelper(mActivity);
        // The database is opened before the favorites adapter takes its handle.
        dbHelper.open();
		mFavoritesDb = new FavoritesDbAdapter(dbHelper.getDb());
        
        setHasOptionsMenu(true);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    	
    	if (!mHasSetEmptyText) {
    		setEmptyText(getString(R.string.no_favorites));
    		mHasSetEmptyText = true;
    	}
    	
    	registerForContextMenu(getListView());
    	// The context menu is registered before the list is filled, so long presses on any loaded
    	// row open it.
    	fillData();
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    	// The list id is the favorite row's _id, as CursorAdapter reports it, so the row is read
    	// again to get its deck id and type.
    	Cursor cursor = mFavoritesDb.fetchFavorite(id);
    	
    	long deckId = cursor.getLong(cursor.getColumnIndexOrThrow("deckid"));
    	int type = cursor.getInt(cursor.getColumnIndexOrThrow("decktype"));
    	
    	Intent i = new Intent(mActivity, CardActivity.class);
    	i.putExtra("deck_id", deckId);
    	// The deck type tells CardActivity which source the deck id belongs to.
    	i.putExtra(CardActivity.KEY_CARD_TYPE, type);
    	
    	// This cursor is not managed by the activity, so it is closed here once its values are
    	// read.
    	cursor.close();
    	startActivity(i);
    }
    
    @Override
    public void onDetach() {
    	super.onDetach();
    	
    	//kills the open dialog so that it won't leak the window
    	if ((mDialog != null) && (mDialog.isShowing())) {
    		mDialog.dismiss();
    	}
    	// Cleared so a sync that finishes after detach shows no toast and touches no list.
    	mActivity = null;
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	inflater.inflate(R.menu.favorites_menu_items, menu);
    	super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean success = false;
    	
    	switch(item.getItemId()) {
    		case R.id.menu_sync_favorites:
    			syncFavoritesDialog().show();
    			success = true;
    			break;
    		
    		default:
    			success = super.onOptionsItemSelected(item);
    			break;
    	}
    	
    	return success;
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        
        menu.setHeaderTitle(getString(R.string.options));
        menu.add(0, DELETE_ID, 1, R.string.context_delete);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	boolean success = false;
    	
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        
        // info.id is the row id of the long-pressed favorite; it is bound into the confirmation
        // dialog.
        long rowId = info.id;
        
        switch (item.getItemId()) {
    		case DELETE_ID:
    			deleteDialog(rowId).show();
    			success = true;
    			break;
    			
    		default:
    			success = super.onContextItemSelected(item);
    			break;
        }
        
        return success;
    }
    
    private void fillData() {
		Cursor favoritesCursor = mFavoritesDb.fetchAllFavorites();
		// The activity manages this cursor, so each fillData call hands it a new one without
		// closing the last.
		mActivity.startManagingCursor(favoritesCursor);
		
		//must use an adapter for direct mapping because the deck type
		//cursor column is different than what data we want to set
		FavoritesAdapter adapter = new FavoritesAdapter(mActivity, favoritesCursor);
	    setListAdapter(adapter);
	}
    
    /**
     * Runs on FavoritesSyncTask's background thread. It returns -1 when the fetch throws
     * IOException and 0 when the result is null or empty. Otherwise it returns the number of decks
     * fetched, including ones already stored and skipped, so 5 fetched with 3 already present
     * still returns 5.
     */
    private int syncFavorites(String username) {
    	StudyStackAdapter adapter = new StudyStackAdapter();
    	StudyStackData.StudyStackDeckInfo[] favorites;
    	
    	try {
    		favorites = adapter.fetchUsersFavoritesDecks(username);
    	}
    	
    	catch (IOException e) {
    		Log.v(TAG, "Unable to sync favorites");
    		return -1;
    	}
    	
    	if (favorites == null || favorites.length == 0) {
    		return 0;
    	}
    	
		for(int i = 0; i < favorites.length; i++) {
			long id = favorites[i].getId();
			// Every synced deck is stored with the StudyStack type, which is also the type checked
			// for duplicates.
			int type = CardActivity.STUDY_STACK_TYPE;
			
			//don't allow duplicate entries if deck already a favorite
			if (!mFavoritesDb.containsFavorite(id, type)) {
				mFavoritesDb.createFavorite(id, type, favorites[i].getStackName());
			}
		}
    	
    	return favorites.length;
    }
    
    private void setStudyStackUsernamePreference(String username) {
    	SharedPreferences pref = mActivity.getSharedPreferences(FAV_PREF, Activity.MODE_PRIVATE);
    	SharedPreferences.Editor prefEditor = pref.edit();
    	
    	prefEditor.putString(KEY_USERNAME, username);
    	// commit writes synchronously, so the stored name is readable as soon as the sync task
    	// starts.
    	prefEditor.commit();
    }
    
    private String getStudyStackUsernamePreference() {
    	SharedPreferences pref = mActivity.getSharedPreferences(FAV_PREF, Activity.MODE_PRIVATE);
    	
    	// Returns null when no username has been saved, which leaves the dialog's input empty.
    	return pref.getString(KEY_USERNAME, null);
    }
    
    private AlertDialog syncFavoritesDialog() {
    	final AlertDialog syncDialog = new AlertDialog.Builder(mActivity).create();
    	syncDialog.setTitle(getString(R.string.sync_title));
    	syncDialog.setMessage(getString(R.string.sync_message));
    	
    	final EditText input = new EditText(mActivity);
    	
    	String username = getStudyStackUsernamePreference();
    	if (username != null) {
    		input.setText(username);
    	}
    	
    	syncDialog.setView(input);
    	
    	syncDialog.setButton(getString(R.string.sync), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The name is stored before syncing so onPostExecute can read it back for its
				// messages and the next dialog can prefill it.
				setStudyStackUsernamePreference(input.getText().toString());
				new FavoritesSyncTask().execute(input.getText().toString());
			}
		});
    	
    	syncDialog.setButton2(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				syncDialog.cancel();
			}
		});
    	
    	// Recorded so onDetach can dismiss the dialog if it is still on screen.
    	mDialog = syncDialog;
    	return syncDialog;
    }
    
    /**
     * rowId is final so the OK listener can capture it.
     */
    private AlertDialog deleteDialog(final long rowId) {
    	AlertDialog confirmDialog = new AlertDialog.Builder(mActivity).create();
    	confirmDialog.setTitle(getString(R.string.confirm));
    	confirmDialog.setMessage(getString(R.string.fav_remove_msg));
  		
    	confirmDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mFavoritesDb.deleteFavorite(rowId);
				// The list is reloaded so the removed favorite disappears from it.
				fillData();
			}
		});
  		
    	confirmDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
  		
    	mDialog = confirmDialog;
    	return confirmDialog;
    }
    
    private class FavoritesSyncTask extends AsyncTask<String, Void, Integer> {
    	
    	@Override
    	protected void onPreExecute() {
    		// The indeterminate progress dialog replaces mDialog, so onDetach dismisses it if the
    		// fragment leaves during a sync.
    		mDialog = ProgressDialog.show(mActivity, getString(R.string.syncing_dialog_title), getString(R.string.syncing_dialog_msg), true);
    	}
    	
		@Override
		protected Integer doInBackground(String... params) {
			String username = params[0];
			// Runs off the main thread; only network and database work happens here, and no views
			// are touched.
			return syncFavorites(username);
		}
		
		@Override
	    protected void onPostExecute(Integer result) {
			// The progress dialog is dismissed before the detach check, so it never stays up after
			// the task ends.
			mDialog.dismiss();
			// Once detached, mActivity is null and nothing is shown.
			if (mActivity == null) {
				return;
			}
			
			String username = getStudyStackUsernamePreference();
			
			// Result -1 means the fetch failed and 0 means nothing came back; both toasts append
			// the stored username.
			if (result == -1) {
				String errorMsg = getString(R.string.sync_error) + " " + username;
				Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
			}
			
			else if (result == 0) {
				String noSyncMsg = getString(R.string.sync_no_decks) + " " + username;
				Toast.makeText(mActivity, noSyncMsg, Toast.LENGTH_SHORT).show();
			}
			
			else {
				// A positive count means rows may have been inserted, so the list is rebuilt from
				// a fresh cursor.
				fillData();
			}
	    }
    }
    
    private class FavoritesAdapter extends CursorAdapter {
    	/**
    	 * A separate field from the outer mActivity, which onDetach nulls; newView inflates
    	 * through this one.
    	 */
    	private Activity mActivity;
    	
    	public FavoritesAdapter(Activity activity, Cursor c) {
			super(activity, c);
    		mActivity = activity;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
    		String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
    		int type = cursor.getInt(cursor.getColumnIndexOrThrow("decktype"));
    		
    		TextView titleView = (TextView) view.findViewById(R.id.deck_title);
    		titleView.setText(name);
    		
    		TextView subtitleView = (TextView) view.findViewById(R.id.deck_subtitle);
    		
    		String subtitle = "";
    		
    		// An unknown type matches no case and leaves the subtitle empty.
    		switch (type) {
	    		case CardActivity.QUIZLET_TYPE:
	    			subtitle = getString(R.string.type_quizlet);
	    			break;
	    			
	    		case CardActivity.LOCAL_TYPE:
	    			subtitle = getString(R.string.type_local);
	    			break;
	    			
	    		case CardActivity.STUDY_STACK_TYPE:
	    			subtitle = getString(R.string.type_studystack);
	    			break;
    		}
    		
    		subtitleView.setText(subtitle);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Rows are inflated without attaching to the parent; the ListView adds them itself.
			return mActivity.getLayoutInflater().inflate(R.layout.list_item_deck, parent, false);
		}
    }
}
