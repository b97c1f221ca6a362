/*
 * Image view that zooms with a two-finger pinch, keeping the total scale between 1 and 4. Zoom is
 * centred on the fingers' focus point, and each gesture step adds to one shared matrix.
 */
package com.wellatix.conference.vm.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 显示演示画面的ImageView, 两指缩放(1到4倍)
 */
public class PinchImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private float scale = 1f;
	private final ScaleGestureDetector detector;

	public PinchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// The applied factor keeps the new total inside the range: at scale 3.5 a pinch
				// factor of 1.5 would give 5.25, so the total is clamped to 4 and the factor
				// becomes 4 / 3.5, about 1.14.
				float factor = Math.max(1f, Math.min(4f, scale * d.getScaleFactor())) / scale;
				scale *= factor;
				matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
				// setImageMatrix only takes effect under the MATRIX scale type; until the first
				// pinch the view keeps its layout scale type.
				setScaleType(ScaleType.MATRIX);
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
