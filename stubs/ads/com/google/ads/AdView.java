/*
 * Stand-in for the ad service's banner view (com.google.ads.AdView). The ad service is not
 * rebuilt: this is a plain, empty View so that the layouts and CardFragment that name it run.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loads and shows no ad, unlike the real AdView banner.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
