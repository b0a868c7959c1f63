/*
 * A subclass supplies a layout per view type and a convert step that fills one row. The adapter
 * owns the item list: callers change it through getData, and RecyclerView redraws only after they
 * call a notify method. VH caches each child view by id, so later binds of a recycled row skip
 * findViewById.
 */
package com.tordalia.myyAggregation.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter without a header: rows inflate getLayoutId and are bound by convert.
 */
public abstract class BaseRecyclerNoHeadAdapter<T> extends RecyclerView.Adapter<BaseRecyclerNoHeadAdapter.VH> {
	/**
	 * getData returns this live list, not a copy.
	 */
	private final List<T> data = new ArrayList<>();

	public abstract int getLayoutId(int viewType);

	public abstract void convert(VH holder, T data, int position);

	public List<T> getData() {
		return data;
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot false lets RecyclerView attach the row itself while the parent's layout
		// params still apply.
		return new VH(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
	}

	@Override
	public void onBindViewHolder(VH holder, int position) {
		// The position indexes data directly, since there is no header row to offset.
		convert(holder, data.get(position), position);
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	public static class VH extends RecyclerView.ViewHolder {
		private final SparseArray<View> views = new SparseArray<>();

		public VH(View itemView) {
			super(itemView);
		}

		public View getView(int viewId) {
			View view = views.get(viewId);
			// A missing id stores null, which reads back as a miss, so an absent view is searched
			// again on every call.
			if (view == null) {
				view = itemView.findViewById(viewId);
				views.put(viewId, view);
			}
			return view;
		}
	}
}
