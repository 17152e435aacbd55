/*
 * Covers the StudyStack side: the category tree, a category's stacks page by page, one stack
 * through study, card list, save, reload and quiz, and syncing a user's favourites, including
 * failures and a sync that ends after its screen was rotated away. Screens are reached by tapping
 * from the home screen, and each newly started activity is picked up in turn.
 */
package com.allen.flashcardsfree;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.allen.flashcardsfree.LocalDecksTest.fronts;
import static com.allen.flashcardsfree.LocalDecksTest.header;
import static com.allen.flashcardsfree.LocalDecksTest.openDeck;
import static com.allen.flashcardsfree.QuizletTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudyStackTest extends AppTest {

	/**
	 * Home, StudyStack, first category, then its first child; in the data these are Languages and
	 * Spanish.
	 */
	static Activity spanishStacks() throws Exception {
		Activity top = tap(home(), R.id.home_btn_studystack);
		click(top, 0);
		Activity languages = next(top);
		click(languages, 0);
		return next(languages);
	}

	@Test
	public void categoryTreeOpensChildrenThenStacks() throws Exception {
		Activity top = tap(home(), R.id.home_btn_studystack);
		assertEquals(2, list(top).getCount());
		assertEquals("Languages\n", text(row(top, 0)));
		click(top, 0);
		Activity languages = next(top);
		assertEquals(StudyStackCategoryActivity.class, languages.getClass());
		assertEquals("Languages", title(languages));
		assertEquals("Spanish\n", text(row(languages, 0)));

		// A category without children opens its stacks.
		click(top, 1);
		// Row 1 has no children, so its stacks open straight away in the decks screen.
		Activity history = next(top);
		assertEquals(StudyStackDecksActivity.class, history.getClass());
		assertEquals("1. Dates\nKey dates\n", text(row(history, 0)));
	}

	@Test
	public void stacksOfACategoryArePaged() throws Exception {
		Activity page1 = spanishStacks();
		assertEquals("Spanish", title(page1));
		// 25 stacks to a page, the same as StudyStackStub.PER_PAGE.
		assertEquals(25, list(page1).getCount());
		// Long descriptions are cut to 75 characters plus "...": four "Long description " of 17
		// characters make 68, and "Long de" brings it to 75.
		String description = "Long description Long description Long description Long description Long de...";
		assertEquals("1. Stack 1\n" + description + "\n", text(row(page1, 0)));
		assertFalse(page1.findViewById(R.id.prev_button).isEnabled());

		Activity page2 = tap(page1, R.id.next_button);
		assertEquals(1, list(page2).getCount());
		// Numbering carries on from page 1, so the single stack here is 26; a short description is
		// kept whole.
		assertEquals("26. Stack 26\nShort\n", text(row(page2, 0)));
		assertTrue(page2.findViewById(R.id.prev_button).isEnabled());

		Activity page3 = tap(page2, R.id.next_button);
		// A page past the last has no stacks, so it toasts and closes.
		assertEquals("No decks here", ShadowToast.getTextOfLatestToast());
		assertTrue(page3.isFinishing());
	}

	@Test
	public void aStackStudiedListedSavedShuffledAndQuizzed() throws Exception {
		Activity stacks = spanishStacks();
		click(stacks, 0);
		Activity stack = next(stacks);
		assertEquals("Stack 1 (1/2)", header(stack));
		// f1 comes first before any shuffle.
		assertEquals("f1", fronts(stack).get(0));

		Activity cardList = tap(stack, R.id.qmenu_card_list);
		assertEquals("1. f1\nb1\n", text(row(cardList, 0)));

		stack.findViewById(R.id.qmenu_save_local).performClick();
		// Accepting the offered name saves the stack as "Stack 1", which then opens with the same
		// header.
		answer(null, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Stack 1 (1/2)", header(openDeck("Stack 1")));

		// A reload replaces the cards rather than adding to them.
		stack.findViewById(R.id.qmenu_shuffle_cards).performClick();
		idle();
		assertEquals(2, fronts(stack).size());
		assertEquals("Stack 1 (1/2)", header(stack));
		shadowOf(stack).clickMenuItem(R.id.qmenu_settings);
		assertEquals(CardPrefs.class, next(stack).getClass());

		shadowOf(stack).clickMenuItem(R.id.menu_card_quiz);
		assertEquals("Cards remaining: 2", header(next(stack)));
	}

	@Test
	public void favoritesSyncOnceEachAndRemembersTheUser() throws Exception {
		Activity favorites = tap(home(), R.id.home_btn_favorite);
		shadowOf(favorites).clickMenuItem(R.id.menu_sync_favorites);
		answer("eve", AlertDialog.BUTTON_POSITIVE);
		// Each favourite row shows the stack name and its source.
		assertEquals(2, list(favorites).getCount());
		assertEquals("Dates\nStudyStack\n", text(row(favorites, 0)));
		assertEquals("Stack 1\nStudyStack\n", text(row(favorites, 1)));

		// The name is offered again, and a second sync adds nothing twice.
		shadowOf(favorites).clickMenuItem(R.id.menu_sync_favorites);
		assertEquals("eve", dialogField().getText().toString());
		answer(null, AlertDialog.BUTTON_POSITIVE);
		// Both of eve's stacks are already listed, so the count stays 2.
		assertEquals(2, list(favorites).getCount());

		shadowOf(favorites).clickMenuItem(R.id.menu_sync_favorites);
		answer("nobody", AlertDialog.BUTTON_POSITIVE);
		// An unknown user gets an empty list back, which is reported as no favourites.
		assertEquals("No favorites found for nobody", ShadowToast.getTextOfLatestToast());

		unreachable("studystack.url", () -> {
			shadowOf(favorites).clickMenuItem(R.id.menu_sync_favorites);
			answer("eve", AlertDialog.BUTTON_POSITIVE);
			assertEquals("Could not sync the favorites of eve", ShadowToast.getTextOfLatestToast());
		});
		// A failed sync leaves the favourites already saved in place.
		assertEquals(2, list(favorites).getCount());
	}

	@Test
	public void aSyncThatEndsAfterARotationShowsNothingOnTheScreenGone() throws Exception {
		Activity favorites = tap(home(), R.id.home_btn_favorite);
		List<Runnable> running = new ArrayList<Runnable>();
		// AsyncTask jobs are queued in this list rather than run, so the sync can be held until
		// after the rotation.
		ShadowPausedAsyncTask.overrideExecutor(running::add);
		shadowOf(favorites).clickMenuItem(R.id.menu_sync_favorites);
		answer("nobody", AlertDialog.BUTTON_POSITIVE);
		favorites = rotate();
		// The held sync finishes only now, for the screen that was destroyed; idling lets its
		// result post.
		running.get(0).run();
		idle();
		// Nothing reaches the user: no toast, and the new screen's list stays empty.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(favorites).getCount());
	}
}
