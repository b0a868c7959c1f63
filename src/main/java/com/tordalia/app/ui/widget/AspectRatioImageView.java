package com.tordalia.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose height is its width divided by the aspect ratio (width / height). */
public class AspectRatioImageView extends ImageView {
	private float ratio;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAspectRatio(float widthToHeight) {
		ratio = widthToHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (ratio > 0) {
			setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / ratio));
		}
	}
}
