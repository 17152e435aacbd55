/*
 * Drives the local-deck screens end to end: the deck list, the card pager and its header, the card
 * editor, the card list, card settings and favourites. Each test seeds its own database with
 * deck(), moves through screens by tap, click and context menus, and checks what the views show
 * and which intents and results pass between activities. The helpers find a deck's row from home,
 * read the pager's header, current card and all fronts, and swipe the pager with real touch
 * events.
 */
package com.allen.flashcardsfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.allen.flashcardsfree.database.FavoritesDbAdapter;
import com.allen.flashcardsfree.database.FlashcardsDbHelper;
import com.allen.flashcardsfree.widgets.CardTextView;
import com.allen.flashcardsfree.widgets.Workspace;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocalDecksTest extends AppTest {

	/**
	 * Front and back strings in turn, read in pairs by deck(): these 16 strings make the 8 cards
	 * behind headers such as "Spanish (1/8)".
	 */
	private static final String[] CARDS = { "hola", "hello", "perro", "dog", "gato", "cat",
			"casa", "house", "agua", "water", "libro", "book", "rojo", "red", "verde", "green" };

	static Activity openDeck(String name) throws Exception {
		Activity decks = tap(home(), R.id.home_btn_my_cards);
		for (int i = 0; i < list(decks).getCount(); i++) {
			// Row text is the name, a newline, then the card count, so matching name plus newline
			// takes only an exact name: "Span" would not match the row of "Spanish".
			if (text(row(decks, i)).startsWith(name + "\n")) {
				click(decks, i);
				return next(decks);
			}
		}
		throw new AssertionError(name + " not in " + screen(decks));
	}

	static String header(Activity cards) {
		return ((TextView) cards.findViewById(R.id.card_header_title)).getText().toString();
	}

	static Workspace workspace(Activity cards) {
		return (Workspace) cards.findViewById(R.id.workspace);
	}

	static CardTextView card(Activity cards) {
		Workspace workspace = workspace(cards);
		// The card on show is the workspace child at the current screen index, one card per
		// screen.
		return (CardTextView) workspace.getChildAt(workspace.getCurrentScreen());
	}

	static List<String> fronts(Activity cards) {
		List<String> fronts = new ArrayList<String>();
		Workspace workspace = workspace(cards);
		for (int i = 0; i < workspace.getChildCount(); i++) {
			CardTextView card = (CardTextView) workspace.getChildAt(i);
			// Forcing the front side also changes what each card shows, so a card turned to its
			// back is reset by this call; setSide is what sets the text read next.
			card.setSide(CardTextView.Side.FRONT);
			fronts.add(card.getText().toString());
		}
		return fronts;
	}

	static void swipeLeft(Workspace workspace) {
		long t = SystemClock.uptimeMillis();
		// A leftward drag of 240 px over 80 ms, events 20 ms apart and sharing down time t: once a
		// move passes touch slop the workspace takes the gesture, and the release, an average of
		// 3000 px/s leftwards, counts as a fling to the next screen.
		float[] xs = { 280, 240, 160, 80, 40 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, xs[i], 200, 0));
		}
		// Advancing the clock one second lets the 250 ms snap animation run to its end before the
		// screen is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void myDecksListNewRenameDeleteAndOpen() throws Exception {
		deck("Verbs", "comer", "to eat");
		Activity decks = tap(home(), R.id.home_btn_my_cards);
		assertEquals("Verbs\n1 card\n", text(row(decks, 0)));

		decks.findViewById(R.id.menu_new_deck).performClick();
		answer("Animals", AlertDialog.BUTTON_POSITIVE);
		assertEquals("Animals\n0 cards\n", text(row(decks, 1)));

		// Context entry 0 renames the deck; entry 1, used below, deletes it after a confirmation
		// answered without typing.
		contextMenu(decks, 1, 0);
		answer("Pets", AlertDialog.BUTTON_POSITIVE);
		assertEquals("Pets\n0 cards\n", text(row(decks, 1)));

		contextMenu(decks, 0, 1);
		answer(null, AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, list(decks).getCount());
		FlashcardsDbHelper helper = FlashcardsDbHelper.getDbHelper(decks);
		// No card rows remain, so deleting a deck takes its cards with it.
		assertEquals(0, helper.getDb().rawQuery("select * from card", null).getCount());

		click(decks, 0);
		Intent open = shadowOf(decks).getNextStartedActivity();
		assertEquals(CardActivity.class.getName(), open.getComponent().getClassName());
		// 101 is the card type of a local deck, the same value that favourites show as "My cards".
		assertEquals(101, open.getIntExtra(CardActivity.KEY_CARD_TYPE, 0));
		assertEquals(list(decks).getItemIdAtPosition(0), open.getLongExtra("deck_id", 0));
	}

	@Test
	public void cardCountsLeaveNoCursorOpenAsRowsAreBound() throws Exception {
		deck("Verbs", "comer", "to eat");
		deck("Animals");
		Activity decks = tap(home(), R.id.home_btn_my_cards);
		// Rebinding every row must not add managed cursors: the count is the same before and after
		// the card counts are bound again.
		int managed = shadowOf(decks).getManagedCursors().size();
		((BaseAdapter) list(decks).getAdapter()).notifyDataSetChanged();
		assertEquals("Verbs\n1 card\n", text(row(decks, 0)));
		assertEquals(managed, shadowOf(decks).getManagedCursors().size());
	}

	@Test
	public void studyADeckSwipeFlipGoToShuffleAndStar() throws Exception {
		deck("Spanish", CARDS);
		Activity cards = openDeck("Spanish");
		// The header is the deck name with position and count, and it follows the workspace as it
		// moves.
		assertEquals("Spanish (1/8)", header(cards));
		assertEquals("hola", card(cards).getText().toString());
		card(cards).performClick();
		assertEquals("hello", card(cards).getText().toString());

		swipeLeft(workspace(cards));
		assertEquals(1, workspace(cards).getCurrentScreen());
		assertEquals("Spanish (2/8)", header(cards));

		shadowOf(cards).clickMenuItem(R.id.menu_goto_card);
		answer("5", AlertDialog.BUTTON_POSITIVE);
		assertEquals("Spanish (5/8)", header(cards));
		shadowOf(cards).clickMenuItem(R.id.menu_goto_card);
		// A number past the last card, 9 of 8, leaves the position where it was.
		answer("9", AlertDialog.BUTTON_POSITIVE);
		assertEquals("Spanish (5/8)", header(cards));

		// The star adds the deck to the favourites and takes it out again.
		FavoritesDbAdapter favorites = new FavoritesDbAdapter(FlashcardsDbHelper.getDbHelper(cards).getDb());
		long deckId = cards.getIntent().getLongExtra("deck_id", 0);
		cards.findViewById(R.id.card_fav_button).performClick();
		// Each press of the star toggles the favourite keyed by deck id and type 101.
		assertTrue(favorites.containsFavorite(deckId, 101));
		cards.findViewById(R.id.card_fav_button).performClick();
		assertFalse(favorites.containsFavorite(deckId, 101));
	}

	@Test
	public void editCardsAddEditCancelAddAnotherAndDelete() throws Exception {
		deck("Spanish", "hola", "hello");
		Activity cards = openDeck("Spanish");

		Activity editor = tap(cards, R.id.menu_add_card);
		assertEquals("New card", ((TextView) editor.findViewById(R.id.actionbar_compat_text)).getText());
		((EditText) editor.findViewById(R.id.front)).setText("perro");
		((EditText) editor.findViewById(R.id.back)).setText("dog");
		editor.findViewById(R.id.save_button).performClick();
		// The editor's lifecycle is ended by hand and a result then delivered to the card screen,
		// as a return to it would do.
		sLast.pause().stop().destroy();
		// The result is RESULT_CANCELED, so the new card has to appear whatever result code comes
		// back.
		shadowOf(cards).receiveResult(new Intent(cards, EditCardActivity.class), Activity.RESULT_CANCELED, null);
		idle();
		assertEquals("Spanish (1/2)", header(cards));
		assertEquals(List.of("hola", "perro"), fronts(cards));

		// Cancel leaves the current card as it was.
		editor = tap(cards, R.id.menu_edit_card);
		assertEquals("hola", ((EditText) editor.findViewById(R.id.front)).getText().toString());
		((EditText) editor.findViewById(R.id.front)).setText("adios");
		editor.findViewById(R.id.cancel_button).performClick();
		sLast.pause().stop().destroy();
		assertEquals("hola", editCardFront(cards));

		// Add another saves this card and opens an empty editor.
		editor = tap(cards, R.id.menu_edit_card);
		((EditText) editor.findViewById(R.id.front)).setText("hola!");
		// Add another saves the edited card and starts an empty editor from the editor itself.
		editor.findViewById(R.id.edit_new_card).performClick();
		Activity another = next(editor);
		assertEquals("", ((EditText) another.findViewById(R.id.front)).getText().toString());
		assertEquals("hola!", editCardFront(cards));

		// Delete removes the card.
		editor = tap(cards, R.id.menu_edit_card);
		editor.findViewById(R.id.edit_delete_card).performClick();
		// Delete asks for confirmation first; the positive button removes the current card,
		// leaving only perro.
		answer(null, AlertDialog.BUTTON_POSITIVE);
		sLast.pause().stop().destroy();
		shadowOf(cards).receiveResult(new Intent(cards, EditCardActivity.class), Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(List.of("perro"), fronts(cards));
	}

	/** Opens the editor on the current card and reads its front back. */
	private static String editCardFront(Activity cards) throws Exception {
		cards.findViewById(R.id.menu_edit_card).performClick();
		Activity editor = next(cards);
		return ((EditText) editor.findViewById(R.id.front)).getText().toString();
	}

	@Test
	public void cardListNumbersEditsAddsAndDeletes() throws Exception {
		deck("Spanish", "hola", "hello", "perro", "dog");
		Activity cardList = tap(openDeck("Spanish"), R.id.menu_card_list);
		// Rows read as number, a dot, the front, then the back on its own line.
		assertEquals("1. hola\nhello\n", text(row(cardList, 0)));
		assertEquals("2. perro\ndog\n", text(row(cardList, 1)));

		click(cardList, 1);
		Intent edit = shadowOf(cardList).getNextStartedActivity();
		// Opening a row passes its row id as the "_id" extra, while a new card is asked for with
		// no "_id" at all.
		assertEquals(list(cardList).getItemIdAtPosition(1), edit.getLongExtra("_id", 0));
		cardList.findViewById(R.id.menu_new_card).performClick();
		assertFalse(shadowOf(cardList).getNextStartedActivity().hasExtra("_id"));

		// Context entry 0 deletes at once, with no dialog, and the numbers are counted again from
		// 1.
		contextMenu(cardList, 0, 0);
		assertEquals(1, list(cardList).getCount());
		assertEquals("1. perro\ndog\n", text(row(cardList, 0)));
	}

	@Test
	public void settingsShowTheirValuesAndReloadTheCards() throws Exception {
		deck("Spanish", "hola", "hello");
		Activity cards = openDeck("Spanish");
		shadowOf(cards).clickMenuItem(R.id.menu_card_settings);
		PreferenceActivity prefs = (PreferenceActivity) next(cards);
		ListPreference size = (ListPreference) prefs.findPreference("text_size");
		ListPreference font = (ListPreference) prefs.findPreference("font");
		ListPreference color = (ListPreference) prefs.findPreference("text_color");
		// Each list shows its current value as its summary; these are the values with nothing
		// chosen yet.
		assertEquals("Medium", size.getSummary());
		assertEquals("Normal", font.getSummary());
		assertEquals("Black", color.getSummary());

		size.setValue("Large");
		font.setValue("Serif");
		color.setValue("Red");
		assertEquals("Large", size.getSummary());
		assertEquals("Red", color.getSummary());
		// Changing a value sets PREF_CHANGED as the settings screen's result, which is the code
		// the card screen is sent next.
		assertEquals(CardPrefs.PREF_CHANGED, shadowOf(prefs).getResultCode());

		shadowOf(cards).receiveResult(new Intent(cards, CardPrefs.class), CardPrefs.PREF_CHANGED, null);
		idle();
		CardTextView card = card(cards);
		// Large is 32 sp, so the text size in pixels is 32 times scaledDensity.
		assertEquals(32 * cards.getResources().getDisplayMetrics().scaledDensity, card.getTextSize(), 0.01);
		assertEquals(Typeface.SERIF, card.getTypeface());
		assertEquals(Color.RED, card.getCurrentTextColor());
	}

	@Test
	public void favoritesListOpenAndRemove() throws Exception {
		long local = deck("Spanish", "hola", "hello");
		FavoritesDbAdapter favorites = new FavoritesDbAdapter(FlashcardsDbHelper
				.getDbHelper(RuntimeEnvironment.getApplication()).getDb());
		// Types 101, 100 and 102 stand for My cards, Quizlet and StudyStack, the source line each
		// row shows.
		favorites.createFavorite(local, 101, "Spanish");
		favorites.createFavorite(1000, 100, "Spanish Greetings");
		favorites.createFavorite(6001, 102, "French basics");

		Activity list = tap(home(), R.id.home_btn_favorite);
		assertEquals("Spanish\nMy cards\n", text(row(list, 0)));
		assertEquals("Spanish Greetings\nQuizlet\n", text(row(list, 1)));
		assertEquals("French basics\nStudyStack\n", text(row(list, 2)));

		click(list, 2);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(102, open.getIntExtra(CardActivity.KEY_CARD_TYPE, 0));
		assertEquals(6001, open.getLongExtra("deck_id", 0));

		contextMenu(list, 1, 0);
		// The negative button keeps the favourite; only the positive one removes it, from the list
		// and from the database.
		answer(null, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(3, list(list).getCount());
		contextMenu(list, 1, 0);
		answer(null, AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, list(list).getCount());
		assertFalse(favorites.containsFavorite(1000, 100));
	}

	@Test
	public void shuffledOrderSurvivesRotationAndEditsTheCardShown() throws Exception {
		deck("Spanish", CARDS);
		Activity cards = openDeck("Spanish");
		List<String> before = fronts(cards);
		shadowOf(cards).clickMenuItem(R.id.menu_shuffle_cards);
		idle();
		List<String> shuffled = fronts(cards);
		assertNotEquals(before, shuffled);
		assertEquals(0, workspace(cards).getCurrentScreen());

		cards = rotate();
		// After recreation the shuffled order is kept, and the editor opens the card shown first
		// in that order.
		assertEquals(shuffled, fronts(cards));
		assertEquals(shuffled.get(0), editCardFront(cards));
	}

	@Test
	public void emptyDeckShowsTheInstructionsAndNoQuiz() throws Exception {
		deck("Empty");
		Activity cards = openDeck("Empty");
		// An empty deck says so in the header and shows the instruction texts as a card, front and
		// back.
		assertEquals("Empty (no cards)", header(cards));
		assertEquals(cards.getString(R.string.instructions_front), card(cards).getText().toString());
		card(cards).performClick();
		assertEquals(cards.getString(R.string.instructions_back), card(cards).getText().toString());

		shadowOf(cards).clickMenuItem(R.id.menu_card_quiz);
		assertEquals(cards.getString(R.string.no_cards_quiz_msg), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cards).getNextStartedActivity());
	}
}
