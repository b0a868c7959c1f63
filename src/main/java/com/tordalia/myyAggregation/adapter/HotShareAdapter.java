/*
 * Binds each Rank of the list to an item_hot_share row, showing one address line and a formatted
 * update time; the items and the inflating context come from GenericAdapter.
 */
package com.tordalia.myyAggregation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.bean.RoadlenResourceShareLocationRankListBean.Rank;
import com.tordalia.myyAggregation.util.DateUtil;

import java.util.List;

import xcoding.commons.ui.adapterview.GenericAdapter;

/**
 * The hot share list: each rank's address and time.
 */
public class HotShareAdapter extends GenericAdapter<Rank> {

	public HotShareAdapter(Context context, List<Rank> ranks) {
		super(context, ranks);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed in; both text fields are set
		// again below, so a reused row keeps no stale text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_share, parent, false);
		}
		Rank rank = getItem(position);
		// Prefers locationStreet and falls back to location only when the street is null or empty.
		String street = TextUtils.isEmpty(rank.locationStreet) ? rank.location : rank.locationStreet;
		// City and street are joined by one space: city "A" with street "B" gives "A B", no city
		// gives "B", and a null street leaves "A " with its trailing space.
		String address = (TextUtils.isEmpty(rank.locationCity) ? "" : rank.locationCity + " ") + (street == null ? "" : street);
		((TextView) convertView.findViewById(R.id.hot_share_address)).setText(address);
		((TextView) convertView.findViewById(R.id.hot_share_time)).setText(
				TextUtils.isEmpty(rank.lastUpdateTime) ? "" : DateUtil.setTime2(rank.lastUpdateTime));
		return convertView;
	}
}
