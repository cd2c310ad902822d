/*
 * An ImageView whose measured height is forced to equal its measured width, making each gallery
 * cell square.
 */
package com.zenlerix.me.bald.free.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Celda de la galeria: tan alta como ancha.
 */
public class SquareImage extends ImageView {

	public SquareImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Measures normally first, then reuses the width: a 360-pixel-wide cell becomes 360 tall
		// whatever its image.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
