/*
 * Shows the card text size, font and color settings and keeps each entry's summary in step with
 * its stored value. Every change marks the activity result as PREF_CHANGED so the caller can tell
 * that the card display needs updating.
 */
package com.allen.flashcardsfree;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

@SuppressWarnings("deprecation")
/** The settings controller of the application. Deals with setting altering {@link CardTextView} look and feel. */
public class CardPrefs extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/** Result code set when a preference has changed. */
	public static final int PREF_CHANGED = 1;

	private ListPreference mTextSizePref;
	private ListPreference mFontPref;
	private ListPreference mColorPref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settings);

		SharedPreferences sp = getPreferenceScreen().getSharedPreferences();

		mTextSizePref = (ListPreference) findPreference(getString(R.string.text_size_key));
		mFontPref = (ListPreference) findPreference(getString(R.string.font_key));
		mColorPref = (ListPreference) findPreference(getString(R.string.text_color_key));

		setSummaries(sp);

		// The activity registers itself so that each stored change refreshes the summaries and
		// sets the result code.
		sp.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		setSummaries(sp);
		setResult(PREF_CHANGED);
	}

	private void setSummaries(SharedPreferences sp) {
		mTextSizePref.setSummary(sp.getString(getString(R.string.text_size_key),
				getString(R.string.default_text_size)));
		mFontPref.setSummary(sp.getString(getString(R.string.font_key),
				getString(R.string.default_font)));
		// The color summary shows the entry's display label, while size and font show their stored
		// strings directly.
		mColorPref.setSummary(mColorPref.getEntry());
	}

	/** Card themes. */
	public enum Theme {
		CARD_STANDARD, YELLOW_NOTE_PAD;

	}
}
