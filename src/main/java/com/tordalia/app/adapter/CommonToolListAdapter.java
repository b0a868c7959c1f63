/*
 * Binds each MoudleConfig to a reused or newly inflated item_common_tool cell: the icon loads
 * through the shared ImageLoader, the name goes into a text view, and the badge shows only when
 * message is non-empty. setData replaces the whole list and then redraws.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmerio.fuerche.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordalia.app.bean.GetApplyModuleConfigBean.MoudleConfig;

import java.util.List;

import xcoding.commons.ui.adapterview.GenericAdapter;

/** The common-tools grid: icon, name and the unread badge (MoudleConfig.message, already capped by the caller). */
public class CommonToolListAdapter extends GenericAdapter<MoudleConfig> {
	public CommonToolListAdapter(Context context, List<MoudleConfig> data) {
		super(context, data);
	}

	public List<MoudleConfig> getData() {
		return list;
	}

	/**
	 * The list is kept by reference, not copied, so later edits to it appear at the next redraw.
	 */
	public void setData(List<MoudleConfig> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, so every widget below must be set again for the new
		// item.
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_common_tool, parent, false);
		MoudleConfig item = list.get(position);
		ImageLoader.getInstance().displayImage(item.icon, (ImageView) view.findViewById(R.id.tool_icon));
		((TextView) view.findViewById(R.id.tool_name)).setText(item.name);
		TextView badge = view.findViewById(R.id.tool_badge);
		badge.setText(item.message);
		// The visibility is set on every call because a reused cell may still show an earlier
		// badge; GONE leaves no gap.
		badge.setVisibility(TextUtils.isEmpty(item.message) ? View.GONE : View.VISIBLE);
		return view;
	}
}
