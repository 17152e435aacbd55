/*
 * Walks the Quizlet side of the app: browsing categories and subcategories down to a search,
 * searches by text and by user with their pages, and one set studied, listed, saved, shuffled and
 * quizzed. Search screens are started directly with an ACTION_SEARCH intent carrying the query.
 * The last test makes the service unreachable and checks the message each screen gives.
 */
package com.allen.flashcardsfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.allen.flashcardsfree.LocalDecksTest.fronts;
import static com.allen.flashcardsfree.LocalDecksTest.header;
import static com.allen.flashcardsfree.LocalDecksTest.openDeck;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizletTest extends AppTest {

	/**
	 * Starts SearchActivity with the query under SearchManager.QUERY, as a search intent would
	 * carry it.
	 */
	static Activity search(String query) {
		return start(SearchActivity.class, new Intent(Intent.ACTION_SEARCH)
				.putExtra(SearchManager.QUERY, query));
	}

	static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.actionbar_compat_text)).getText().toString();
	}

	@Test
	public void browseCategoriesSubcategoriesAndSearchTerms() throws Exception {
		// Six general categories; row 0 is "Arts and Literature" and its row 1 is "Books".
		Activity categories = tap(home(), R.id.home_btn_quizlet);
		assertEquals(6, list(categories).getCount());
		click(categories, 0);
		Activity arts = next(categories);
		assertEquals("Arts and Literature", title(arts));
		click(arts, 1);
		Activity books = next(arts);
		assertEquals("Books", title(books));
		assertEquals("Novels\n", text(row(books, 0)));
		// The term row is checked through the intent it would start rather than by opening it: a
		// SearchActivity searching for the term's own text.
		click(books, 0);
		Intent search = shadowOf(books).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("Novels", search.getStringExtra(SearchManager.QUERY));
	}

	@Test
	public void everyCategoryTitleOpensItsList() throws Exception {
		// Each title in the quizlet_general array is opened as a category screen directly, so a
		// title with no subcategories fails here, named in the assertion message.
		String[] general = home().getResources().getStringArray(R.array.quizlet_general);
		for (String category : general) {
			Activity subcategories = start(QuizletHomeActivity.class, new Intent()
					.putExtra(QuizletHomeActivity.KEY_TYPE, QuizletHomeActivity.CATEGORY)
					.putExtra(QuizletHomeActivity.KEY_TITLE, category));
			assertTrue(category, list(subcategories).getCount() > 0);
			// Every subcategory of every category must lead to at least one term.
			for (int i = 0; i < list(subcategories).getCount(); i++) {
				click(subcategories, i);
				Activity terms = next(subcategories);
				assertTrue(category + " / " + title(terms), list(terms).getCount() > 0);
			}
		}
	}

	@Test
	public void searchByTextShowsPagedResults() throws Exception {
		Activity page1 = search("spanish");
		assertEquals("spanish", title(page1));
		// 20 rows on page 1 and a row numbered 21 on page 2 mean "spanish" finds 21 sets.
		assertEquals(20, list(page1).getCount());
		assertEquals("1. Spanish 1\nauthor: ana    cards: 2\n", text(row(page1, 0)));
		assertFalse(page1.findViewById(R.id.search_prev_button).isEnabled());
		Activity page2 = tap(page1, R.id.search_next_button);
		assertEquals("21. Spanish 21\nauthor: ana    cards: 2\n", text(row(page2, 0)));
		assertFalse(page2.findViewById(R.id.search_next_button).isEnabled());
		// Going back from page 2 asks for page 1 through the page_key extra.
		assertEquals(1, tap(page2, R.id.search_prev_button).getIntent().getIntExtra("page_key", 0));

		Activity none = search("zebra");
		// A search with no results shows a toast and closes the screen instead of showing an empty
		// list.
		assertEquals("No results for zebra", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());
	}

	@Test
	public void searchByUserKeepsTheUserAcrossPages() throws Exception {
		Activity categories = tap(home(), R.id.home_btn_quizlet);
		categories.findViewById(R.id.menu_quizlet_user_search).performClick();
		answer("ben", AlertDialog.BUTTON_POSITIVE);
		Activity results = next(categories);
		assertEquals(11, list(results).getCount());
		assertEquals("1. Spanish 2\nauthor: ben    cards: 2\n", text(row(results, 0)));
		results.findViewById(R.id.search_next_button).performClick();
		// The next page is started with the flag that keeps it a search by user.
		assertTrue(shadowOf(results).getNextStartedActivity().getBooleanExtra("query_username_key", false));
	}

	@Test
	public void aSetStudiedListedSavedAndQuizzed() throws Exception {
		Activity results = search("french");
		click(results, 0);
		Activity set = next(results);
		// The title is shown with its entity text as it stands, and the header counts card 1 of 2.
		assertEquals("French caf&eacute; (1/2)", header(set));
		assertEquals(View.VISIBLE, set.findViewById(R.id.quizlet_branding).getVisibility());
		assertEquals(2, fronts(set).size());

		Activity cardList = tap(set, R.id.qmenu_card_list);
		// Card list rows are numbered and also keep the entity text.
		assertEquals("2. th&eacute;\ntea &amp; milk\n", text(row(cardList, 1)));

		set.findViewById(R.id.qmenu_save_local).performClick();
		// Confirming without typing saves under the offered name, by which the saved deck is then
		// opened.
		answer(null, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Deck saved to My cards", ShadowToast.getTextOfLatestToast());
		Activity saved = openDeck("French caf&eacute;");
		assertEquals("French caf&eacute; (1/2)", header(saved));
		assertTrue(fronts(saved).contains("café"));

		set.findViewById(R.id.qmenu_shuffle_cards).performClick();
		// Shuffling reloads the set; idling lets that finish before the count of 2 is checked.
		idle();
		assertEquals(2, fronts(set).size());
		shadowOf(set).clickMenuItem(R.id.qmenu_settings);
		assertEquals(CardPrefs.class, next(set).getClass());
		shadowOf(set).clickMenuItem(R.id.menu_card_quiz);
		Activity quiz = next(set);
		assertEquals("Cards remaining: 2", header(quiz));
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.quiz_btn_bar).getVisibility());
	}

	@Test
	public void anUnreachableServiceShowsItsMessages() throws Exception {
		// While the service can't be reached, a search toasts and finishes, and a set screen
		// opened directly by Quizlet type and id 1 toasts that the deck could not be loaded and
		// finishes.
		unreachable("quizlet.url", () -> {
			Activity results = search("spanish");
			assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
			assertTrue(results.isFinishing());

			Activity set = start(CardActivity.class, new Intent()
					.putExtra(CardActivity.KEY_CARD_TYPE, CardActivity.QUIZLET_TYPE).putExtra("deck_id", 1L));
			assertEquals("The deck could not be loaded", ShadowToast.getTextOfLatestToast());
			assertTrue(set.isFinishing());
		});
	}
}
