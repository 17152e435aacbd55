package com.allen.flashcardsfree.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.flashcardsfree.HomeActivity;
import com.allen.flashcardsfree.R;

/**
 * A class that shims newer activity features on older version of the Android
 * platform.
 */
public class ActivityHelper {

    /**
     * Factory method for building the ActivityHelper object.
     */
    public static ActivityHelper createInstance(Activity activity) {
        return new ActivityHelper(activity);
    }

    protected Activity mActivity;
    public static final int MAX_ACTIONBAR_ITEMS = 3;
    /**
     * These menu ids are never turned into actionbar buttons and stay in the regular options menu.
     */
    private static int[] NO_ACTIONBAR_MENU_ITEMS = new int[] {
        R.id.menu_sync_favorites,
        R.id.menu_help
    };

    protected ActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onPostCreate(Bundle savedInstanceState) {
        // Builds the options menu into a SimpleMenu so its first items can be mirrored as
        // actionbar buttons.
        SimpleMenu menu = new SimpleMenu(mActivity);
        mActivity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);

        // Only the first MAX_ACTIONBAR_ITEMS menu items are looked at, e.g. a menu of 5 checks
        // items 0 to 2, and a menu of 2 checks both.
        int nActionBarItems = MAX_ACTIONBAR_ITEMS;
        if (menu.size() < MAX_ACTIONBAR_ITEMS)
            nActionBarItems = menu.size();

        for (int i = 0; i < nActionBarItems; i++) {
            MenuItem item = menu.getItem(i);
            // Excluded ids are skipped, so fewer than three buttons may appear even with a larger
            // menu.
            if (isActionBarItem(item))
                addActionButtonCompatFromMenuItem(item);
        }
    }

    /**
     * Checks each menu item id to see if it should be displayed in actionbar.
     * @param item
     * @return true if should be included in actionbar
     */
    boolean isActionBarItem(MenuItem item) {
        // check to see if option is one of excluded options, return false if it is
        for (int i = 0; i < NO_ACTIONBAR_MENU_ITEMS.length; i++) {
            if (item.getItemId() == NO_ACTIONBAR_MENU_ITEMS[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Base action bar-aware implementation for
     * {@link Activity#onCreateOptionsMenu(android.view.Menu)}. Override!
     * 
     * @return Always false
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // hide menu items that are already shown in the actionbar

        int nActionBarItems = MAX_ACTIONBAR_ITEMS;
        // This uses the same first-three range and exclusion rule as onPostCreate, so exactly the
        // items mirrored as buttons are hidden here.
        if (menu.size() <= MAX_ACTIONBAR_ITEMS) {
            nActionBarItems = menu.size();
        }

        for (int i = 0; i < nActionBarItems; i++) {
            MenuItem item = menu.getItem(i);
            if (isActionBarItem(item)) {
                // Hidden rather than removed, so the item still exists and its button click can
                // route through onMenuItemSelected.
                item.setVisible(false);
            }
        }

        return false;
    }

    /**
     * Base action bar-aware implementation for
     * {@link Activity#onOptionsItemSelected(android.view.MenuItem)}.
     * Override!
     *
     * @return Always false
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void setupHomeActivity() {
    }

    public void setupSubActivity() {
    }

    /**
     * Adds the home button and the title to the actionbar.
     */
    public void setupActionBar(CharSequence title, int itemsMenuResId) {
        ViewGroup bar = getActionBarCompat();
        if (bar != null) {
            LinearLayout.LayoutParams springLayoutParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            springLayoutParams.weight = 1;

            if (title != null) {
                View.OnClickListener homeClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!(mActivity instanceof HomeActivity)) {
                            Intent intent = new Intent(mActivity, HomeActivity.class);
                            // Clears activities above an existing HomeActivity instead of stacking
                            // a new one on top; home taps on HomeActivity itself do nothing.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mActivity.startActivity(intent);
                        }
                    }

                };

                // add icon to actionbar indicating a page that is above
                addActionButtonCompat(R.drawable.ic_title_home, R.string.description_home, homeClickListener, true);

                // The title gets weight 1 with zero width, so it fills the space and pushes later
                // buttons to the right.
                TextView titleText = new TextView(mActivity, null, R.attr.actionbarCompatTextStyle);
                titleText.setId(R.id.actionbar_compat_text);
                titleText.setLayoutParams(springLayoutParams);
                titleText.setText(title);
                bar.addView(titleText);
            }
        }
    }

    /***
     * Returns the {@link ViewGroup} of the compat actionbar, or null if the
     * layout has none.
     * 
     * @return
     */
    public ViewGroup getActionBarCompat() {
        return (ViewGroup) mActivity.findViewById(R.id.actionbar_compat);
    }

    public View addActionButtonCompatFromMenuItem(MenuItem menuItem) {
        final MenuItem item = menuItem;
        ViewGroup bar = getActionBarCompat();
        if (bar == null)
            return null;

        ImageView separator = new ImageView(mActivity, null, R.attr.actionbarCompatSeparatorStyle);
        separator.setLayoutParams(new ViewGroup.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT));

        // create button to place in actionbar
        ImageButton btn = new ImageButton(mActivity, null, R.attr.actionbarCompatButtonStyle);
        // The button carries the menu item's id so it can be found by the same id as the menu
        // entry.
        btn.setId(item.getItemId());
        // Buttons are square, with the width taken from the actionbar height.
        btn.setLayoutParams(new ViewGroup.LayoutParams((int)mActivity.getResources().getDimension(R.dimen.actionbar_compat_height), ViewGroup.LayoutParams.MATCH_PARENT));
        btn.setImageDrawable(item.getIcon());
        btn.setScaleType(ImageView.ScaleType.CENTER);
        btn.setContentDescription(item.getTitle());

        // add onclick listener
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the click as if the menu item were chosen, so the activity handles both
                // paths in one place.
                mActivity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
            }
        });

        // add button to actionbar
        bar.addView(separator);
        bar.addView(btn);

        return btn;
    }

    /***
     * Adds an image button with a separator to the actionbar.
     * 
     * @param iconResId Drawable resource ID of the button icon.
     * @param textResId String resource ID of the content description.
     * @param listener Click listener of the button.
     * @param beforeMenuItems If true, the separator is added after the
     *            button, otherwise before it.
     * 
     * @return The created button, or null if there is no actionbar.
     */
    public View addActionButtonCompat(int iconResId, int textResId, View.OnClickListener listener, boolean beforeMenuItems) {
        ViewGroup bar = getActionBarCompat();
        if (bar == null)
            return null;

        // add separator
        ImageView separator = new ImageView(mActivity, null, R.attr.actionbarCompatSeparatorStyle);
        separator.setLayoutParams(new ViewGroup.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT));

        // create button to place in actionbar
        ImageButton btn = new ImageButton(mActivity, null, R.attr.actionbarCompatButtonStyle);
        btn.setLayoutParams(new ViewGroup.LayoutParams((int)mActivity.getResources().getDimension(R.dimen.actionbar_compat_height), ViewGroup.LayoutParams.MATCH_PARENT));
        btn.setImageResource(iconResId);
        btn.setScaleType(ImageView.ScaleType.CENTER);
        btn.setContentDescription(mActivity.getResources().getString(textResId));

        // add onclick listener
        btn.setOnClickListener(listener);

        // add button to actionbar
        if (!beforeMenuItems)
            bar.addView(separator);
        bar.addView(btn);
        if (beforeMenuItems)
            bar.addView(separator);

        return btn;
    }

    /**
     * Sets the text of the actionbar title view, if present.
     */
    public void setActionBarTitle(CharSequence title) {
        ViewGroup bar = getActionBarCompat();
        if (bar != null) {
            TextView titleText = (TextView) bar.findViewById(R.id.actionbar_compat_text);
            if (titleText != null) {
                titleText.setText(title);
            }
        }
    }
}
