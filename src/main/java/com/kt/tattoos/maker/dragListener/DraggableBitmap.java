package com.kt.tattoos.maker.dragListener;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * One tattoo stamp laid over the photo: its bitmap, its top left corner on the view and its scale.
 */
public class DraggableBitmap {

	Bitmap bitmap;
	float left;
	float top;
	float scale = 1f;

	public DraggableBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Top and left edges count and right and bottom do not: width 64 at scale 0.5 from left 10
	 * covers 10 to under 42.
	 */
	boolean contains(float x, float y) {
		return x >= left && x < left + bitmap.getWidth() * scale && y >= top
				&& y < top + bitmap.getHeight() * scale;
	}

	void draw(Canvas canvas) {
		// Save and restore keep this stamp's move and scale off the next stamp.
		canvas.save();
		canvas.translate(left, top);
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.restore();
	}
}
