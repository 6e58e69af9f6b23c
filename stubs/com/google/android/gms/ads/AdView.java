// Stand-in for Google Mobile Ads' banner AdView (not served by any registry here): an empty view
// that keeps the banner's place; no ad loads or shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This does nothing here, whereas the library fetches and shows a banner.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
