/*
 * Shows the cards of one deck from the local card database as a list, and lets the user add, edit
 * or delete them. onCreate reads the deck id from the hosting activity's intent and builds a card
 * adapter over the shared database. onActivityCreated then loads the list through fillData.
 * fillData is also rerun after a delete, after the new-card menu item and whenever the editor
 * activity returns. Tapping a row or choosing the new-card item opens EditCardActivity for this
 * deck, and the row id is passed only when an existing card is being edited.
 */
package com.allen.flashcardsfree;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.CursorAdapter;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allen.flashcardsfree.database.FlashcardsDbHelper;
import com.allen.flashcardsfree.database.LocalCardDbAdapter;

/**
 * Fragment used to display a list of local user created cards
 * 
 */
public class LocalCardListFragment extends ListFragment {

    /**
     * Item id of the only context-menu entry; onContextItemSelected compares the chosen item
     * against it.
     */
    private static final int DELETE_ID = 100;
    private LocalCardDbAdapter mCardDb;
    /**
     * Deck whose cards are listed; set once in onCreate and passed on to every editor this
     * fragment launches.
     */
    private long mDeckId;
    private TextView mEmptyText;
    private ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list_with_spinner, container, false);
        // The view with android.R.id.empty is a progress bar, which the list shows while it has no
        // rows; the separate text view stays hidden until fillData finds the deck really empty.
        mProgressBar = (ProgressBar) root.findViewById(android.R.id.empty);
        mEmptyText = (TextView) root.findViewById(R.id.list_empty);
        mEmptyText.setText(getString(R.string.no_cards2));
        mEmptyText.setVisibility(View.GONE);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlashcardsDbHelper dbHelper = FlashcardsDbHelper.getDbHelper(getActivity());
        mCardDb = new LocalCardDbAdapter(dbHelper.getDb());
        Bundle extras = getActivity().getIntent().getExtras();
        // The launching intent must carry extras, because getExtras would otherwise give null;
        // Bundle.getLong yields 0 when "deck_id" is absent.
        mDeckId = extras.getLong("deck_id");
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Registering the list lets a long press on a row open the delete context menu built in
        // onCreateContextMenu.
        registerForContextMenu(getListView());
        fillData();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // For a CursorAdapter-backed list, id is the row's _id value, so the editor opens that
        // exact card.
        editCard(id);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.card_list_menu_items, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.menu_new_card:
                // With a null id the editor gets only the deck id and so starts a new card;
                // startActivityForResult returns at once, so the fillData below runs before the
                // editor closes and onActivityResult refreshes again afterwards.
                editCard(null);
                fillData();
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
        menu.setHeaderTitle(getString(R.string.context_options));
        menu.add(0, DELETE_ID, 1, R.string.context_delete);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // AdapterContextMenuInfo.id is the _id of the row that was long-pressed.
        long rowId = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id;
        boolean handled = false;

        switch (item.getItemId()) {
            case DELETE_ID:
                mCardDb.deleteCard(rowId);
                fillData();
                handled = true;
                break;
            default:
                handled = super.onContextItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request or result code, triggers a fresh query, so changes
        // saved in the editor appear in the list.
        fillData();
    }

    private void editCard(Long rowId) {
        Intent i = new Intent(getActivity(), EditCardActivity.class);
        i.putExtra("deck_id", mDeckId);
        // Only an existing card passes "_id"; a new card is identified to the editor by the deck
        // id alone.
        if (rowId != null) {
            i.putExtra("_id", rowId);
        }
        startActivityForResult(i, 1);
    }

    private void fillData() {
        // Each call runs a new query for the deck and hands the cursor to the activity to manage
        // across its lifecycle.
        Cursor cardCursor = mCardDb.fetchAllCards(mDeckId);
        getActivity().startManagingCursor(cardCursor);

        CardAdapter adapter = new CardAdapter(getActivity(), cardCursor);
        setListAdapter(adapter);

        // No cards: the spinner is hidden and the message shown; when cards exist, only the
        // message is hidden.
        if (cardCursor.getCount() == 0) {
            mProgressBar.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
        } else {
            mEmptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one row per card cursor row, numbering rows by cursor position.
     */
    private class CardAdapter extends CursorAdapter {
        private final LayoutInflater mInflater;

        public CardAdapter(Context ctx, Cursor c) {
            // Passing true turns on auto-requery, so the adapter re-reads the cursor when its data
            // changes.
            super(ctx, c, true);
            mInflater = LayoutInflater.from(ctx);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            String front = cursor.getString(cursor.getColumnIndexOrThrow("question"));
            String back = cursor.getString(cursor.getColumnIndexOrThrow("answer"));

            TextView frontText = (TextView) view.findViewById(R.id.card_front);
            // Position is zero-based, so the first row with question "Hola" reads "1. Hola".
            frontText.setText(String.format("%d. %s", cursor.getPosition() + 1, front));

            TextView backText = (TextView) view.findViewById(R.id.card_back);
            backText.setText(back);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return mInflater.inflate(R.layout.list_item_card, parent, false);
        }

    }
}
