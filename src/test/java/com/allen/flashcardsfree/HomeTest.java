/*
 * Checks the home dashboard: each of its four buttons starts the matching section activity, which
 * shows an expected first row, and each section's bar home button asks for HomeActivity with
 * FLAG_ACTIVITY_CLEAR_TOP set.
 */
package com.allen.flashcardsfree;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

	@Test
	public void dashboardButtonsOpenTheirSectionsAndTheBarLeadsHome() throws Exception {
		// The three arrays are parallel, read at the same index i, so they must keep the same
		// length and order.
		int[] buttons = { R.id.home_btn_my_cards, R.id.home_btn_favorite, R.id.home_btn_quizlet,
				R.id.home_btn_studystack };
		Class<?>[] screens = { LocalDecksActivity.class, FavoritesActivity.class,
				QuizletHomeActivity.class, StudyStackCategoryActivity.class };
		String[] firstRows = { "No decks yet", "No favorites yet", "Arts and Literature", "Languages" };
		for (int i = 0; i < buttons.length; i++) {
			// A fresh home each pass, because tap reads the next activity that this particular
			// home asked for.
			Activity home = home();
			Activity section = tap(home, buttons[i]);
			assertEquals(screens[i], section.getClass());
			assertTrue(screen(section), screen(section).contains(firstRows[i]));

			// The bar's first view is its home button.
			ViewGroup bar = (ViewGroup) section.findViewById(R.id.actionbar_compat);
			bar.getChildAt(0).performClick();
			Intent back = shadowOf(section).getNextStartedActivity();
			assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
			assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
	}
}
