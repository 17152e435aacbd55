/*
 * Base activity whose menu offers a system search and a search by Quizlet username. onCreatePane
 * returns null, so this class supplies no content of its own. The username option builds a dialog
 * with a text field, and its search button starts SearchActivity with the typed text as the query
 * and a flag marking it as a username query. The most recently built dialog is kept, so onPause
 * can dismiss it if it is still showing.
 */
package com.allen.flashcardsfree;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

public class QuizletBaseSinglePaneActivity extends BaseSinglePaneActivity {

    private AlertDialog mDialog;
    
    @Override
    protected Fragment onCreatePane() {
        return null;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.quizlet_base_menu_items, menu);
        // The helper's own menu handling runs after this activity's items are inflated.
        getActivityHelper().onCreateOptionsMenu(menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids not matched here return false, so other handlers still get a chance at the item.
        boolean handled = true;
        switch (item.getItemId()) {
        case R.id.menu_search:
            goSearch();
            break;
        case R.id.menu_quizlet_user_search:
            searchByUserDialog().show();
            break;
        default:
            handled = false;
            break;
        }
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDialog != null) {
            if (mDialog.isShowing()) mDialog.dismiss();
        }
    }

    private void goSearch() {
        // Opens the search UI with no initial query, no preselected text and empty app data, as a
        // local rather than global search.
        startSearch(null, false, Bundle.EMPTY, false);
    }
    
    /**
     * Every call builds a new dialog and replaces mDialog, so onPause only tracks the latest one.
     */
    private AlertDialog searchByUserDialog() {
        final AlertDialog userSearchDialog = new AlertDialog.Builder(this).create();
        userSearchDialog.setTitle(getString(R.string.search));
        userSearchDialog.setMessage(getString(R.string.quizlet_username_search_msg));
        final EditText input = new EditText(this);

        userSearchDialog.setView(input);
        userSearchDialog.setButton(getString(R.string.search), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(QuizletBaseSinglePaneActivity.this, SearchActivity.class);
                intent.putExtra(SearchManager.QUERY, input.getText().toString());
                intent.putExtra(QuizletSearchResultFragment.KEY_QUERY_USERNAME, true);
                startActivity(intent);
            }
        });
        userSearchDialog.setButton2(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userSearchDialog.cancel();
            }
        });
        mDialog = userSearchDialog;
        return userSearchDialog;
    }
}
