package com.allen.flashcardsfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.allen.flashcardsfree.database.FlashcardsDbHelper;
import com.allen.flashcardsfree.database.LocalCardDbAdapter;
import com.allen.flashcardsfree.database.LocalDeckDbAdapter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** What the app's tests share: screens started as the app starts them, and user actions. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void freshApp() throws Exception {
		// The helper is a process-wide singleton: each test gets its own database.
		Field instance = FlashcardsDbHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Background work runs when it is started; its result is delivered by idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		stubs();
	}

	/**
	 * Static, so the stubs start once per run and keep serving every later test in the same
	 * process.
	 */
	private static boolean sStubsRunning;

	/** Starts the stand-ins of the online services on the tests' own data, once. */
	private static void stubs() throws Exception {
		if (!sStubsRunning) {
			StartApp.startStubs("src/test/resources/quizlet-test.json",
					"src/test/resources/studystack-test.json");
			sStubsRunning = true;
		}
	}

	/** Runs the action with the given service's address pointing where nothing answers. */
	static void unreachable(String property, Runnable action) throws Exception {
		String url = System.getProperty(property);
		System.setProperty(property, "http://127.0.0.1:9");
		try {
			action.run();
		} finally {
			// Restored in finally so a failing action does not leave later tests on the
			// unreachable address.
			System.setProperty(property, url);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last activity started, to recreate it as a rotation does. */
	static ActivityController<? extends Activity> sLast;

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		// Kept so rotate() can recreate it and tests can drive its lifecycle by hand.
		sLast = controller;
		idle();
		return controller.get();
	}

	static Activity rotate() {
		// recreate keeps the same controller; get() then returns the new instance.
		sLast.recreate();
		idle();
		return sLast.get();
	}

	static Activity home() {
		return start(HomeActivity.class, new Intent());
	}

	/** Starts the activity that the given one asked for last. */
	@SuppressWarnings("unchecked")
	static Activity next(Activity from) throws ClassNotFoundException {
		// Takes the intent off the queue; if the activity started nothing it is null and this
		// throws NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	static Activity tap(Activity activity, int viewId) throws ClassNotFoundException {
		activity.findViewById(viewId).performClick();
		idle();
		return next(activity);
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	static View row(Activity activity, int position) {
		ListView list = list(activity);
		// Lists get no real layout here: 320 px wide, unbounded height, laid out 2000 px tall so
		// the rows exist as children.
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
		list.layout(0, 0, 320, 2000);
		// Children are only the visible rows, so positions are counted from the first visible one.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void click(Activity activity, int position) {
		ListView list = list(activity);
		list.performItemClick(row(activity, position), position, list.getItemIdAtPosition(position));
		idle();
	}

	/** Long-presses a row and picks the given entry of its context menu. */
	static void contextMenu(Activity activity, int position, int entry) {
		list(activity).showContextMenuForChild(row(activity, position));
		idle();
		// Under Robolectric the context menu shows as an AlertDialog; entry is the item's index in
		// its list.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(entry);
		idle();
	}

	static String text(View view) {
		return StartApp.screenText(view);
	}

	static String screen(Activity activity) {
		return text(activity.getWindow().getDecorView());
	}

	/** Types into the latest dialog's text field and presses the given button. */
	static void answer(String text, int button) {
		// null leaves the field as it is, for dialogs without one.
		if (text != null) {
			dialogField().setText(text);
		}
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	/** The text field of the latest dialog. */
	static EditText dialogField() {
		// Finds the first EditText, depth first.
		return (EditText) findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	private static View findEditText(View view) {
		if (view instanceof EditText) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findEditText(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Makes a local deck with the given cards, front then back, and returns its id. */
	static long deck(String name, String... sides) {
		FlashcardsDbHelper helper = FlashcardsDbHelper.getDbHelper(RuntimeEnvironment.getApplication()).open();
		long id = new LocalDeckDbAdapter(helper.getDb()).createFlashCards(name);
		// Sides are taken in pairs; an odd count throws ArrayIndexOutOfBoundsException on the last
		// front.
		for (int i = 0; i < sides.length; i += 2) {
			new LocalCardDbAdapter(helper.getDb()).createCard(sides[i], "", sides[i + 1], id);
		}
		return id;
	}
}
