/*
 * A ViewPager adapter over a live list of items, each shown as one ImageView that the ImageLoader
 * fills from the item's string form; callers fill the list through getData and then notify the
 * adapter.
 */
package com.tordalia.myyAggregation.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through image URLs, each shown through the ImageLoader.
 */
public class MyPictureAdapter<T> extends PagerAdapter {
	private final Context context;
	private final List<T> data = new ArrayList<>();

	public MyPictureAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns the adapter's own list, so edits show only after notifyDataSetChanged.
	 */
	public List<T> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the ImageView itself, as returned by instantiateItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// String.valueOf lets T be any type whose string form is the image URL; a null item
		// becomes the text "null".
		ImageLoader.getInstance().displayImage(String.valueOf(data.get(position)), iv);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * PagerAdapter's default answer is POSITION_UNCHANGED, which would keep the old ImageViews
	 * after notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		// Pages are rebuilt whenever the data changes.
		return POSITION_NONE;
	}
}
