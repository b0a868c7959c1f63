/*
 * Shows a paged, pull-to-refresh list of road-condition posts fetched from the
 * "roadlenUserMobileTakealookEventList" request. onCreate asks for page 0, and the refresh widget
 * asks for later pages through the same onBindData. uiSuccess, the NetWorkHelpInterf callback,
 * clears the list when page 0 returns, appends the page's items and passes the current and total
 * page counts back to the widget. Each row shows a tag, an address, a direction, a time, a clamped
 * speed and a horizontal strip of pictures. Tapping a picture or the row opens
 * MyyHelper.inVideoShare with every picture URL and location detail of that post.
 */
package com.tordalia.myyAggregation.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.adapter.BaseRecyclerNoHeadAdapter;
import com.tordalia.myyAggregation.base.BaseActivity;
import com.tordalia.myyAggregation.bean.RoadlenUserMobileTakealookEventBean;
import com.tordalia.myyAggregation.business.MyyHelper;
import com.tordalia.myyAggregation.net.NetMessageInfo;
import com.tordalia.myyAggregation.net.PackagePostData;
import com.tordalia.myyAggregation.util.DirectionUtils;
import com.tordalia.myyAggregation.util.ImageLoaderUtil;
import com.tordalia.myyAggregation.widget.MyRefreshLayout.MyPulltoRefresh;

public class MyShareActivity extends BaseActivity {
    ImageButton          back;
    MyPulltoRefresh      share_mypulltorefresh;
    /**
     * Row adapter for the refresh widget; its list changes only in uiSuccess, and every view type
     * uses the item_share_edit layout.
     */
    BaseRecyclerNoHeadAdapter<RoadlenUserMobileTakealookEventBean.Data> adapter = new BaseRecyclerNoHeadAdapter<RoadlenUserMobileTakealookEventBean.Data>() {

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_share_edit;
        }

        @Override
        public void convert(final VH holder, final RoadlenUserMobileTakealookEventBean.Data data, int position) {

            holder.getView(R.id.item_share_edit_tag).setVisibility(View.VISIBLE);
            // Only the first tag id is read: ["3","1"] shows tag4, while a null or empty list, or
            // a first id outside "1" to "5", keeps this default tag1.
            String the_tag = getString(R.string.myy_real_time_road_tag1);
            if (data.tagIdList != null && data.tagIdList.size() > 0) {// 路况标签
                switch (data.tagIdList.get(0)) {
                case "1":
                    the_tag = getString(R.string.myy_real_time_road_tag2);
                    break;
                case "2":
                    the_tag = getString(R.string.myy_real_time_road_tag3);
                    break;
                case "3":
                    the_tag = getString(R.string.myy_real_time_road_tag4);
                    break;
                case "4":
                    the_tag = getString(R.string.myy_real_time_road_tag5);
                    break;
                case "5":
                    the_tag = getString(R.string.myy_real_time_road_tag6);
                    break;
                }
            }

            ((TextView) holder.getView(R.id.item_share_edit_tag)).setText(the_tag);
            ((TextView) holder.getView(R.id.item_share_edit_address)).setText(data.locationCity + " " + data.locationStreet);
            ((TextView) holder.getView(R.id.item_share_edit_direction)).setText(DirectionUtils.analysisDirection(data.direction));
            ((TextView) holder.getView(R.id.item_share_edit_time)).setText(data.postTime);

            // data.speed must be a numeric string, because Float.parseFloat throws on null or
            // non-numeric text.
            float speed = Float.parseFloat(data.speed);
            // Examples: -3.2 becomes 0, 0.4 becomes 1, and 45.7 stays 45.7 until the int cast
            // below truncates it to 45.
            if (speed <= 0) {// 计算为负则为0，0~1部分四舍五入为1
                speed = 0;
            } else if (speed < 1) {
                speed = 1;
            }

            ((TextView) holder.getView(R.id.item_share_edit_speed)).setText("时速" + (int) speed + "公里");


            // The edit button in the shared row layout is hidden on this screen.
            holder.getView(R.id.item_share_edit_btn).setVisibility(View.GONE);
            RecyclerView item_recyclerView = (RecyclerView) holder.getView(R.id.item_share_edit_recycler);
            // A new layout manager and picture adapter are built on every bind, so a recycled row
            // never keeps the previous post's strip; the strip is then filled from data.picList.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyShareActivity.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            item_recyclerView.setLayoutManager(linearLayoutManager);
            item_recyclerView.setAdapter(new BaseRecyclerNoHeadAdapter<String>() {

                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.item_takephoto2;
                }

                @Override
                public void convert(VH vh, final String picUrl, int position) {
                    ImageLoaderUtil.loadImage((ImageView) vh.getView(R.id.item_takephoto_iv), picUrl, R.drawable.zhanweitu3);
                    vh.getView(R.id.item_takephoto_iv).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Tapping one picture still passes the post's whole picture list,
                            // copied into an array, not just the tapped URL.
                            String[] urls = new String[data.picList.size()];
                            for (int i = 0; i < urls.length; i++) {
                                urls[i] = data.picList.get(i);
                            }
                            MyyHelper.inVideoShare(MyShareActivity.this, urls, null, data.eventId, false, true, new MyyActivity.ShareShowInfo(data.posLatitude, data.posLongitude, "0", data.speed, data.weather,
                                    data.outsideAirTemp, data.postTime, data.locationCity, data.locationDistrict, data.locationStreet,
                                    data.direction, "2"));
                        }
                    });
                }
            });
            ((BaseRecyclerNoHeadAdapter<String>) item_recyclerView.getAdapter()).getData().clear();
            ((BaseRecyclerNoHeadAdapter<String>) item_recyclerView.getAdapter()).getData().addAll(data.picList);
            ((BaseRecyclerNoHeadAdapter<String>) item_recyclerView.getAdapter()).notifyDataSetChanged();

            // A tap on the row makes the same inVideoShare call as a tap on a picture, with the
            // same arguments.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String[] urls = new String[data.picList.size()];
                    for (int i = 0; i < urls.length; i++) {
                        urls[i] = data.picList.get(i);
                    }
                    MyyHelper.inVideoShare(MyShareActivity.this, urls, null, data.eventId, false, true, new MyyActivity.ShareShowInfo(data.posLatitude, data.posLongitude, "0", data.speed, data.weather,
                            data.outsideAirTemp, data.postTime, data.locationCity, data.locationDistrict, data.locationStreet,
                            data.direction, "2"));
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView and findViewById, or the view lookups return
        // null.
        setContentView(R.layout.activity_my_share);
        back = findViewById(R.id.back);
        initView();
        // Pages start at 0, and uiSuccess treats page 0 as a reload that empties the list.
        onBindData(0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        share_mypulltorefresh = findViewById(R.id.share_mypulltorefresh);
        share_mypulltorefresh.setAdapter(adapter);// 设置滑动加载
        // The widget passes the page number it wants, and the request goes through the same path
        // as the first load.
        share_mypulltorefresh.setRefreshDataListener(new MyPulltoRefresh.RefreshDataListener() {// 监听刷新
            @Override
            public void refreshData(int pageNum) {
                onBindData(pageNum);
            }
        });

    }

    private void onBindData(int pageNo) {
        // The page size is sent as the string "10".
        String param = PackagePostData.roadlenUserMobileTakealookEventList(pageNo, "10");
        // The flag must match the threadName that uiSuccess checks, or the response is ignored.
        netPost("roadlenUserMobileTakealookEventList", param, RoadlenUserMobileTakealookEventBean.class);
    }

    @Override
    public void uiSuccess(NetMessageInfo msg) {
        super.uiSuccess(msg);
        // Responses to other flags are ignored here.
        if ("roadlenUserMobileTakealookEventList".equals(msg.threadName)) {
            RoadlenUserMobileTakealookEventBean data = (RoadlenUserMobileTakealookEventBean) msg.responsebean;
            // Page 0 replaces the list; any later page is appended, so page 1 after page 0 shows
            // up to 20 items.
            if (data.pageNo == 0)
                adapter.getData().clear();
            // The widget's paging state is updated before the items are added, and refreshEnd ends
            // its loading state.
            share_mypulltorefresh.refreshEnd();
            share_mypulltorefresh.setCurrentPage(data.pageNo);
            share_mypulltorefresh.setTotalPage(data.pages);
            adapter.getData().addAll(data.detail.dataList);
            adapter.notifyDataSetChanged();
        }
    }
}
