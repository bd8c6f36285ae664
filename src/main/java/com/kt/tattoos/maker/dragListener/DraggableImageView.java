package com.kt.tattoos.maker.dragListener;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the photo as its image and draws the stamps over it in the order they were laid; a finger
 * put down on a stamp makes it active and drags it.
 */
public class DraggableImageView extends ImageView {

	private ArrayList<DraggableBitmap> overlayBitmaps = new ArrayList<DraggableBitmap>();
	private DraggableBitmap activeBitmap;
	private boolean dragging = false;
	private float lastX;
	private float lastY;

	public DraggableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Lays the stamp at the given scale, centred on the view, and makes it the active one. */
	public void addOverlayBitmap(DraggableBitmap stamp, float scale) {
		stamp.scale = scale;
		// Centred by the scaled size: a 400 wide view and a 64 wide stamp at scale 2 give left
		// (400 - 128) / 2 = 136. Before layout the width is 0, so left goes negative.
		stamp.left = (getWidth() - stamp.bitmap.getWidth() * scale) / 2;
		stamp.top = (getHeight() - stamp.bitmap.getHeight() * scale) / 2;
		overlayBitmaps.add(stamp);
		activeBitmap = stamp;
	}

	/** Removes the active stamp; the topmost one left becomes active. */
	public void replaceActiveBitmap() {
		overlayBitmaps.remove(activeBitmap);
		// With none left the active stamp is null; otherwise the last laid, which is drawn on top,
		// becomes active.
		activeBitmap = overlayBitmaps.isEmpty() ? null : overlayBitmaps
				.get(overlayBitmaps.size() - 1);
		invalidate();
	}

	public void removeAll() {
		overlayBitmaps.clear();
		activeBitmap = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (DraggableBitmap stamp : overlayBitmaps) {
			stamp.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			dragging = false;
			// The search runs from the end, so the topmost stamp under the finger wins.
			for (int i = overlayBitmaps.size() - 1; i >= 0 && !dragging; i--) {
				dragging = overlayBitmaps.get(i).contains(x, y);
				if (dragging) {
					activeBitmap = overlayBitmaps.get(i);
				}
			}
		} else if (dragging && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// activeBitmap is set whenever dragging is true, because both are set on the same
			// down.
			activeBitmap.left += x - lastX;
			activeBitmap.top += y - lastY;
			invalidate();
		}
		// Touches that start off every stamp go to ImageView; returning true on a down on a stamp
		// keeps its moves coming here.
		if (!dragging) {
			return super.onTouchEvent(event);
		}
		// Kept only while dragging; the down on a stamp sets them before the first move uses them.
		lastX = x;
		lastY = y;
		return true;
	}
}
