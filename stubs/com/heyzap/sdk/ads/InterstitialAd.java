// Stand-in for the Heyzap interstitial: it shows nothing.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {

	public static void display(Activity activity) {
	}
}
