/*
 * Lists the decks in the local deck table and manages them. The options menu creates a deck
 * through a name dialog, a long press offers rename and delete, and a tap opens CardActivity on
 * that deck in local mode. onCreate opens the shared database helper and wraps its database in a
 * deck adapter. fillData re-queries every deck and installs a new LocalDecksAdapter, and each
 * create, rename and delete path calls it after writing. Deleting a deck removes each of its cards
 * through a card adapter before the deck row. Each bound row counts its deck's cards with a
 * separate query.
 */
package com.allen.flashcardsfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.CursorAdapter;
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

import com.allen.flashcardsfree.database.FlashcardsDbHelper;
import com.allen.flashcardsfree.database.LocalCardDbAdapter;
import com.allen.flashcardsfree.database.LocalDeckDbAdapter;

/**
 * Fragment used to display a list of the decks created locally by the user
 * 
 */
public class LocalDecksFragment extends ListFragment {

    /**
     * Context-menu item ids; onContextItemSelected tells the two entries apart by these values.
     */
    private static final int EDIT_ID = 100;
    private static final int DELETE_ID = 101;

    private LocalDeckDbAdapter mLocalDeckDb;
    /**
     * Makes setEmptyText run only on the first onActivityCreated for this fragment instance.
     */
    private boolean mHasSetEmptyText = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlashcardsDbHelper dbHelper = FlashcardsDbHelper.getDbHelper(getActivity());
        // The helper is opened before getDb is read, so the deck adapter receives an open
        // database.
        dbHelper.open();
        mLocalDeckDb = new LocalDeckDbAdapter(dbHelper.getDb());
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (!mHasSetEmptyText) {
            setEmptyText(getString(R.string.no_decks));
            mHasSetEmptyText = true;
        }
        fillData();
        registerForContextMenu(getListView());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.local_deck_menu_items, menu);
        ((BaseActivity) getActivity()).getActivityHelper().onCreateOptionsMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.menu_new_deck:
                newDeckDialog().show();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        long rowId = ((AdapterView.AdapterContextMenuInfo) menuInfo).id;
        // The header shows the stored name of the long-pressed deck, looked up by its _id.
        menu.setHeaderTitle(mLocalDeckDb.getName(rowId));
        menu.add(0, EDIT_ID, 0, R.string.context_edit_name);
        menu.add(0, DELETE_ID, 1, R.string.context_delete);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        long rowId = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id;
        boolean handled = false;

        switch (item.getItemId()) {
            case EDIT_ID:
                // show() does not wait for the user, so this fillData runs before any rename; the
                // dialog's OK handler refreshes again after the update.
                editDeckDialog(rowId).show();
                fillData();
                handled = true;
                break;
            case DELETE_ID:
                // Nothing is deleted here; the deck is removed and the list refreshed only in the
                // dialog's OK handler.
                deleteDialog(rowId).show();
                handled = true;
                break;
            default:
                handled = super.onContextItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent i = new Intent(getActivity(), CardActivity.class);
        // id is the deck's _id; CardActivity receives it as "deck_id" along with the local card
        // type.
        i.putExtra("deck_id", id);
        i.putExtra(CardActivity.KEY_CARD_TYPE, CardActivity.LOCAL_TYPE);
        startActivity(i);
    }

    private void fillData() {
        // Each call re-queries all decks and lets the activity manage the new cursor, replacing
        // the list adapter.
        Cursor localDecksCursor = mLocalDeckDb.fetchAllFlashCards();
        Activity activity = getActivity();
        activity.startManagingCursor(localDecksCursor);
        LocalDecksAdapter adapter = new LocalDecksAdapter(activity, localDecksCursor);
        setListAdapter(adapter);
    }

    private AlertDialog.Builder newDeckDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        final EditText input = new EditText(getActivity());
        alert.setMessage(getString(R.string.enter_deck_name));
        alert.setView(input);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The entered name is trimmed before saving, so "  French " is stored as "French".
                String name = input.getText().toString().trim();
                mLocalDeckDb.createFlashCards(name);
                fillData();
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel closes the dialog without writing anything.
                dialog.cancel();
            }
        });

        return alert;
    }

    private AlertDialog.Builder editDeckDialog(final long deckId) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage(getString(R.string.edit_deck_name));

        final EditText input = new EditText(getActivity());
        // The field is prefilled with the deck's current name so the user edits it rather than
        // retyping it.
        input.setText(mLocalDeckDb.getName(deckId));

        alert.setView(input);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String name = input.getText().toString().trim();
                // The trimmed name replaces the name of the deck with this id, and the list is
                // reloaded to show it.
                mLocalDeckDb.updateFlashCards(deckId, name);
                fillData();
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        return alert;
    }

    private AlertDialog deleteDialog(final long rowId) {
        // confirm by popping up an alert menu
        AlertDialog confirmDialog = new AlertDialog.Builder(getActivity()).create();
        confirmDialog.setTitle(getString(R.string.confirm));
        confirmDialog.setMessage(getString(R.string.delete_deck_msg));

        // Confirming deletes the deck with its cards, then reloads the list.
        confirmDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteDeck(rowId);
                fillData();
            }
        });

        confirmDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only lets the dialog close; the deck is kept.
                return;
            }
        });

        return confirmDialog;
    }

    private void deleteDeck(long deckId) {
        LocalCardDbAdapter cardDb = new LocalCardDbAdapter(FlashcardsDbHelper.getDbHelper(
                getActivity()).getDb());
        // The deck's cards are deleted one by one by their _id, and only then the deck row, so the
        // deck's cards go with it.
        Cursor cardCursor = cardDb.fetchAllCards(deckId);
        getActivity().startManagingCursor(cardCursor);
        for (int i = 0; i < cardCursor.getCount(); i++) {
            cardCursor.moveToPosition(i);
            long id = cardCursor.getLong(cardCursor
                    .getColumnIndexOrThrow("_id"));
            cardDb.deleteCard(id);
        }
        mLocalDeckDb.deleteFlashCards(deckId);
    }

    /**
     * Counts cards by running the deck's card query and reading its row count; this cursor is not
     * managed by the activity, so it is closed here.
     */
    private int getNumCardsInDeck(long deckId) {
        LocalCardDbAdapter cardDb = new LocalCardDbAdapter(FlashcardsDbHelper.getDbHelper(
                getActivity()).getDb());
        Cursor cursor = cardDb.fetchAllCards(deckId);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private class LocalDecksAdapter extends CursorAdapter {
        private Activity mActivity;

        public LocalDecksAdapter(Activity activity, Cursor c) {
            super(activity, c);
            mActivity = activity;

        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            Long rowId = cursor.getLong(cursor
                    .getColumnIndexOrThrow("_id"));
            String name = cursor.getString(cursor
                    .getColumnIndexOrThrow("name"));

            TextView titleView = (TextView) view.findViewById(R.id.deck_title);
            titleView.setText(name);

            TextView subtitleView = (TextView) view.findViewById(R.id.deck_subtitle);
            // One count query runs for every row each time it is bound.
            int nCards = getNumCardsInDeck(rowId);
            // Exactly 1 uses the singular string; any other count, 0 included, uses the plural, so
            // 3 gives "3" plus a space plus the plural word.
            String cardWord = nCards == 1 ? getString(R.string.card) : getString(R.string.cards);
            String subtitle = new StringBuilder(Integer.toString(nCards)).append(" ")
                    .append(cardWord).toString();
            subtitleView.setText(subtitle);

        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Rows are inflated with the activity's inflater, which the adapter keeps from its
            // constructor.
            return mActivity.getLayoutInflater().inflate(R.layout.list_item_deck, parent, false);
        }

    }

}
