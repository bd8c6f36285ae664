package com.kt.tattoos.maker.constant;

import android.graphics.Bitmap;

/**
 * Holds the photo picked on the start screen until TattoActivity reads it.
 */
public class Constant {

	/**
	 * One photo at a time; each pick replaces the last.
	 */
	private static Bitmap bitmap;

	public static Bitmap getBitmap() {
		return bitmap;
	}

	public static void setBitmap(Bitmap bitmap) {
		Constant.bitmap = bitmap;
	}
}
