/*
 * Draws a centred row of circles, one per page of the attached ViewPager, with the selected page's
 * circle filled. onPageSelected keeps current in step with the pager. As a Runnable on a
 * main-looper handler, the view also turns the pager into a slideshow: each run moves one page
 * forward, wraps to the first page, and reposts itself after delayTime ms until stopPagerTask
 * removes it.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** One circle per pager page (the current one filled); while the task runs, the pager advances every delay. */
public class LoopCirclePageIndicator extends View implements ViewPager.OnPageChangeListener, Runnable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ViewPager pager;
	private int current;
	/**
	 * In milliseconds. setDelayTime takes effect at the next post.
	 */
	private int delayTime = 3000;

	public LoopCirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// White. The stroke is one dp wide, for the outlined circles.
		paint.setColor(0xFFFFFFFF);
		paint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewPager(ViewPager viewPager) {
		if (pager != null) {
			// Detaches from the old pager, so the old pager no longer moves this indicator.
			pager.removeOnPageChangeListener(this);
		}
		pager = viewPager;
		pager.addOnPageChangeListener(this);
		// onPageSelected fires only on later changes, so the pager's current page is copied here.
		current = pager.getCurrentItem();
		invalidate();
	}

	public void setDelayTime(int ms) {
		delayTime = ms;
	}

	public void startPagerTask() {
		// Removing first means repeated starts never stack two loops that would advance twice per
		// delay.
		handler.removeCallbacks(this);
		handler.postDelayed(this, delayTime);
	}

	public void stopPagerTask() {
		handler.removeCallbacks(this);
	}

	private int getCount() {
		return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	@Override
	public void run() {
		int count = getCount();
		// With no adapter or no pages, the step is skipped but still rescheduled, so pages added
		// later also rotate.
		if (count > 0) {
			pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
		}
		handler.postDelayed(this, delayTime);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		// Each circle is 2r wide with a 2r gap, so the pitch is 4r and the row is (4n-2)r wide.
		// Example: 3 pages, height 20 and width 100 give r=5 and a row 50 wide, with centres at
		// 30, 50 and 70.
		float r = getHeight() / 4f;
		float x = (getWidth() - (count * 4 - 2) * r) / 2 + r;
		for (int i = 0; i < count; i++, x += 4 * r) {
			paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(x, getHeight() / 2f, r, paint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
