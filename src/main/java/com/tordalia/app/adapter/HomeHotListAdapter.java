/*
 * Shows each ColumnDataBean of the hot row as a bare ImageView, centre-cropped to the width and
 * height given at construction, and loads imageUrl into it through the shared ImageLoader.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordalia.app.bean.DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean;

import java.util.List;

import xcoding.commons.ui.adapterview.GenericAdapter;

/** The hot recommendations row: images of imgWidth x imgHeight. */
public class HomeHotListAdapter extends GenericAdapter<ColumnDataBean> {
	private int imgWidth;
	private int imgHeight;

	public HomeHotListAdapter(Context context, List<ColumnDataBean> data, int imgWidth, int imgHeight) {
		super(context, data);
		this.imgWidth = imgWidth;
		this.imgHeight = imgHeight;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast works only while every recycled view came from this method; scale type and size
		// are set once, on a new view.
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setLayoutParams(new ViewGroup.LayoutParams(imgWidth, imgHeight));
		}
		ImageLoader.getInstance().displayImage(list.get(position).imageUrl, image);
		return image;
	}
}
