// Stand-in for the Leadbolt ad controller: it loads and shows nothing.
package com.ncwabxcgghvej;

import android.content.Context;

public class AdController {

	public AdController(Context context, String sectionId) {
	}

	public void loadAd() {
	}
}
