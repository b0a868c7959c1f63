/*
 * Shows one shared road item, either a looping video or a swipeable picture set, together with its
 * place, heading, weather, speed and time, and below it a list of hot shares; tapping a list item
 * swaps in that item's media and details. onCreate must call initView before initEvent and
 * initData, because both of those use the found views and the pager adapter. initData fills the
 * screen from intent extras and posts a rank-list request, and the reply in uiSuccess builds the
 * hot list. The fields resourceFileId, dataType, shareUrl, isPic, latitude, longitude and
 * locationStreet are written by initData and by the list click. onClick reads them to share, open
 * the map or toggle the address line.
 */
package com.tordalia.myyAggregation.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.adapter.HotShareAdapter;
import com.tordalia.myyAggregation.adapter.MyPictureAdapter;
import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.myyAggregation.bean.RoadlenGetUserMobileTakealookEventShareURLBean;
import com.tordalia.myyAggregation.bean.RoadlenResourceShareLocationRankListBean;
import com.tordalia.myyAggregation.net.NetMessageInfo;
import com.tordalia.myyAggregation.net.PackagePostData;
import com.tordalia.myyAggregation.bean.Vehicle;
import com.tordalia.myyAggregation.util.AddressUtils;
import com.tordalia.myyAggregation.util.DateUtil;
import com.tordalia.myyAggregation.util.DirectionUtils;
import com.tordalia.myyAggregation.util.PictrueDownloaderUtil;
import com.tordalia.myyAggregation.widget.MyViewVideo;
import com.tordalia.roadlens.RoadLensManager;
import com.tordalia.roadlens.callback.RoadlensCmdCallBack;
import com.tordalia.roadlens.entity.CameraCmd;
import com.tordalia.roadlens.entity.Share;
import com.tordalia.roadlens.entity.ShareLocation;
import com.tordalia.roadlens.entity.UserResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.Arrays;

import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.GenericAdapter;

/**
 * Relies on the superclass for netPost, the uiSuccess, uiError and uiFailure callbacks, and the
 * shareUrl method that opens the share sheet.
 */
public class MyyActivity extends ThreeShareActivity implements
        View.OnClickListener {

    /******控件********/
    private ImageView img_share;
    private ImageView img_back;
    private TextView tv_addressOrll;
    private TextView tv_direction;
    private MyViewVideo myViewVideo;
    private ViewPager viewpager;
    private RelativeLayout viewpager_rela;
    private TextView viewpager_num;
    private ImageButton viewpager_download;
    private ProgressBar pb_load;

    private TextView info_address;
    private TextView info_time;
    private TextView info_speed;
    private TextView info_weather;
    private ImageButton info_map;
    private ListView hotclick_list;

    /******参数********/
    private String mPlayUrl;
    /**
     * Read only when the intent marks the item as pictures; its entries become the pager's data.
     */
    private String[] pictures;
    private String deviceId;
    /**
     * Identifies the shown item. It starts from the intent and is replaced by a list click. It is
     * the event id for person shares and the resource whose share URL is fetched for vehicle
     * shares.
     */
    private String resourceFileId;
    private Vehicle mvehicle;
    private ShareLocation msharelocation;
    private boolean isMyy;
    /**
     * True while the picture pager is visible. It gates the page counter and keeps onResume from
     * restarting the video.
     */
    private boolean isPic;

    /**
     * Always the same object as this; inner callbacks pass it to shareUrl.
     */
    private MyyActivity mActivity;
    private RoadLensManager roadLensManager;
    private String userId;
    private UserResource userResource;
    /**
     * Holds the reply of sendCameraCmd so its resourceFileId can be passed on to getShareUrl.
     */
    private CameraCmd cameraCmd;

    private GenericAdapter adapter;
    /**
     * Null when the intent carries no such extra. The info panel then keeps whatever the layout
     * shows and dataType stays null.
     */
    private ShareShowInfo shareShowInfo;

    /**
     * The value "2" sends the share button to shareUser; any other value, null included, goes to
     * shareVehicle.
     */
    String dataType;
    // 分享的链接
    String shareUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myy2);
        mActivity = this;

        // initEvent and initData both use the views and the pager adapter set up here, so this
        // call must come first.
        initView();

        initEvent();

        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the intent's mPlayUrl is checked here; picking a video from the hot list does not
        // change mPlayUrl. While a picture set shows, the video stays stopped.
        if (myViewVideo != null && !isPic && mPlayUrl != null && mPlayUrl.length() > 0) {
            myViewVideo.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onResume: playback pauses when the screen is hidden and starts again when it
        // returns, if a video URL was given.
        if (myViewVideo != null) {
            myViewVideo.pause();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myViewVideo != null) {
            // stopPlayback releases the player. Nulling the field makes the null checks in onStop
            // and onResume skip the view.
            myViewVideo.stopPlayback();
            myViewVideo = null;
        }
        if (roadLensManager != null) {
            roadLensManager = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation for every path that ends this screen: back, map and video
        // tap.
        overridePendingTransition(0, 0);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        img_back = findView(R.id.img_back);
        tv_addressOrll = findView(R.id.tv_addressOrll);
        tv_direction = findView(R.id.tv_direction);
        img_share = findView(R.id.img_share);

        // video
        myViewVideo = findView(R.id.video);

        // viewpager
        viewpager = findView(R.id.viewpager);
        viewpager_rela = findView(R.id.viewpager_rela);
        viewpager_num = findView(R.id.viewpager_num);
        viewpager_download = findView(R.id.viewpager_download);
        pb_load = findView(R.id.pb_load);

        // info
        info_address = findView(R.id.info_address);
        info_time = findView(R.id.info_time);
        info_speed = findView(R.id.info_speed);
        info_weather = findView(R.id.info_weather);

        info_map = findView(R.id.info_map);
        hotclick_list = findView(R.id.hotclick_list);

        // Each later cast of viewpager.getAdapter() to MyPictureAdapter depends on this adapter
        // staying set.
        MyPictureAdapter mpAdapter = new MyPictureAdapter<>(this);
        viewpager.setAdapter(mpAdapter);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        img_back.setOnClickListener(this);
        tv_addressOrll.setOnClickListener(this);
        img_share.setOnClickListener(this);
        info_map.setOnClickListener(this);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (isPic) {
                    // onPageScrolled reports the leftmost visible page, so the counter updates as
                    // soon as that changes. For example, on page index 2 of 5 it shows "3/5".
                    viewpager_num.setText((position + 1) + "/" + ((MyPictureAdapter) viewpager.getAdapter()).getData().size());
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewpager_download.setOnClickListener(new View.OnClickListener() {
            // Drops further taps while a save is in progress; it is set back to true only when the
            // save result, or a failure, reaches the consumers below.
            boolean enable = true;

            @Override
            public void onClick(View v) {
                if (enable) {
                    enable = false;
                    // The image is loaded and saved on an io thread; the result comes back on the
                    // main thread.
                    Flowable.just((String) ((MyPictureAdapter) viewpager.getAdapter()).getData().get(viewpager.getCurrentItem())).map(new Function<String, Boolean>() {
                        @Override
                        public Boolean apply(String s) throws Exception {
                            return PictrueDownloaderUtil.savePicture(MyyActivity.this, ImageLoader.getInstance().loadImageSync(s));
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                                     @Override
                                     public void accept(Boolean saveSuccess) throws Exception {
                                         enable = true;
                                         if (saveSuccess) {
                                             Toast.makeText(MyyActivity.this, "图片保存成功", Toast.LENGTH_SHORT).show();
                                         }
                                     }
                                 }, new Consumer<Throwable>() {
                                     @Override
                                     public void accept(Throwable throwable) throws Exception {
                                         enable = true;
                                     }
                                 }
                    );
                }

            }
        });

        // Starting again on completion makes the video loop for as long as this screen is open.
        myViewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                myViewVideo.start();
            }
        });

        hotclick_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // hotShareAdapter exists only after the rank-list reply. Before that the list has
                // no adapter, so no click can reach this line.
                RoadlenResourceShareLocationRankListBean.Rank item = (RoadlenResourceShareLocationRankListBean.Rank) hotShareAdapter.getItem(position);
                resourceFileId = item.resId;
                latitude = item.latitude;
                longitude = item.longitude;

                // Only resType "2" selects a person share. Anything else, null included, falls
                // back to a vehicle share.
                if ("2".equals(item.resType)) {
                    dataType = "2";
                } else {
                    dataType = "0";
                }

                // Taking the item's own URL lets the share button skip the fetch. If it is empty,
                // the next share tap fetches a URL again.
                shareUrl = item.shareUrl;
                // If the item has no play URLs, the current media stays on screen while every
                // detail below is still replaced.
                if (item.playUrls != null && item.playUrls.size() > 0) {
                    // A fileType of 1 means a picture set. Any other value plays only the first
                    // URL as a video.
                    if (item.fileType == 1) {
                        isPic = true;
                        // Stops the old video before the pager covers it, so its sound does not go
                        // on behind the pictures.
                        myViewVideo.stopPlayback();
                        ((MyPictureAdapter) viewpager.getAdapter()).getData().clear();
                        ((MyPictureAdapter) viewpager.getAdapter()).getData().addAll(item.playUrls);
                        ((MyPictureAdapter) viewpager.getAdapter()).notifyDataSetChanged();

                        viewpager_rela.setVisibility(View.VISIBLE);
                        viewpager_num.setText("1/" + ((MyPictureAdapter) viewpager.getAdapter()).getData().size());
                    } else {
                        isPic = false;
                        viewpager_rela.setVisibility(View.GONE);

                        myViewVideo.setVideoURI(Uri.parse(item.playUrls.get(0)));
                        myViewVideo.start();
                        // The spinner stays visible until the onPrepared handler hides it, or
                        // until an error does.
                        showLoadVideo();
                    }
                }

                // Puts the address line back into street mode whatever state it was toggled to
                // before, so the coordinate view does not carry over.
                tv_addressOrll.setMaxLines(1);
                showLoLa = true; // the new item's street shows, with its direction
                tv_direction.setVisibility(View.VISIBLE);
                // Reverse geocoding runs only when the item has no city. The latitude and
                // longitude strings are parsed into the point that is looked up.
                if (TextUtils.isEmpty(item.locationCity)) {
                    AddressUtils.getAddress(MyyActivity.this,
                            new LatLonPoint(Double.valueOf(item.latitude), Double
                                    .valueOf(item.longitude)),
                            new GeocodeSearch.OnGeocodeSearchListener() {
                                @Override
                                public void onRegeocodeSearched(
                                        RegeocodeResult regeocodeResult, int i) {
                                    if (regeocodeResult == null) {
                                        return; // the lookup failed
                                    }
                                    // Stored as well as shown, so that toggling back from
                                    // coordinates restores this street.
                                    locationStreet = regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet();
                                    tv_addressOrll.setText(regeocodeResult
                                            .getRegeocodeAddress()
                                            .getStreetNumber().getStreet());
                                    info_address.setText(regeocodeResult
                                            .getRegeocodeAddress()
                                            .getProvince()
                                            + "·"
                                            + regeocodeResult
                                            .getRegeocodeAddress()
                                            .getCity()
                                            + "·"
                                            + regeocodeResult
                                            .getRegeocodeAddress()
                                            .getDistrict());
                                }

                                @Override
                                public void onGeocodeSearched(
                                        GeocodeResult geocodeResult, int i) {
                                }
                            });
                } else {
                    // Falls back to the item's general location when it has no street name.
                    if (!TextUtils.isEmpty(item.locationStreet)) {
                        locationStreet = item.locationStreet;
                    } else {
                        locationStreet = item.location;
                    }
                    tv_addressOrll.setText(locationStreet);

                    info_address.setText(item.locationProvince + "·" + item.locationCity
                            + "·" + item.locationDistrict);
                }

                // An empty direction clears the text rather than leaving the previous item's
                // direction.
                tv_direction.setText(TextUtils.isEmpty(item.direction) ? "" : DirectionUtils
                        .analysisDirection(item.direction));

                // The "unknown" text shows only when both are empty: an empty weather with airTemp
                // "25" shows "25℃", while weather "晴" with airTemp "25" shows "晴 25℃".
                String weatherText = getString(R.string.myy_unknow);
                if (!TextUtils.isEmpty(item.weather)) {
                    weatherText = item.weather + " ";
                }
                if (!TextUtils.isEmpty(item.airTemp)) {
                    weatherText = (TextUtils.isEmpty(item.weather) ? "" : weatherText) + item.airTemp + "℃";
                }
                info_weather.setText(weatherText);

                // An empty speed shows dashes. "0" or a negative value shows the stationary text.
                // "0.4" is raised to 1 and shows "时速 1km". "63.8" is cut to "时速 63km" by the int
                // cast.
                if (TextUtils.isEmpty(item.speed)) {
                    info_speed.setText("时速--km");
                } else {
                    if (Float.parseFloat(item.speed) <= 0) {
                        info_speed.setText("车辆静止");
                    } else {
                        float speed = Float.parseFloat(item.speed);
                        if (speed > 0 && speed < 1) {
                            speed = 1;
                        }
                        info_speed.setText("时速 " + (int) speed + "km");
                    }
                }

                // An empty or null update time blanks the field instead of keeping the old value.
                info_time.setText(item.lastUpdateTime != null && item.lastUpdateTime.length() > 0 ? DateUtil.setTime2(item.lastUpdateTime) : "");
            }
        });

        myViewVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The spinner is hidden half a second after the player is ready, through the
                // main-thread handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showVideo();
                    }
                }, 500);
            }
        });
        myViewVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Hides the spinner. Returning false tells the player the error was not handled
                // here.
                showError();
                return false;
            }
        });
    }

    private String taskId = "myyDescTaskId";

    /**
     * 初始化数据
     */
    private void initData() {

        // A missing string extra comes back as null, and a missing boolean as false. With no
        // extras at all, neither media branch loads anything.
        mPlayUrl = getIntent().getStringExtra("mPlayUrl");
        pictures = getIntent().getStringArrayExtra("pictures");
        deviceId = getIntent().getStringExtra("deviceId");
        resourceFileId = getIntent().getStringExtra("resourceFileId");
        isMyy = getIntent().getBooleanExtra("isMyy", false);
        isPic = getIntent().getBooleanExtra("isPic", false);
        // Where present, its type decides which share path the share button takes.
        shareShowInfo = (ShareShowInfo) getIntent().getSerializableExtra("shareShowInfo");
        if (shareShowInfo != null) {
            dataType = shareShowInfo.type;
        }

        userId = ModuleManager.userId;
        if (roadLensManager == null) {
            roadLensManager = RoadLensManager.getInstance(this);
        }

        if (shareShowInfo != null) {
            // Coordinates stay as strings. They are shown by the address toggle and passed to the
            // map screen.
            latitude = shareShowInfo.posLatitude;
            longitude = shareShowInfo.posLongitude;
            locationStreet = shareShowInfo.street;
        }

        // The intent's isPic flag decides between the picture pager and the video player. The two
        // are never shown together.
        if (isPic) {
            ((MyPictureAdapter) viewpager.getAdapter()).getData().clear();
            ((MyPictureAdapter) viewpager.getAdapter()).getData().addAll(Arrays.asList(pictures));
            ((MyPictureAdapter) viewpager.getAdapter()).notifyDataSetChanged();

            viewpager_rela.setVisibility(View.VISIBLE);
            viewpager_num.setText("1/" + ((MyPictureAdapter) viewpager.getAdapter()).getData().size());
        } else {
            viewpager_rela.setVisibility(View.GONE);

            if (mPlayUrl != null && mPlayUrl.length() > 0) {
                myViewVideo.setVideoURI(Uri.parse(mPlayUrl));
                myViewVideo.start();
                showLoadVideo();
            }
        }

        // The rank-list reply is matched by this same thread name in uiSuccess, where it fills the
        // hot list.
        String param = PackagePostData.roadlenResourceShareLocationRankList("1");
        netPost("roadlenResourceShareLocationRankList", param, RoadlenResourceShareLocationRankListBean.class);

        if (shareShowInfo != null) {
            // Keeps the street on one line; the coordinate toggle later switches it to two.
            tv_addressOrll.setMaxLines(1);
            // Geocoding runs only when all three address parts are empty; otherwise the street
            // fills the first line and city and district follow a fixed "中国·" prefix.
            if (TextUtils.isEmpty(shareShowInfo.city) && TextUtils.isEmpty(shareShowInfo.district) && TextUtils.isEmpty(shareShowInfo.street)) {
                AddressUtils.getAddress(MyyActivity.this,
                        new LatLonPoint(Double.valueOf(shareShowInfo.posLatitude), Double
                                .valueOf(shareShowInfo.posLongitude)),
                        new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(
                                    RegeocodeResult regeocodeResult, int i) {
                                if (regeocodeResult == null) {
                                    return; // the lookup failed
                                }
                                locationStreet = regeocodeResult
                                        .getRegeocodeAddress()
                                        .getStreetNumber().getStreet();
                                tv_addressOrll.setText(locationStreet);
                                info_address.setText(regeocodeResult
                                        .getRegeocodeAddress()
                                        .getProvince()
                                        + "·"
                                        + regeocodeResult
                                        .getRegeocodeAddress()
                                        .getCity()
                                        + "·"
                                        + regeocodeResult
                                        .getRegeocodeAddress()
                                        .getDistrict());
                            }

                            @Override
                            public void onGeocodeSearched(
                                    GeocodeResult geocodeResult, int i) {
                            }
                        });
            } else {
                tv_addressOrll.setText(shareShowInfo.street);
                info_address.setText("中国·" + shareShowInfo.city + "·" + shareShowInfo.district);
            }

            // When no direction is given, the direction view keeps its layout text.
            if (!TextUtils.isEmpty(shareShowInfo.direction)) {
                tv_direction.setText(DirectionUtils
                        .analysisDirection(shareShowInfo.direction));
            }

            if (!TextUtils.isEmpty(shareShowInfo.weather)) {
                info_weather.setText(shareShowInfo.weather + " " + shareShowInfo.outsideAirTemp + "℃");
            }

            // Like the list path, this falls back to "unknown" only when both
            // weather and temperature are empty, e.g. weather empty and temperature "25" gives
            // just "25℃".
            String weatherText = "";
            if (!TextUtils.isEmpty(shareShowInfo.weather)) {
                weatherText = shareShowInfo.weather + " ";
            }
            if (!TextUtils.isEmpty(shareShowInfo.outsideAirTemp)) {
                weatherText = weatherText + shareShowInfo.outsideAirTemp + "℃";
            }
            if (TextUtils.isEmpty(weatherText)) {
                weatherText = getString(R.string.myy_unknow);
            }
            info_weather.setText(weatherText);

            // Follows the same speed rules as the list click: for example "0.5" shows "时速 1km" and
            // "-1" shows the stationary text.
            if (TextUtils.isEmpty(shareShowInfo.speed)) {
                info_speed.setText("时速--km");
            } else {
                if (Float.parseFloat(shareShowInfo.speed) <= 0) {
                    info_speed.setText("车辆静止");
                } else {
                    float speed = Float.parseFloat(shareShowInfo.speed);
                    if (speed > 0 && speed < 1) {
                        speed = 1;
                    }
                    info_speed.setText("时速 " + (int) speed + "km");
                }
            }

            // With no file time, the time field keeps its layout text.
            if (shareShowInfo.fileTime != null && shareShowInfo.fileTime.length() > 0) {
                info_time.setText(DateUtil.setTime2(shareShowInfo.fileTime));
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Separate checks rather than else-if; a view has one id, so at most one branch runs per
        // click.
        int i = v.getId();
        if (i == R.id.img_back) {
            finish();

        }
        if (i == R.id.img_share) {
            // For example, an intent type of "2" or a list item with resType "2" shares a person
            // event. A type of "0" or none shares the vehicle.
            if ("2".equals(dataType)) {
                shareUser(resourceFileId);
            } else {
                shareVehicle();
            }
        }
        if (i == R.id.tv_addressOrll) {
            // Toggles between the street and the raw coordinates. With latitude "30.1" and
            // longitude "120.2", the second state shows "120.2" over "30.1", longitude first, and
            // hides the direction.
            if (showLoLa == false) {
                showLoLa = true;
                tv_addressOrll.setText(locationStreet);
                tv_addressOrll.setMaxLines(1);
                tv_direction.setVisibility(View.VISIBLE);
            } else {
                showLoLa = false;
                tv_addressOrll.setMaxLines(2);
                tv_addressOrll.setText(longitude + "\n" + latitude);
                tv_direction.setVisibility(View.GONE);
            }
        }

        if (i == R.id.info_map) {
            // The map screen receives the current coordinate strings, and this screen finishes
            // right after starting it.
            startActivity(new Intent(MyyActivity.this, MyyMapActivity.class)
                    .putExtra("latitude", latitude)
                    .putExtra("longitude", longitude));
            finish();
        }
        if (i == R.id.video) {
            finish();
        }
    }

    /**
     * 分享车
     */
    private void shareVehicle() {
        // There are three paths. A known shareUrl is shared directly. A resourceFileId is turned
        // into a URL by getShareUrl. With neither, a camera command is sent first and its
        // resourceFileId is then passed to getShareUrl. A fetched URL is not stored in shareUrl,
        // so the next tap fetches again. An empty URL in the reply shows nothing.
        if (TextUtils.isEmpty(shareUrl)) {
            if (TextUtils.isEmpty(resourceFileId)) {
                // The outer callback's success starts the inner getShareUrl request, so the two
                // server calls always run in that order.
                RoadLensManager.getInstance(this).sendCameraCmd(userId, deviceId, cameraType, new RoadlensCmdCallBack() {
                    @Override
                    public void sendSuccess(Object object) {
                        cameraCmd = (CameraCmd) object;
                        RoadLensManager.getInstance(MyyActivity.this).getShareUrl(cameraCmd.resourceFileId, new RoadlensCmdCallBack() {
                            @Override
                            public void sendSuccess(Object object) {
                                Share share = (Share) object;
                                if (!TextUtils.isEmpty(share.url)) {
                                    shareUrl(mActivity, share.url, share.url,
                                            getResources().getString(R.string.share_video),
                                            R.drawable.share_miao);
                                }
                            }

                            @Override
                            public void sendFailture(String msg) {
                                ToastManager.showShort(MyyActivity.this, R.string.toast_share_msg_failture);
                            }
                        }, MyyActivity.this);
                    }

                    @Override
                    public void sendFailture(String msg) {
                        ToastManager.showShort(MyyActivity.this, R.string.toast_share_msg_failture);
                    }
                }, MyyActivity.this);
            } else {
                RoadLensManager.getInstance(this).getShareUrl(resourceFileId, new RoadlensCmdCallBack() {
                    @Override
                    public void sendSuccess(Object object) {
                        Share share = (Share) object;
                        if (!TextUtils.isEmpty(share.url)) {
                            shareUrl(mActivity, share.url, share.url,
                                    getResources().getString(R.string.share_video),
                                    R.drawable.share_miao);
                        }
                    }

                    @Override
                    public void sendFailture(String msg) {
                        ToastManager.showShort(MyyActivity.this, R.string.toast_share_msg_failture);
                    }
                }, MyyActivity.this);
            }
        } else {
            shareUrl(mActivity, shareUrl, shareUrl,
                    getResources().getString(R.string.share_video),
                    R.drawable.share_miao);
        }
    }

    /**
     * 分享人
     */
    private void shareUser(String eventId) {
        // The request's reply goes to uiSuccess, which opens the share sheet, or to uiError or
        // uiFailure, which show a failure toast.
        if (TextUtils.isEmpty(shareUrl)) {
            // 2:人:0:车
            String param = PackagePostData.roadlenGetUserMobileTakealookEventShareURL(eventId);
            netPost("roadlenGetUserMobileTakealookEventShareURL", param, RoadlenGetUserMobileTakealookEventShareURLBean.class);
        } else {
            shareUrl(mActivity, shareUrl, shareUrl,
                    getResources().getString(R.string.share_video),
                    R.drawable.share_miao);
        }
    }

    /**
     * 显示加载视频
     **/
    private void showLoadVideo() {
        // Shown while a video loads. Both the prepared and the error paths hide it again.
        pb_load.setVisibility(View.VISIBLE);
    }

    /**
     * 播放视频
     **/
    private void showVideo() {
        // INVISIBLE rather than GONE keeps the spinner's space in the layout.
        pb_load.setVisibility(View.INVISIBLE);
    }

    /**
     * 视频播放错误
     **/
    private void showError() {
        pb_load.setVisibility(View.INVISIBLE);
    }

    @Override
    public void uiSuccess(NetMessageInfo msg) {
        // Replies are told apart by the thread name that was given to netPost.
        if ("roadlenResourceShareLocationRankList".equals(msg.threadName)) {
            RoadlenResourceShareLocationRankListBean bean = (RoadlenResourceShareLocationRankListBean) msg.responsebean;
            // A new adapter is built for each reply. Its ranks become the rows that the item click
            // reads back by position.
            hotShareAdapter = new HotShareAdapter(this, bean.detail.ranks);
            hotclick_list.setAdapter(hotShareAdapter);
        }

        if ("roadlenGetUserMobileTakealookEventShareURL".equals(msg.threadName)) {
            RoadlenGetUserMobileTakealookEventShareURLBean bean = (RoadlenGetUserMobileTakealookEventShareURLBean) msg.responsebean;
            // The fetched URL is shared right away but not saved, so each share tap sends the
            // request again.
            shareUrl(mActivity, bean.detail.url, bean.detail.url,
                    getResources().getString(R.string.share_video),
                    R.drawable.share_miao);
        }
    }

    @Override
    public void uiError(NetMessageInfo msg) {
        // The superclass handles the error first. The extra toast appears only for the share-URL
        // request, and a rank-list error gets only the superclass handling.
        super.uiError(msg);
        if ("roadlenGetUserMobileTakealookEventShareURL".equals(msg.threadName)) {
            ToastManager.showShort(this, R.string.toast_share_msg_failture);
        }
    }

    @Override
    public void uiFailure(NetMessageInfo msg) {
        super.uiFailure(msg);
        if ("roadlenGetUserMobileTakealookEventShareURL".equals(msg.threadName)) {
            ToastManager.showShort(this, R.string.toast_share_msg_failture);
        }
    }

    /**
     * Null until the rank-list reply arrives.
     */
    HotShareAdapter hotShareAdapter;
    /**
     * The street shown in the address line's street mode; the toggle in onClick restores it from
     * here.
     */
    String locationStreet;
    String latitude;
    String longitude;
    @SuppressWarnings("unchecked")
    private <T extends View> T findView(int viewId) {
        return (T) findViewById(viewId);
    }

    boolean showLoLa = true; // the street shows first

    /**
     * Created during construction on the main thread, so its posted runnables run there and can
     * touch the views.
     */
    private Handler handler = new Handler();

    /**
     * Serializable so it can travel as an intent extra. All fields are strings, and type becomes
     * dataType. vehicleAltitude is stored but not read in this activity.
     */
    public static class ShareShowInfo implements Serializable {
        public String posLatitude;
        public String posLongitude;
        public String vehicleAltitude;
        public String speed;
        public String weather;
        public String outsideAirTemp;
        public String fileTime;
        public String city;
        public String district;
        public String street;
        public String direction;
        public String type;

        /**
         * All twelve arguments are strings, so passing them out of order still compiles. Callers
         * must keep this exact order.
         */
        public ShareShowInfo(String posLatitude, String posLongitude, String vehicleAltitude, String speed, String weather, String outsideAirTemp, String fileTime,String city,String district,String street,String direction,String type) {
            this.posLatitude = posLatitude;
            this.posLongitude = posLongitude;
            this.vehicleAltitude = vehicleAltitude;
            this.speed = speed;
            this.weather = weather;
            this.outsideAirTemp = outsideAirTemp;
            this.fileTime = fileTime;
            this.city = city;
            this.district = district;
            this.street = street;
            this.direction = direction;
            this.type = type;
        }
    }

    /**
     * Passed as the camera type of the command that shareVehicle sends when it has neither a share
     * URL nor a resource id.
     */
    private String cameraType = "2";
}
