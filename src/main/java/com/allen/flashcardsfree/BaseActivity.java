package com.allen.flashcardsfree;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.allen.flashcardsfree.utils.ActivityHelper;

/**
 * Base activity of every screen: it owns the {@link ActivityHelper} that draws the compat
 * action bar.
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * The helper is made in the field initializer, so it exists before onCreate and before any
	 * setContentView call.
	 */
	final ActivityHelper mActivityHelper = ActivityHelper.createInstance(this);

	/**
	 * The bar is built with the layout, so fragments created after it can set the title through
	 * the helper.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		mActivityHelper.setupActionBar(getTitle(), 0);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The menu items exist only once the fragments are created, so the bar's buttons come
		// last.
		mActivityHelper.onPostCreate(savedInstanceState);
	}

	/**
	 * Subclasses call this in onPostCreate, after super, to pick home or sub-activity buttons.
	 */
	public ActivityHelper getActivityHelper() {
		return mActivityHelper;
	}
}
