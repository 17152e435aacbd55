/*
 * Drives the quiz screen end to end: each test builds a deck, opens it, starts the quiz from the
 * card screen's menu and follows it to the results screen and its card lists. The clock only moves
 * when a test lets the main looper idle for a set time, so the timer text can be checked after
 * each step. The tests cover marking, pausing, rotation, a restore after the process died, and
 * paging of the result lists.
 */
package com.allen.flashcardsfree;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.allen.flashcardsfree.LocalDecksTest.fronts;
import static com.allen.flashcardsfree.LocalDecksTest.header;
import static com.allen.flashcardsfree.LocalDecksTest.openDeck;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizTest extends AppTest {

	/**
	 * Returns the activity that the quiz menu item starts from the deck's card screen.
	 */
	static Activity startQuiz(String deck) throws Exception {
		Activity cards = openDeck(deck);
		shadowOf(cards).clickMenuItem(R.id.menu_card_quiz);
		return next(cards);
	}

	/** Lets the clock run; the timer shows the time 100 ms after each whole second. */
	static void wait(int millis) {
		// Only the main looper's clock moves; by the rule above, 3100 ms reads "Time: 0:03".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String timer(Activity quiz) {
		return ((TextView) quiz.findViewById(R.id.quiz_timer)).getText().toString();
	}

	/**
	 * Gives 2n sides, front then back, so cards(2) yields front 1, back 1, front 2, back 2.
	 */
	static String[] cards(int n) {
		String[] sides = new String[2 * n];
		for (int i = 0; i < n; i++) {
			sides[2 * i] = "front " + (i + 1);
			sides[2 * i + 1] = "back " + (i + 1);
		}
		return sides;
	}

	@Test
	public void quizMarksCardsWithTheTimerAndShowsTheResults() throws Exception {
		deck("Spanish", "hola", "hello", "perro", "dog", "gato", "cat");
		Activity quiz = startQuiz("Spanish");
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.quiz_btn_bar).getVisibility());
		assertEquals("Quiz mode", ((TextView) quiz.findViewById(R.id.actionbar_compat_text)).getText());
		assertEquals("Cards remaining: 3", header(quiz));
		// Sorted, so the check holds whatever order the quiz shows the cards in.
		assertEquals(List.of("gato", "hola", "perro"), sorted(fronts(quiz)));

		wait(3100);
		assertEquals("Time: 0:03", timer(quiz));
		quiz.findViewById(R.id.quiz_btn_known).performClick();
		assertEquals("Cards remaining: 2", header(quiz));

		// Paused, the clock stands and the cards can't be marked.
		quiz.findViewById(R.id.quiz_btn_playpause).performClick();
		// Five seconds pass while paused, yet the timer keeps its 0:03.
		wait(5000);
		assertEquals("Time: 0:03", timer(quiz));
		assertFalse(quiz.findViewById(R.id.quiz_btn_known).isEnabled());
		assertFalse(quiz.findViewById(R.id.quiz_btn_not_known).isEnabled());
		quiz.findViewById(R.id.quiz_btn_playpause).performClick();
		assertTrue(quiz.findViewById(R.id.quiz_btn_known).isEnabled());
		// 3.1 s before the pause plus 2 s after makes 5.1 s, shown as 0:05 in the results.
		wait(2000);

		quiz.findViewById(R.id.quiz_btn_not_known).performClick();
		quiz.findViewById(R.id.quiz_btn_known).performClick();
		assertTrue(quiz.isFinishing());
		Activity results = next(quiz);
		// Screen text before "Quiz results" is cut off; the 3 cards end as 2 known, 1 not known
		// and none unmarked.
		assertEquals("Quiz results\nSpanish\nCards: 3    Time: 0:05\nKnown: 2\nView known\n"
				+ "Not known: 1\nView not known\nUnmarked: 0\nView unmarked\n",
				screen(results).substring(screen(results).indexOf("Quiz results")));
	}

	@Test
	public void rotationKeepsTheRemainingCardsAndTheTime() throws Exception {
		deck("Spanish", "hola", "hello", "perro", "dog", "gato", "cat");
		Activity quiz = startQuiz("Spanish");
		wait(2000);
		quiz.findViewById(R.id.quiz_btn_known).performClick();
		List<String> left = fronts(quiz);
		quiz.findViewById(R.id.quiz_btn_playpause).performClick();
		wait(4000);

		// 2 s before the pause and 1.1 s after the rotation give 0:03, so the 4 s spent paused
		// don't count and the clock runs on the new screen.
		quiz = rotate();
		assertEquals("Cards remaining: 2", header(quiz));
		assertEquals(left, fronts(quiz));
		wait(1100);
		assertEquals("Time: 0:03", timer(quiz));

		quiz.findViewById(R.id.menu_exit_quiz).performClick();
		// Exiting early still opens the results, counting all 3 cards and the 1 known.
		assertTrue(screen(next(quiz)).contains("Cards: 3    Time: 0:03\nKnown: 1\n"));
	}

	@Test
	public void aQuizRestoredAfterTheProcessWasKilledStartsAgain() throws Exception {
		deck("Spanish", "hola", "hello", "perro", "dog", "gato", "cat");
		Activity quiz = startQuiz("Spanish");
		quiz.findViewById(R.id.quiz_btn_known).performClick();
		Bundle state = new Bundle();
		sLast.saveInstanceState(state).pause().stop().destroy();

		sLast = Robolectric.buildActivity(CardActivity.class, quiz.getIntent()).setup(state);
		idle();
		quiz = sLast.get();
		// The mark made before the kill is lost: all 3 cards remain, and no time passes, hence
		// 0:00 below.
		assertEquals("Cards remaining: 3", header(quiz));
		quiz.findViewById(R.id.quiz_btn_known).performClick();
		quiz.findViewById(R.id.menu_exit_quiz).performClick();
		assertTrue(screen(next(quiz)).contains("Cards: 3    Time: 0:00\nKnown: 1\n"));
	}

	@Test
	public void resultListsArePagedByTwenty() throws Exception {
		deck("Numbers", cards(21));
		Activity quiz = startQuiz("Numbers");
		for (int i = 0; i < 21; i++) {
			quiz.findViewById(R.id.quiz_btn_known).performClick();
		}
		Activity results = next(quiz);
		Activity page1 = tap(results, R.id.qr_btn_known);
		assertEquals("Known cards", ((TextView) page1.findViewById(R.id.actionbar_compat_text)).getText());
		// 21 cards make a full page of 20 and a second page of 1, numbered on from 21.
		assertEquals(20, list(page1).getCount());
		assertTrue(text(row(page1, 0)).startsWith("1. front "));
		assertFalse(page1.findViewById(R.id.prev_button).isEnabled());
		Activity page2 = tap(page1, R.id.next_button);
		assertEquals(1, list(page2).getCount());
		assertTrue(text(row(page2, 0)).startsWith("21. front "));
		assertFalse(page2.findViewById(R.id.next_button).isEnabled());
		assertEquals(QuizResultListActivity.class, tap(page2, R.id.prev_button).getClass());

		// No button leads to an empty list.
		results.findViewById(R.id.qr_btn_unknown).performClick();
		// No card is unknown, so this button starts nothing.
		assertEquals(null, shadowOf(results).getNextStartedActivity());
	}

	@Test
	public void exactlyTwentyCardsMakeOnePage() throws Exception {
		deck("Numbers", cards(20));
		Activity quiz = startQuiz("Numbers");
		quiz.findViewById(R.id.menu_exit_quiz).performClick();
		Activity unmarked = tap(next(quiz), R.id.qr_btn_unmarked);
		assertEquals(20, list(unmarked).getCount());
		// Twenty cards fit one page, so the previous/next bar is hidden altogether.
		assertEquals(View.GONE, unmarked.findViewById(R.id.prev_next_button_group).getVisibility());
	}

	/**
	 * Sorts a copy, leaving the given list as it was.
	 */
	private static List<String> sorted(List<String> list) {
		List<String> copy = new ArrayList<String>(list);
		java.util.Collections.sort(copy);
		return copy;
	}
}
