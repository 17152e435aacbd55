/*
 * Builds the home layout and binds each of its four buttons to start one fixed screen. Each intent
 * is built once in onCreate and reused on every click.
 */
package com.allen.flashcardsfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** The dashboard the app starts on, with a button for each section. */
public class HomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		startOnClick(R.id.home_btn_my_cards, new Intent(this, LocalDecksActivity.class));
		startOnClick(R.id.home_btn_favorite, new Intent(this, FavoritesActivity.class));
		// Only this button adds an extra: the Quizlet screen opens with the GENERAL type. A
		// category pick in QuizletHomeFragment opens the same screen with CATEGORY.
		startOnClick(R.id.home_btn_quizlet, new Intent(this, QuizletHomeActivity.class)
				.putExtra(QuizletHomeActivity.KEY_TYPE, QuizletHomeActivity.GENERAL));
		startOnClick(R.id.home_btn_studystack, new Intent(this, StudyStackCategoryActivity.class));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The home variant of the bar setup runs after the base helper setup.
		getActivityHelper().setupHomeActivity();
	}

	private void startOnClick(int buttonId, final Intent intent) {
		// The listener captures the final intent, so repeated clicks start the same Intent object.
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(intent);
			}
		});
	}
}
