package com.tordalia.myyAggregation.widget.MyRefreshLayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView list with pull to refresh (page 0) and loading of the next page (0-based) when
 * the end is reached while pages remain.
 */
public class MyPulltoRefresh extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private RefreshDataListener listener;
    private int currentPage;
    private int totalPage;
    private boolean loading;

    public MyPulltoRefresh(Context context) {
        this(context, null);
    }

    public MyPulltoRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int count = layoutManager.getItemCount();
                if (!loading && count > 0 && currentPage + 1 < totalPage
                        && layoutManager.findLastVisibleItemPosition() >= count - 1) {
                    load(currentPage + 1);
                }
            }
        });
    }

    private void load(int page) {
        if (listener != null) {
            loading = true;
            listener.refreshData(page);
        } else {
            setRefreshing(false);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setRefreshDataListener(RefreshDataListener listener) {
        this.listener = listener;
    }

    public void refreshEnd() {
        loading = false;
        setRefreshing(false);
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public void setTotalPage(int pages) {
        totalPage = pages;
    }

    public interface RefreshDataListener {
        void refreshData(int pageNum);
    }
}
