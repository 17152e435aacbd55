package com.allen.flashcardsfree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import stubs.QuizletStub;
import stubs.StudyStackStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the launcher activity, HomeActivity, under Robolectric with the stand-ins
 * of Quizlet and StudyStack running, prints what the screen shows and saves a screenshot as
 * target/home.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws IOException {
		startStubs("stubs/quizlet-data.json", "stubs/studystack-data.json");
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Runs the work posted to the main looper, so the printed screen includes what it
		// delivers.
		shadowOf(home.getMainLooper()).idle();
		System.out.println("Screen of " + home.getClass().getSimpleName() + ":");
		System.out.println(screenText(home.getWindow().getDecorView()));
		File png = screenshot(home, "home");
		System.out.println("Screenshot: " + png.getPath());
	}

	/** Starts both stand-ins on their data files and points the app at them. */
	public static void startStubs(String quizletData, String studyStackData) throws IOException {
		// Each stub's start returns its address, which is stored under the service's property.
		System.setProperty("quizlet.url", new QuizletStub().start(quizletData));
		System.setProperty("studystack.url", new StudyStackStub().start(studyStackData));
	}

	/** The texts and button descriptions of the shown views, one a line, in screen order. */
	public static String screenText(View view) {
		StringBuilder text = new StringBuilder();
		// An invisible or gone view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// An empty TextView falls back to its content description; a group never prints its own
		// description, only its children's content.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		} else if (view.getContentDescription() != null && !(view instanceof ViewGroup)) {
			text.append('[').append(view.getContentDescription()).append("]\n");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				text.append(screenText(group.getChildAt(i)));
			}
		}
		return text.toString();
	}

	/** Draws the activity's window into target/NAME.png. */
	public static File screenshot(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so the window must already be laid out, as
		// setup() leaves it.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist; FileOutputStream does not create it.
		File png = new File("target", name + ".png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}
}
