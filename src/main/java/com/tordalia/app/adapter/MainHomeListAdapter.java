/*
 * Binds each ColumnDataBean of the home market list to an item_main_home_list row: the image from
 * imageUrl through the shared ImageLoader, then its name and note as text.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmerio.fuerche.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordalia.app.bean.DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean;

import java.util.List;

import xcoding.commons.ui.adapterview.GenericAdapter;

/** The market list below the home header: image, name and note. */
public class MainHomeListAdapter extends GenericAdapter<ColumnDataBean> {
	public MainHomeListAdapter(Context context, List<ColumnDataBean> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is inflated without attaching it, so the list adds it itself; a recycled row has
		// every field set again below.
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_main_home_list, parent, false);
		ColumnDataBean item = list.get(position);
		ImageLoader.getInstance().displayImage(item.imageUrl, (ImageView) view.findViewById(R.id.market_img));
		((TextView) view.findViewById(R.id.market_name)).setText(item.name);
		((TextView) view.findViewById(R.id.market_note)).setText(item.note);
		return view;
	}
}
