// Stand-in for Google Mobile Ads' AdListener (not served by any registry here): no ad ever loads,
// so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
