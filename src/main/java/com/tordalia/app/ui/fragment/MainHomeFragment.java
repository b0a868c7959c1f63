/*
 * Builds the app's home screen as a list whose header carries a news carousel, weather and
 * plate-restriction text, vehicle exam and driving-habit scores, a tool grid, recommended goods
 * and an SOS sliding panel, with market entries as the list rows. Every request goes out through
 * netPost under a thread name, and uiSuccess or uiError dispatches each reply on that name to fill
 * views, save preferences or start follow-up requests; a firstPageData reply that lacks its
 * weather, restriction or exam part triggers that part's own request. onCreate sets up the chat
 * configuration and EventBus, onActivityCreated wires the views, receivers and location listener
 * and fires the first requests, onResume and onPause pair the chat observer and carousel timer,
 * and onDestroy unregisters the rest. The current car, city name, exam score and result type, the
 * service phone number and the column map are shared across these callbacks.
 */
package com.tordalia.app.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.fuerche.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CommonToolListAdapter;
import com.tordalia.app.adapter.HomeHotListAdapter;
import com.tordalia.app.adapter.MainHomeListAdapter;
import com.tordalia.app.bean.CheckDrivingBehaviorCondBean;
import com.tordalia.app.bean.CityTreeByCurrentCityBean;
import com.tordalia.app.bean.CmsHomePage4ztBean;
import com.tordalia.app.bean.CmsHomePage4ztBean.NewInfo;
import com.tordalia.app.bean.DynamicDisplayColumnBean;
import com.tordalia.app.bean.DynamicDisplayColumnBean.DetailBean;
import com.tordalia.app.bean.DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean;
import com.tordalia.app.bean.FirstPageDataBean;
import com.tordalia.app.bean.GetApplyModuleConfigBean;
import com.tordalia.app.bean.GetLastVehicleExamV1Bean;
import com.tordalia.app.bean.GetSelectMobilePhoneBean;
import com.tordalia.app.bean.GetVehServiceUrlConfigBean;
import com.tordalia.app.bean.GetVehicleDrivingBehaviorScoreBean;
import com.tordalia.app.bean.GetVehicleRestBean;
import com.tordalia.app.bean.GetWeatherAndWashIndexBean;
import com.tordalia.app.bean.IsSupportServiceBean;
import com.tordalia.app.bean.SerContactOutOfDateBean;
import com.tordalia.app.event.UpdateDetectionEvent;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.pref.NavigatePrefenrence;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.ActivityInfoDetailsActivity;
import com.tordalia.app.ui.activity.CarAddActivity;
import com.tordalia.app.ui.activity.CarHabitActivity;
import com.tordalia.app.ui.activity.CitiesActivity;
import com.tordalia.app.ui.activity.DetectionActivity;
import com.tordalia.app.ui.activity.DrivingRoutePlanactivity;
import com.tordalia.app.ui.activity.GoodsDetailActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MarketDetailWebActivity;
import com.tordalia.app.ui.activity.MessageTypeActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.ServiceMarketActivity;
import com.tordalia.app.ui.activity.ServiceShopActivity;
import com.tordalia.app.ui.activity.ServiceUrlActivity;
import com.tordalia.app.ui.activity.TrafficPeccancyActivity;
import com.tordalia.app.ui.activity.TrafficPeccancyHistoryActivity;
import com.tordalia.app.ui.activity.VehiclePKActivity;
import com.tordalia.app.ui.activity.rescue.CallPoliceActivity;
import com.tordalia.app.ui.activity.shake.ShakeNaviActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.base.CommonWebActivity;
import com.tordalia.app.ui.widget.AspectRatioImageView;
import com.tordalia.app.ui.widget.LoopCirclePageIndicator;
import com.tordalia.app.ui.widget.MyGridView;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.RoadLensUtils;
import com.tordalia.app.utils.StatusBarUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.ui.tab.CarNetMainActivity;
import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.myyAggregation.net.BaseBean;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarInfoFirstEvent;
import com.tordalia.oxygen.event.UpdateVche;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.oxygen.widget.HorizontalListView;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.oxygen.xthird.slidingpanel.BounceInterpolator;
import com.tordalia.oxygen.xthird.slidingpanel.EasingType;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;
import com.tordalia.roadlens.entity.CareyesUser;
import com.tordalia.roadlens.fragment.RoadLensHomeFragment;
import com.tordalia.roadlens.loader.CareyesLoginLoader;
import com.tordalia.vhr.bean.QueryHisVehiclesBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.util.LogManager;

public class MainHomeFragment extends BaseFragment implements IActionBarCarItem, EasyPermissions.PermissionCallbacks, IActionCarBtn {
	private TextView carbonEmission_tv;
	private RelativeLayout bxfw_rl;
	private RelativeLayout jgfw_rl;
	private LinearLayout gui_zhou_ll;
	private LinearLayout llCarCondition;
	private String mobilePhone;
	/**
	 * Holds the items from the latest cmsHomePage4zt reply; updateNews copies them into
	 * mNewInfoListSource, which is the list the pager actually shows.
	 */
	private ArrayList<NewInfo> mNewInfoList = new ArrayList<CmsHomePage4ztBean.NewInfo>();
	/**
	 * Rebuilt on each updateNews call: an optional connect-device item first, then every item of
	 * mNewInfoList.
	 */
	private ArrayList<NewInfo> mNewInfoListSource = new ArrayList<CmsHomePage4ztBean.NewInfo>();
	private ViewPager mViewPager;
	private LoopCirclePageIndicator indicator;
	private AlertDialog alertDialog;
	/**
	 * Request code for the Wi-Fi settings screen opened from the connect-device banner;
	 * onActivityResult reloads the news only if the phone is then on the recorder's Wi-Fi.
	 */
	private static final int REQUESTCODE_WIFI_FRAGMENT = 9009;// 回调码

	/** 聊天账号配置 */
	private ChatConfiguration mConfig;
	private MainHomeListAdapter mainHomeListAdapter;
	private HorizontalListView mHorizontalListView;
	private MyGridView mCommonGridView;
	/**
	 * Carousel image options: images are cached in memory and on disk and drawn with a
	 * rounded-corner displayer of radius 10.
	 */
	public DisplayImageOptions mBrandImgOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).build();
	private ListView mListViewHome;
	private HomeHotListAdapter mHomeHotListAdapter;
	private CommonToolListAdapter mCommonToolListAdapter;
	private List<ColumnDataBean> mToolBarColumnData;
	private List<ColumnDataBean> mColorBlockColumnData;
	private List<ColumnDataBean> mRecommendGoodColumnData;
	private List<ColumnDataBean> mMarketColumnData;
	/**
	 * Keyed by each columnType from a dynamicDisplayColumn reply; a later entry with the same type
	 * replaces the earlier one. The "recommendGood" and "market" entries are copied into the lists
	 * the adapters were built with, and the "colorBlock" entry is read by the UpdateDetectionEvent
	 * handler.
	 */
	private Map<String, List<ColumnDataBean>> mMapColumnData;
	/**
	 * Passed to CommonToolListAdapter at construction; later replies hand the adapter a new list
	 * through setData instead of editing this one.
	 */
	private List<GetApplyModuleConfigBean.MoudleConfig> moudleConfigList;
	private LinearLayout home_gao_de;
	private RelativeLayout home_weather_ll;
	private TextView vhr_score;
	private TextView ubi_score;
	private TextView weather_num;
	private TextView weather_rest;
	private TextView weather_washcar;
	private ImageView weather_img;
	private LinearLayout main_home_car_vhr;
	private LinearLayout main_home_car_ubi;
	private LinearLayout main_home_shake_navi;// 摇一摇导航
	private TextView tvHotMore;
	private TextView tvTitle;
	private RelativeLayout hot_more_rl;
	private UserPrefenrence mPres;
	private NewsPagerAdapter mNewsPagerAdapter;
	/**
	 * Recounts unread chat messages whenever the chat provider changes; it is registered in
	 * onResume and unregistered in onPause, so the badge is only kept live while the fragment is
	 * resumed.
	 */
	private ContentObserver mChatObserver = new ChatObserver();
	/**
	 * hideView is shown while this panel is open and hidden when it closes; touching hideView
	 * closes the panel.
	 */
	SlidingPanel mSlidingPanel = null;
	View hideView = null;
	/**
	 * Set by the police or insurance service click just before getVehServiceUrlConfig is posted,
	 * and read in that reply as the title of the page that opens.
	 */
	String serviceName = "";
	/**
	 * Makes the connectivity receiver ignore its first delivery, so only later network changes
	 * reload the news.
	 */
	private boolean isFirstConnect = true;
	/**
	 * City used by firstPageData, getWeatherAndWashIndex and getVehicleRest; set by the location
	 * listener or by initData.
	 */
	public String mCityName;
	private final float MIN_SCALE_Y = 0.9f;

	/** 城市变化后重新获取首页数据 */
	LocManager.LocationChangeListener mLocationChangeListener = new LocManager.LocationChangeListener() {
		@Override
		public void cityChange(String city) {
			// The city has to be stored before firstPageData runs, because that request reads
			// mCityName rather than taking the city as a parameter.
			mCityName = city;
			firstPageData();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Chat settings read from the default shared preferences; its userName is compared with
		// "demo" throughout the fragment to block features for the demo account.
		mConfig = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(getActivity()));
		// Registration is what routes the onEventMainThread handlers below; it is undone in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes both badges on every return to the screen, because the message and chat counts
		// can change while another screen is showing.
		isShowMessageCount();
		isShowIMcount();
		getActivity().getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, mChatObserver);
		// The SOS panel is closed each time the screen resumes; mSlidingPanel and indicator
		// already exist here because onActivityCreated runs before onResume.
		mSlidingPanel.setOpen(false, false);
		indicator.startPagerTask();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Balances the registration in onResume so the observer and the carousel timer do not run
		// while the fragment is paused.
		getActivity().getContentResolver().unregisterContentObserver(mChatObserver);
		indicator.stopPagerTask();
	}

	@Override
	public void onDestroy() {
		if (mLocationChangeListener != null) {
			// Stops city changes from calling firstPageData on a destroyed fragment.
			LocManager.getInstance().removeLocationChangeListener(mLocationChangeListener);
		}
		EventBus.getDefault().unregister(this);
		if (mMsgReciver != null) {
			// Each receiver registered on the activity has to be unregistered here; the reference
			// is cleared so a second pass does not unregister it again.
			getActivity().unregisterReceiver(mMsgReciver);
			mMsgReciver = null;
		}
		if (mPhoneReceiver != null) {
			getActivity().unregisterReceiver(mPhoneReceiver);
			mPhoneReceiver = null;
		}
		if (mBroadcastReceiver != null) {
			getActivity().unregisterReceiver(mBroadcastReceiver);
		}
		super.onDestroy();
	}

	/** 注册消息广播 */
	private void registerReciver() {
		// Unregisters any earlier instance first, so calling this method again never leaves two
		// receivers counting the same broadcast.
		if (mMsgReciver != null) {
			getActivity().unregisterReceiver(mMsgReciver);
			mMsgReciver = null;
		}

		mMsgReciver = new MyMsgReciver(); // 实例化广播
		// Every broadcast with this action refreshes the message badge through MyMsgReciver.
		getActivity().registerReceiver(mMsgReciver, new IntentFilter("com.tordalia.msg.receiver")); // 注册广播

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_home_page, container, false);
		mListViewHome = convertView.findViewById(R.id.lv_home);
		RelativeLayout rl_main = convertView.findViewById(R.id.rl_main);
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rl_main.getLayoutParams();
		// Adds the status bar height to the top margin of the main layout so its content starts
		// below the status bar instead of under it.
		marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin + StatusBarUtil.getStatusBarHeight(getActivity()),// statusbar
				marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
		return convertView;

	}

	/**
	 * 更新vhr分数
	 * **/
	public void onEventMainThread(UpdateDetectionEvent event) {
		// Only non-empty scores are handled; an empty or null scoreValue leaves examScore and the
		// color block untouched.
		if (!AndroidUtils.isStringEmpty(event.scoreValue)) {
			examScore = event.scoreValue;
			// The "colorBlock" list comes with a dynamicDisplayColumn reply; before that reply, or
			// when it has none, only examScore is kept.
			List<ColumnDataBean> listBannerColumnDataBeen = mMapColumnData.get("colorBlock");
			if (listBannerColumnDataBeen == null) {
				return;
			}
			for (ColumnDataBean bannerColumnDataBean : listBannerColumnDataBeen) {
				// The VHR color block is found by comparing its name with the localized
				// vhr_message text, and its note field is what shows the score.
				if (bannerColumnDataBean.name.equals(getString(R.string.vhr_message))) {
					// examScore was just set to the non-empty event value, so the else branch is
					// taken only when the event carries "--", which shows "--" on the block.
					if (!"--".equals(examScore) && examScore != null) {
						bannerColumnDataBean.note = event.scoreValue;
						examScore = event.scoreValue;
					} else {
						bannerColumnDataBean.note = "--";
						examScore = "--";
					}
				}
			}
		}
	}

	public void onEventMainThread(UpdateVche event) {
		// Records a function click with type "1", an empty code and the "switching vehicle" label.
		addaddFunctionClicks("1", "", getString(R.string.switching_vehicle));
	}

	// 车辆切换监听
	public void onEventMainThread(UpdateCarInfoFirstEvent event) {
		// Rebinds the action bar's car widget and icon to this fragment, then reloads curCarInfo
		// so later requests use the new default car.
		mActionBar.showCar(this);
		mActionBar.setCarBtnIcon();
		mActionBar.setBarCar(this);
		curCarInfo = MyApplication.getDefaultCar();
		if (event.isCarHasChange) {
			// Only a real car change reports the new default service object to the server and
			// reloads the contract check, exam score, habit score and news.
			netPost("setDefaultServiceObj", PackagePostData.setDefaultServiceObj(MyApplication.getPref().defaultPrivObjId), OFBaseBean.class);
			/**
			 * 合同过期
			 */
			if (curCarInfo != null) {
				checkService();
			}
			showProgressHUD("", "getLastVehicleExamV1");
			getLastVehicleExam();
			getBehaviorScore();
			getNews();
		}
	}

	private CarInfo curCarInfo;

	@Override
	public void onClick() {

	}

	private void checkService() {
		// Only a bound car whose contractOverdue is "1" opens the expired-contract dialog in
		// MainTabActivity.
		if (curCarInfo.isBinded()) {
			if ("1".equals(curCarInfo.contractOverdue)) {
				((MainTabActivity) getActivity()).showSerContactOutofdateDialog();
			}
		}
	}

	/**
	 * Pull-down arrow drawn to the right of the city title; its bounds are set to its intrinsic
	 * size before use, because setCompoundDrawables does not size drawables itself.
	 */
	private Drawable dr;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initPrepareParam sets the title and tvTitle, which is recolored further
		// down, and initAttribute needs both getView and the activity's hideview to exist.
		initPrepareParam();
		initAttribute();
		registerReciver();
		// Reloads the news carousel when the network state changes after the first delivery.
		mBroadcastReceiver = new BroadcastReceiver() {

			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(ACTION_CONNECTIVITY_CHANG)) {
					// 注册后收到的第一次广播不刷新
					if (isFirstConnect) {
						isFirstConnect = false;
					} else {
						getNews();
					}
				}

			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction((ACTION_CONNECTIVITY_CHANG));
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);

		// 按钮背景设为透明
		mActionBar.setRefreshBackground();
		mActionBar.setRightImageBackground();
		mActionBar.setmCarBtnBackground();
		// The title is made white to match the light icons set below on the transparent action
		// bar.
		tvTitle.setTextColor(getResources().getColor(R.color.white));
		// 左右按钮切换为浅色图标
		mActionBar.setRefreshBtn(R.drawable.home_nav_btn_message_light);
		mActionBar.setRightImageBtn(R.drawable.home_nav_btn_sys_light);
		mActionBar.setCarImage(R.drawable.home_nav_btn_car_change_light);
		// 设置ActionBar背景透明
		mActionBar.setnoBackgroundColor(getResources().getColor(R.color.transparent));
		dr = getResources().getDrawable(R.drawable.home_nav_btn_pull_down);
		dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
		// Places the arrow in the right slot (index 2) and keeps whatever drawables are already in
		// the left, top and bottom slots.
		tvTitle.setCompoundDrawables(tvTitle.getCompoundDrawables()[0], tvTitle.getCompoundDrawables()[1], dr, tvTitle.getCompoundDrawables()[3]);
		// These lists must exist before the adapters below are built and before the initial
		// requests go out, since their replies write into them.
		mMapColumnData = new HashMap<String, List<ColumnDataBean>>();
		mColorBlockColumnData = new ArrayList<ColumnDataBean>();
		mRecommendGoodColumnData = new ArrayList<ColumnDataBean>();
		mToolBarColumnData = new ArrayList<ColumnDataBean>();
		mMarketColumnData = new ArrayList<ColumnDataBean>();
		moudleConfigList = new ArrayList<>();
		// 头布局
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_fragment_home_page_head, null);
		headView.setTag("headview");
		home_weather_ll = headView.findViewById(R.id.home_weather_ll);
		carbonEmission_tv = headView.findViewById(R.id.carbonEmission_tv);
		hot_more_rl = headView.findViewById(R.id.hot_more_rl);
		llCarCondition = headView.findViewById(R.id.main_home_car_condition);
		weather_img = headView.findViewById(R.id.weather_img);
		weather_num = headView.findViewById(R.id.weather_num);
		weather_rest = headView.findViewById(R.id.weather_rest);
		weather_washcar = headView.findViewById(R.id.weather_washcar);
		main_home_car_ubi = headView.findViewById(R.id.main_home_car_ubi);
		main_home_car_vhr = headView.findViewById(R.id.main_home_car_vhr);
		main_home_shake_navi = headView.findViewById(R.id.main_home_shake_navi);
		home_gao_de = headView.findViewById(R.id.home_gao_de);
		ubi_score = headView.findViewById(R.id.ubi_score);
		vhr_score = headView.findViewById(R.id.vhr_score);
		home_gao_de.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final List<String> list = new ArrayList<String>();
				// When none of the three map apps is installed, the map link opens in the browser
				// instead.
				if (!CheckUtil.isHaveGaodeMap() && !CheckUtil.isHaveBaiduMap() && !CheckUtil.isHaveTencentMap()) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse("http://www.autonavi.com/");
					intent.setData(content_url);
					startActivity(intent);
				} else {
					// A label is collected for each installed map app, in a fixed order.
					if (CheckUtil.isHaveGaodeMap()) {
						list.add("高德地图");
					}
					if (CheckUtil.isHaveBaiduMap()) {
						list.add("百度地图");
					}
					if (CheckUtil.isHaveTencentMap()) {
						list.add("腾讯地图");
					}
					// With exactly one app installed only one of the three checks passes, so that
					// single app is launched directly.
					if (list.size() == 1) {
						if (CheckUtil.isHaveGaodeMap()) {
							CheckUtil.toGaodeMap(getActivity());
						}
						if (CheckUtil.isHaveBaiduMap()) {
							CheckUtil.toBaiduMap(getActivity());
						}
						if (CheckUtil.isHaveTencentMap()) {
							CheckUtil.toTencentMap(getActivity());
						}
					} else {
						// With two or three apps installed a chooser dialog lists them, and the
						// label chosen decides which app is launched.
						String[] array = list.toArray(new String[list.size()]);
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setItems(array, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (list.get(which).contains("高德地图")) {
									CheckUtil.toGaodeMap(getActivity());
								} else if (list.get(which).contains("百度地图")) {
									CheckUtil.toBaiduMap(getActivity());
								} else if (list.get(which).contains("腾讯地图")) {
									CheckUtil.toTencentMap(getActivity());
								}
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						AlertDialog alertDialog = builder.create();
						alertDialog.show();
					}
				}
			}
		});
		main_home_car_ubi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addaddFunctionClicks("1", "UBI", getString(R.string.main_ubi));
				// A non-empty privateCars preference is the check used here for whether the user
				// has any car.
				if (MyApplication.getPref().privateCars != null && !"".equals(MyApplication.getPref().privateCars)) {
					Intent intent_ubi = new Intent(getActivity(), CarHabitActivity.class);
					startActivity(intent_ubi);
					MobclickAgent.onEvent(getActivity(), "eventid_fingerprint");
				} else {
					((MainTabActivity) getActivity()).showSkipDialog(R.string.condition_index_notice_no_uib, false, null);
				}
			}
		});
		main_home_car_vhr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addaddFunctionClicks("1", "QCJKDA", getString(R.string.main_vhr));
				if (MyApplication.getPref().privateCars != null && !"".equals(MyApplication.getPref().privateCars)) {
					// The VHR screen needs a bound default car and an examResultType of "1"; the
					// current examScore is passed to it as "scoreValue".
					if (!MyApplication.getDefaultCar().isBinded()) {
						((MainTabActivity) getActivity()).showSkipDialog(R.string.condition_index_notice_no_bind_vehicle, false, null);
					} else {
						if ("1".equals(examResultType)) {
							// Initializes the VHR module's request packer with the application
							// context before DetectionActivity is started.
							com.tordalia.vhr.base.PackagePostData.intContext(MyApplication.getMInstance());
							Intent intent = new Intent(getActivity(), DetectionActivity.class);
							intent.putExtra("scoreValue", examScore);
							startActivity(intent);
						} else {
							Toast.makeText(getActivity(), getString(R.string.no_vehicle_data), Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					((MainTabActivity) getActivity()).showSkipDialog(R.string.condition_index_notice_no_vehicle, false, null);
				}
				MobclickAgent.onEvent(getActivity(), "eventid_vhr");
			}
		});

		main_home_shake_navi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addaddFunctionClicks("1", "YYDH", getString(R.string.shake_navi));
				String taskid = MyApplication.getNavPref().taskId;
				String groupid = MyApplication.getNavPref().groupId;
				// With no saved task id or group id there is no navigation task, so the shake
				// screen opens.
				if (TextUtils.isEmpty(taskid) || TextUtils.isEmpty(groupid)) {
					// 手机摇一摇界面
					Intent intent = new Intent(getActivity(), ShakeNaviActivity.class);
					startActivity(intent);// 摇一摇导航主界面

				} else {
					if (!"".equals(MyApplication.getNavPref().startTime) && MyApplication.getNavPref().startTime != null) {
						long tasktime = Long.parseLong(MyApplication.getNavPref().startTime);
						long nowtime = System.currentTimeMillis();
						// 导航任务超过4小时则关闭
						if (nowtime - tasktime > 1000 * 60 * 60 * 4 && tasktime != 0) {
							// The closeNavigateTaskGroup reply clears the saved navigation keys,
							// so the next tap finds no task and goes straight to the shake screen.
							netPost("closeNavigateTaskGroup", PackagePostData.closeNavigateTaskGroup(groupid, MyApplication.getPref().userId, "0", ""), OFBaseBean.class);
							Intent intent = new Intent(getActivity(), ShakeNaviActivity.class);
							startActivity(intent);// 摇一摇导航主界面
						} else {
							Intent intent = new Intent(getActivity(), DrivingRoutePlanactivity.class);
							startActivity(intent);// 导航投放界面
						}
					}
				}

				MobclickAgent.onEvent(getActivity(), "eventid_shakenavi", "GoShakeNavi");
			}
		});

		// 轮播广告数据
		mViewPager = headView.findViewById(R.id.pager);
		indicator = headView.findViewById(R.id.indicator);

		// 轮播广告刷新时间间隔
		String picShowInterval = MyApplication.getInitPref().picShowInterval;
		mHorizontalListView = headView.findViewById(R.id.hlv_hot);
		mCommonGridView = headView.findViewById(R.id.gv_common);
		mCommonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GetApplyModuleConfigBean.MoudleConfig item = (GetApplyModuleConfigBean.MoudleConfig) parent.getAdapter().getItem(position);
				// Type 4 modules open their url in a web page with a fixed appId and the user's
				// fakeId appended; "&" is used when the url already has a query string and "?"
				// when it does not.
				if (item.moduleType == 4) {
					if (!TextUtils.isEmpty(item.url)) {
						Intent intent = new Intent(getActivity(), CommonWebActivity.class);
						if (item.url.contains("?")) {
							intent.putExtra("url", item.url + "&appId=FuErChe&fakeId=" + MyApplication.getPref().fakeId);
						} else {
							intent.putExtra("url", item.url + "?appId=FuErChe&fakeId=" + MyApplication.getPref().fakeId);
						}
						intent.putExtra("name", item.name);
						startActivity(intent);
					}
				} else if (item.moduleType == 1) {
					if ("dina://glancingAt".equals(item.url)) {
						addaddFunctionClicks("1", "CKMYY", getString(R.string.a_glance));
						ModuleManager.inModule(getActivity(), MyApplication.getPref().userId);
						MobclickAgent.onEvent(getActivity(), "eventid_glance");
					} else if ("dina://Interacting".equals(item.url)) {
						if (!"demo".equalsIgnoreCase(mConfig.userName)) {
							Intent intent = new Intent(getActivity(), CarNetMainActivity.class);
							startActivity(intent);
						} else {
							showDemoDialog();
						}
					} else if ("dina://afterCarService".equals(item.url)) {
						Intent intent = new Intent(getActivity(), ServiceMarketActivity.class);
						// provinceId is only set by a city picker result, so it is null until a
						// city has been chosen.
						intent.putExtra("provinceId", provinceId);
						startActivity(intent);
					}
				}
			}
		});
		tvHotMore = headView.findViewById(R.id.tv_hot_more);
		tvHotMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addaddFunctionClicks("1", "RMTJ_GDAN", getString(R.string.recommended_more));
				Intent intent = new Intent(getActivity(), ServiceShopActivity.class);
				startActivity(intent);
				MobclickAgent.onEvent(getActivity(), "eventid_goods_more");
			}
		});
		// 热门推荐布局尺寸
		float width = AndroidUtils.getScreenInfoWidth(getActivity());
		// Three images fit across: screen width minus 40dp of padding and three 1.2px gaps,
		// divided by 3, with height three quarters of width. On a 1080px screen at density 3:
		// (1080 - 120 - 3.6) / 3 = 318.8, cast to 318, and the height 239.1 is cast to 239.
		float imgWidth = (width - AndroidUtils.dip2px(getActivity(), 40) - 1.2f - 1.2f - 1.2f) / 3;
		float imgHeight = imgWidth * 3 / 4;
		// The list is 16dp narrower than the screen; 1080 - 48 = 1032px at density 3.
		float horizontalListViewWidth = width - AndroidUtils.dip2px(getActivity(), 16);
		mHorizontalListView.setLayoutParams(new RelativeLayout.LayoutParams((int) horizontalListViewWidth, (int) imgHeight));
		mHomeHotListAdapter = new HomeHotListAdapter(getActivity(), mRecommendGoodColumnData, (int) imgWidth, (int) imgHeight);
		mHorizontalListView.setAdapter(mHomeHotListAdapter);
		mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
				addaddFunctionClicks("1", "RMTJ_SGSP", getString(R.string.popular_recommendation));
				ColumnDataBean obj = (ColumnDataBean) p.getAdapter().getItem(pos);
				// Position 2 opens the traffic-violation query instead of a goods page; the demo
				// account gets a toast instead of the request.
				if (pos == 2) {
					if (!"demo".equalsIgnoreCase(mConfig.userName)) {
						String postData = PackagePostData.queryHisVehicles();
						netPost("queryHisVehicles", postData, QueryHisVehiclesBean.class);
					} else {
						Toast.makeText(getActivity(), R.string.show_car_register_carnet, Toast.LENGTH_SHORT).show();
					}
					MobclickAgent.onEvent(getActivity(), "eventid_violation");
				} else {
					Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
					intent.putExtra("id", obj.goodsId);
					startActivity(intent);
				}

				// Each of the first three positions logs its own analytics event; other positions
				// log none.
				if (pos == 0) {
					MobclickAgent.onEvent(getActivity(), "eventid_goods1");
				} else if (pos == 1) {
					MobclickAgent.onEvent(getActivity(), "eventid_goods2");
				} else if (pos == 2) {
					MobclickAgent.onEvent(getActivity(), "eventid_goods3");
				}
			}
		});
		mCommonToolListAdapter = new CommonToolListAdapter(getActivity(), moudleConfigList);
		mCommonGridView.setAdapter(mCommonToolListAdapter);
		// 底部market listview
		mListViewHome.addHeaderView(headView);
		mainHomeListAdapter = new MainHomeListAdapter(getActivity(), mMarketColumnData);
		mListViewHome.setAdapter(mainHomeListAdapter);
		mListViewHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addaddFunctionClicks("1", "", getString(R.string.marketing_details));
				ColumnDataBean obj = (ColumnDataBean) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.setClass(getActivity(), MarketDetailWebActivity.class);
				// Each market row opens its linkUrl in a web page titled with the row's name.
				intent.putExtra("url", obj.linkUrl);
				intent.putExtra("name", obj.name);
				startActivity(intent);
			}
		});

		// 一键报警
		findView(R.id.cxz_sos_button_insurance_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addaddFunctionClicks("1", "YJBJ", getString(R.string.sos_alarm));

				// The SOS action only works once getSelectMobilePhone has filled mobilePhone;
				// until then the tap does nothing.
				if (!TextUtils.isEmpty(mobilePhone)) {
					loginCareyes(getContext());
				}
			}
		});
		// 一键报警
		findView(R.id.cxz_sos_button_insurance).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addaddFunctionClicks("1", "YJBJ", getString(R.string.sos_alarm));

				// A non-demo account runs the recorder login and dial flow; the demo account gets
				// a dialog that can send it to the login screen.
				if (!"demo".equalsIgnoreCase(mConfig.userName)) {
					if (!TextUtils.isEmpty(mobilePhone)) {
						loginCareyes(getContext());
					}
				} else {
					final OFAlertDialog dialog = new OFAlertDialog(getActivity());
					dialog.setTitles(R.string.notice);
					dialog.setMessage(getString(R.string.account_not_function));
					dialog.setPositiveButton(R.string.register_now, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), NewLoginActivity.class);
							startActivity(intent);
							// The activity is finished after opening login, so back does not
							// return to the demo home screen.
							getActivity().finish();
						}
					});
					dialog.setNegativeButton(R.string.temporary_registration, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
					if (!dialog.isShowing()) {
						dialog.show();
					}
				}
			}
		});
		findView(R.id.cxz_sos_button_insurance).setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				addaddFunctionClicks("1", "YJBJ", getString(R.string.sos_alarm));

				if (!"demo".equalsIgnoreCase(mConfig.userName)) {
					Intent intent = new Intent(getActivity(), CallPoliceActivity.class);
					// Request code 100 comes back to onActivityResult, where result 1000 reloads
					// the service phone number.
					startActivityForResult(intent, 100);
				} else {
					final OFAlertDialog dialog = new OFAlertDialog(getActivity());
					dialog.setTitles(R.string.notice);
					dialog.setMessage(getString(R.string.account_not_function));
					dialog.setPositiveButton(R.string.register_now, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), NewLoginActivity.class);
							startActivity(intent);
							getActivity().finish();
						}
					});
					dialog.setNegativeButton(R.string.temporary_registration, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
					if (!dialog.isShowing()) {
						dialog.show();
					}
				}
				// Returning true consumes the long press, so the ordinary click handler does not
				// also fire.
				return true;
			}
		});
		// The first requests of the screen; each reply is dispatched by thread name in uiSuccess.
		getSelectMobilePhone();
		getStorelist();
		// The first column request passes an empty provinceId and the located province as orgCode;
		// a city picker result later does the reverse.
		getDynamicDisplayColumn("", LocManager.getInstance().getProvince());
		getApplyModuleConfig("FuErChe", MyApplication.getPref().operatorCorpId);
		gui_zhou_ll = headView.findViewById(R.id.gui_zhou_ll);
		jgfw_rl = headView.findViewById(R.id.jgfw_rl);
		bxfw_rl = headView.findViewById(R.id.bxfw_rl);
		jgfw_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// objid is empty when there is no default car or it has no objId.
				String objid = MyApplication.getDefaultCar() == null ? "" : MyApplication.getDefaultCar().objId == null ? "" : MyApplication.getDefaultCar().objId;
				serviceName = getResources().getString(R.string.police_service);
				// The click stores the page title and asks for the police service URL config with
				// type code "101"; the reply opens ServiceUrlActivity.
				String param = PackagePostData.getVehServiceUrlConfig(objid, "101");
				netPost("getVehServiceUrlConfig", param, GetVehServiceUrlConfigBean.class);
			}
		});
		bxfw_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String objid = MyApplication.getDefaultCar() == null ? "" : MyApplication.getDefaultCar().objId == null ? "" : MyApplication.getDefaultCar().objId;
				serviceName = getResources().getString(R.string.insurance_service);
				// Same flow as the police service, using type code "102" and the insurance title.
				String param = PackagePostData.getVehServiceUrlConfig(objid, "102");
				netPost("getVehServiceUrlConfig", param, GetVehServiceUrlConfigBean.class);
			}
		});
		// Uses the flag saved by the last isSupportGuiZhouService reply, so the row's visibility
		// is right before the new cityList and support replies arrive.
		if (InitPrefenrence.getSharedPreferences(getActivity()).getString("isSupportGuiZhouService", "").equals("1")) {
			gui_zhou_ll.setVisibility(View.VISIBLE);
		} else {
			gui_zhou_ll.setVisibility(View.GONE);
		}

		// ViewOutlineProvider only exists from API 21, so older devices keep the default outline.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			hot_more_rl.setOutlineProvider(new CircleOutlineProvider());
		}
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			llCarCondition.setOutlineProvider(new CircleOutlineProvider());
		}

		// Registered last, once the views the listener's requests update exist; onDestroy removes
		// it.
		LocManager.getInstance().addLocationChangeListener(mLocationChangeListener);
	}

	private void showInsureDialog() {
		// Prompts the user to add a vehicle; the positive button opens CarAddActivity.
		OFAlertDialog dialog = new OFAlertDialog(getActivity());
		dialog.setTitles(R.string.notice);
		dialog.setMessage(R.string.sosnovehicle);
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CarAddActivity.class);
				startActivity(intent);
			}
		});
		dialog.show();
	}

	/***
	 * 获取服务电话
	 ***/
	private void getSelectMobilePhone() {
		// The reply stores mobilePhone, the number dialled by the SOS flow.
		String postData = PackagePostData.getSelectMobilePhone();
		netPost("getSelectMobilePhone", postData, GetSelectMobilePhoneBean.class);
	}

	private void initAttribute() {

		// hideview belongs to the activity layout, not this fragment, so it is looked up through
		// getActivity.
		hideView = getActivity().findViewById(R.id.hideview);
		hideView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Closes the panel without animation and returns true, so the touch does not reach
				// the views underneath.
				mSlidingPanel.setOpen(false, false);
				return true;
			}
		});

		// getView is non-null here because onActivityCreated runs after onCreateView has returned
		// the layout.
		mSlidingPanel = getView().findViewById(R.id.slidingPanel);
		mSlidingPanel.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));

		mSlidingPanel.setOnPanelListener(new SlidingPanel.OnPanelListener() {
			public void onPanelClosed(SlidingPanel panel) {

				// The cover view is only visible while the panel is open, so touches outside the
				// panel close it.
				hideView.setVisibility(View.GONE);
			}

			public void onPanelOpened(SlidingPanel panel) {

				hideView.setVisibility(View.VISIBLE);
				MobclickAgent.onEvent(getActivity(), "eventid_sos");
			}
		});
	}

	private void initPrepareParam() {

		// 设置标题文字
		currentCity = LocManager.getInstance().getCityName();
		if (CheckUtil.isStringEmpty(currentCity)) {
			setTitles(getString(R.string.select_city_msg));
		} else {
			setTitles(currentCity);
		}
		// Runs after currentCity is set, because getStorelist sends nothing when the city is
		// empty.
		getStorelist();
		tvTitle = getTitlesView();
		dr = getResources().getDrawable(R.drawable.home_nav_btn_pull_down);
		dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
		tvTitle.setCompoundDrawables(tvTitle.getCompoundDrawables()[0], tvTitle.getCompoundDrawables()[1], dr, tvTitle.getCompoundDrawables()[3]);
		tvTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addaddFunctionClicks("1", "CSDW", getString(R.string.selectcity));
				Intent it = new Intent();
				// The city tree from the last cityList reply is handed to the picker; request code
				// 0 with result code 1999 is handled in onActivityResult.
				it.putExtra("citiesDetail", detail);
				it.setClass(getActivity(), CitiesActivity.class);
				startActivityForResult(it, 0);
				MobclickAgent.onEvent(getActivity(), "eventid_location");
			}
		});

		mActionBar.setRefreshBtn(R.drawable.home_nav_btn_message, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addaddFunctionClicks("1", "XXTX", getString(R.string.messagealert));
				Intent intent = new Intent(getActivity(), MessageTypeActivity.class);
				startActivity(intent);
				MobclickAgent.onEvent(getActivity(), "eventid_news");

			}
		});

		setRightImageBtn(R.drawable.home_nav_btn_sys, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addaddFunctionClicks("1", "SYS", getString(R.string.scan_code));
				// The demo account gets a prompt to register instead of the camera and scanner
				// flow.
				if (!"demo".equalsIgnoreCase(mConfig.userName)) {
					rcCamera();
				} else {
					final OFAlertDialog dialog = new OFAlertDialog(getActivity());
					dialog.setTitles(R.string.notice);
					dialog.setMessage(getString(R.string.register_your_account));
					dialog.setPositiveButtonListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), NewLoginActivity.class);
							startActivity(intent);
							getActivity().finish();
						}
					});
					dialog.show();
				}
				MobclickAgent.onEvent(getActivity(), "eventid_scan");
			}
		});
		mActionBar.getLeftView().setVisibility(View.INVISIBLE);
		mActionBar.showCar(this);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Stores the display size on MyApplication for use by other code.
		MyApplication.screenHeight = dm.heightPixels;
		MyApplication.screenWidth = dm.widthPixels;
	}

	private void showDemoDialog() {
		OFAlertDialog dialog = new OFAlertDialog(getActivity());
		dialog.setTitles(R.string.notice);
		dialog.setMessage(R.string.show_register_carnet);
		dialog.setPositiveButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same login redirect as the other demo prompts: the home activity is finished
				// after the login screen starts.
				Intent intent = new Intent(getActivity(), NewLoginActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		});
		dialog.show();
	}

	private BroadcastReceiver mBroadcastReceiver;

	private void getDynamicDisplayColumn(String provinceId, String orgCode) {
		// The progress HUD is keyed by the same name as the request.
		showProgressHUD("", "dynamicDisplayColumn");
		String postData = PackagePostData.appDynamicDisplayColumn(provinceId, orgCode);
		netPost("dynamicDisplayColumn", postData, DynamicDisplayColumnBean.class);
	}

	private void getApplyModuleConfig(String appId, String operatorCorpId) {
		showProgressHUD("", NetNameID.getApplyModuleConfig);
		String postData = PackagePostData.getApplyModuleConfig(appId, operatorCorpId);
		netPost(NetNameID.getApplyModuleConfig, postData, GetApplyModuleConfigBean.class);
	}

	private void getNews() {
		// The carousel timer is stopped while news reloads; updateNews starts it again.
		indicator.stopPagerTask();

		// vspId comes from the default car, and falls back to the operator corp id when there is
		// no car or the car's value is an empty string; authId falls back to the operator
		// department id the same way.
		String vspId = MyApplication.getDefaultCar() == null ? MyApplication.getPref().operatorCorpId : MyApplication.getDefaultCar().vspId;
		if ("".equals(vspId)) {
			vspId = MyApplication.getPref().operatorCorpId;
		}
		String authId = MyApplication.getDefaultCar() != null ? MyApplication.getDefaultCar().authId : MyApplication.getPref().operatorDeptId;
		if ("".equals(authId)) {
			authId = MyApplication.getPref().operatorDeptId;
		}
		// brandId is taken from curCarInfo while objId is read from MyApplication's default car.
		String brandId = curCarInfo != null ? curCarInfo.brandId : "";
		String objId = MyApplication.getDefaultCar() != null ? MyApplication.getDefaultCar().objId : "";

		String postData = PackagePostData.cmsCarouselFigureV1(vspId, authId, brandId, objId);
		netPost("cmsHomePage4zt", postData, CmsHomePage4ztBean.class);
	}

	private void firstPageData() {
		// With no current car an empty vehicle id is sent.
		String vehicleId = curCarInfo == null ? "" : curCarInfo.objId;

		String postData = PackagePostData.firstPageData("", mCityName, MyApplication.getPref().userId, vehicleId);
		netPost("firstPageData", postData, FirstPageDataBean.class);
	}

	private void getWeatherAndWashIndex() {
		String postData;
		if (currentCityId == null) {
			// Requested only when the firstPageData reply lacks its weather part; the city is sent
			// by name with an empty id.
			postData = PackagePostData.getWeatherAndWashIndex("", mCityName);
		} else {
			postData = PackagePostData.getWeatherAndWashIndex("", mCityName);
		}
		netPost("getWeatherAndWashIndex", postData, GetWeatherAndWashIndexBean.class);
	}

	private void getVehicleRest() {
		String postData;
		// currentCityId stays null until a cityList reply resolves the current city, so before
		// that only the city name is sent.
		if (currentCityId == null) {
			postData = PackagePostData.getVehicleRest("", mCityName);
		} else {
			postData = PackagePostData.getVehicleRest(TextUtils.isEmpty(currentCityId) ? "" : currentCityId, mCityName);
		}
		netPost("getVehicleRest", postData, GetVehicleRestBean.class);
	}

	/**
	 * vhr综合评分
	 ***/
	private void getLastVehicleExam() {
		String vehicleId = curCarInfo == null ? "" : curCarInfo.objId;
		// Nothing is posted without a vehicle id; the reply goes to setConditionValues.
		if (!TextUtils.isEmpty(vehicleId)) {
			String postData = PackagePostData.getLastVehicleExamV1(vehicleId);
			netPost("getLastVehicleExamV1", postData, GetLastVehicleExamV1Bean.class);
		}
	}

	/** 习惯接口请求 **/
	private void getBehaviorScore() {
		String vehicleId = curCarInfo == null ? "" : curCarInfo.objId;
		if (!TextUtils.isEmpty(vehicleId)) {
			String postData = PackagePostData.getVehicleDrivingBehaviorScore(vehicleId, MyApplication.getPref().userId);
			// The thread name differs from the method and bean names; uiSuccess and uiError both
			// match on "getVehicleUBIScore".
			netPost("getVehicleUBIScore", postData, GetVehicleDrivingBehaviorScoreBean.class);
		}
	}

	/** 检测习惯是否可以查询 **/
	private void checkDrivingBehaviorCond() {
		// Sends an empty vehicle id when there is no default car; the reply either opens the habit
		// screen or explains why it cannot open.
		String vehicleId = "";
		if (MyApplication.getDefaultCar() != null) {
			vehicleId = MyApplication.getDefaultCar().objId;
		}
		String postData = PackagePostData.checkDrivingBehaviorCond(MyApplication.getPref().userId, vehicleId);
		showProgressHUD("", "checkDrivingBehaviorCond");
		netPost("checkDrivingBehaviorCond", postData, CheckDrivingBehaviorCondBean.class);
	}

	private void isShowMessageCount() {
		int msg = MyApplication.getMessageAllCount();
		// Shows the badge for any positive total and hides it at zero.
		if (msg > 0) {
			mActionBar.setMessageCount(msg);
		} else {
			mActionBar.setMessageGone();
		}
	}

	private void isShowIMcount() {
		// Counts incoming, unread chat rows for the configured user name.
		String selection = "user = '" + mConfig.userName + "' AND from_me = 0 AND read = 0";
		Cursor msgcursor = getActivity().getContentResolver().query(ChatProvider.CONTENT_URI, new String[] { "count(pid)" }, selection, null, null);
		// count(pid) yields a single row, so the first column of the first row is the count.
		msgcursor.moveToFirst();
		int count = msgcursor.getInt(0);
		msgcursor.close();
		if (count > 0) {
			String message = "";
			// Counts of 100 or more show "99+"; for example 150 shows "99+", while 42 shows "42".
			if (count >= 100) {
				message = "99+";
			} else {
				message = count + "";
			}
			if (mCommonToolListAdapter.getData() != null) {
				for (GetApplyModuleConfigBean.MoudleConfig item : mCommonToolListAdapter.getData()) {
					if ("dina://CarInteraction".equals(item.url)) {
						item.message = message;
					}
				}
			}
		} else {
			if (mCommonToolListAdapter.getData() != null) {
				for (GetApplyModuleConfigBean.MoudleConfig item : mCommonToolListAdapter.getData()) {
					if ("dina://CarInteraction".equals(item.url)) {
						item.message = "";
					}
				}
			}
		}
		// Redraws the grid so the changed message text appears.
		mCommonToolListAdapter.notifyDataSetChanged();
	}

	private void setHabitScore(String score) {
		if (!"--".equals(score) && !TextUtils.isEmpty(score)) {
			try {
				float mScore = Float.parseFloat(score);
				// The ".00" pattern keeps two decimals and no forced integer digit: "85.5" shows
				// "85.50", "85.456" shows "85.46", and "0.5" shows ".50"; text that does not parse
				// shows "--".
				DecimalFormat format = new DecimalFormat(".00");
				String p = format.format(mScore);
				ubi_score.setText(p);
			} catch (Exception e) {
				ubi_score.setText("--");
			}
		} else {
			ubi_score.setText("--");
		}
	}

	private void setConditionValues(FirstPageDataBean.GetLastVehicleExamV1 obj) {
		examResultType = obj.examResultType;
		// examResultType "1" means a result exists, so the score and carbon emission are shown;
		// any other value shows "--" in both.
		if ("1".equals(examResultType)) {
			vhr_score.setText(obj.examScore);
			examScore = obj.examScore;
			if (!"--".equals(obj.examScore)) {
			}
			carbonEmission_tv.setText(getString(R.string.carbonEmission, obj.carbonEmission));
		} else {
			vhr_score.setText("--");
			examScore = "--";
			carbonEmission_tv.setText(getString(R.string.carbonEmission, "--"));
		}
		// The reply can arrive after the fragment is detached, so preferences are only written
		// while an activity is attached.
		if (getActivity() != null) {
			SharedPreferences sharef = UserPrefenrence.getSharedPreferences(getActivity());
			SharedPreferences.Editor editor = sharef.edit();
			editor.putString("task_examScore", examScore);
			editor.putString("task_examResultType", examResultType);
			editor.commit();
		}
	}

	public void initData(boolean isHint) {
		mPres = MyApplication.getPref();
		curCarInfo = MyApplication.getDefaultCar();
		// The preferences and car are cached even when the fragment is not yet added; the requests
		// below are skipped until it is.
		if (!isAdded()) {
			return;
		}
		if (curCarInfo != null && isHint) {
		}
		// Prefers the located city and falls back to the city saved in the user preferences.
		mCityName = TextUtils.isEmpty(LocManager.getInstance().getCityName()) ? mPres.cityName : LocManager.getInstance().getCityName();
		firstPageData();
		getBehaviorScore();
		getNews();
	}

	String examResultType;
	String examScore;
	private float mAlpha = 0;
	String currentCity;
	String currentCityId;
	private File sdcardTempFile;

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("firstPageData".equals(msg.threadName)) {
			FirstPageDataBean bean = (FirstPageDataBean) msg.responsebean;
			// The combined reply can lack any of its three parts; each missing part is fetched
			// with its own request, and each present part is shown directly.
			if (bean.detail.getWeatherAndWashIndex == null) {
				getWeatherAndWashIndex();
			} else {
				weather_img.setImageResource(getWeatherImageNameHL(bean.detail.getWeatherAndWashIndex.today.img));
				weather_num.setText(bean.detail.getWeatherAndWashIndex.today.temp);
				if (bean.detail.getWeatherAndWashIndex.today.washIndex != null) {
					// A wash index equal to the localized "not suitable" or "suitable" text gets
					// the wash-car suffix appended; any other value is shown unchanged.
					if (bean.detail.getWeatherAndWashIndex.today.washIndex.equals(getString(R.string.not_suitable)) || bean.detail.getWeatherAndWashIndex.today.washIndex.equals(getString(R.string.suitable))) {
						weather_washcar.setText(bean.detail.getWeatherAndWashIndex.today.washIndex + getString(R.string.string_wash_car));
					} else {
						weather_washcar.setText(bean.detail.getWeatherAndWashIndex.today.washIndex);
					}
				}
			}
			if (bean.detail.getVehicleRest == null) {
				getVehicleRest();
			} else {
				weather_rest.setText(bean.detail.getVehicleRest.restLicense);
			}
			if (bean.detail.getLastVehicleExamV1 == null) {
				getLastVehicleExam();
			} else {
				setConditionValues(bean.detail.getLastVehicleExamV1);
			}
		} else if ("getWeatherAndWashIndex".equals(msg.threadName)) {
			GetWeatherAndWashIndexBean bean = (GetWeatherAndWashIndexBean) msg.responsebean;
			weather_img.setImageResource(getWeatherImageNameHL(bean.detail.today.img));
			weather_num.setText(bean.detail.today.temp);
			if (bean.detail.today.washIndex != null) {
				if (bean.detail.today.washIndex.equals(getString(R.string.not_suitable)) || bean.detail.today.washIndex.equals(getString(R.string.suitable))) {
					weather_washcar.setText(bean.detail.today.washIndex + getString(R.string.string_wash_car));
				} else {
					weather_washcar.setText(bean.detail.today.washIndex);
				}
			}
		} else if ("getVehicleRest".equals(msg.threadName)) {
			GetVehicleRestBean bean = (GetVehicleRestBean) msg.responsebean;
			weather_rest.setText(bean.detail.restLicense);
		} else if ("getLastVehicleExamV1".equals(msg.threadName)) {
			GetLastVehicleExamV1Bean bean = (GetLastVehicleExamV1Bean) msg.responsebean;
			setConditionValues(bean.detail);
		} else if ("getVehicleUBIScore".equals(msg.threadName)) {
			GetVehicleDrivingBehaviorScoreBean bean = (GetVehicleDrivingBehaviorScoreBean) msg.responsebean;
			setHabitScore(bean.detail.exactScore);
		} else if ("cityList".equals(msg.threadName)) {

			// The whole city tree is cached as JSON under "key" in the "citylist" preferences.
			SharedPreferences sp = getActivity().getSharedPreferences("citylist", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();
			ed.putString("key", OFJsonUtil.getJsonFromObject(msg.responsebean));
			ed.commit();
			detail = ((CityTreeByCurrentCityBean) msg.responsebean).detail;
			if (detail != null) {
				// Resolves the title city to an id; only when an id is found is it stored and the
				// support check sent.
				CityTreeByCurrentCityBean.CityInfo cityInfo = getIdFromName(currentCity);
				if (cityInfo != null && cityInfo.cityId != null) {
					currentCityId = cityInfo.cityId;
					String param = PackagePostData.isSupportGuiZhouService(cityInfo.cityId);
					netPost("isSupportGuiZhouService", param, IsSupportServiceBean.class);
				}
			}
		} else if ("dynamicDisplayColumn".equals(msg.threadName)) {
			DynamicDisplayColumnBean dynamicDisplayColumnBean = (DynamicDisplayColumnBean) msg.responsebean;
			if (dynamicDisplayColumnBean.detail != null && dynamicDisplayColumnBean.detail.dataList != null) {
				for (DetailBean.DataListBean dataListBean : dynamicDisplayColumnBean.detail.dataList) {

					if (dataListBean.columnType != null) {
						// Each column type is stored, and the first three recommended goods are
						// recopied on every pass through the loop, so they end up from the last
						// "recommendGood" entry in the map.
						mMapColumnData.put(dataListBean.columnType, dataListBean.columnData);
						// 热门推荐最多取前三个

						if (mRecommendGoodColumnData != null && mMapColumnData.get("recommendGood") != null) {
							mRecommendGoodColumnData.clear();
							// Three or fewer items are copied whole; with five items only indices
							// 0, 1 and 2 are added.
							if (mMapColumnData.get("recommendGood").size() <= 3) {
								mRecommendGoodColumnData.addAll(mMapColumnData.get("recommendGood"));
							} else {
								for (int i = 0; i < mMapColumnData.get("recommendGood").size(); i++) {
									if (i <= 2) {
										ColumnDataBean bean = mMapColumnData.get("recommendGood").get(i);
										mRecommendGoodColumnData.add(bean);
									}
								}
							}
							mHomeHotListAdapter.notifyDataSetChanged();

						}
					}
				}
				if (mMapColumnData.get("market") != null) {
					// The market list is cleared and refilled, and the adapter notified, so the
					// rows below the header change together.
					mMarketColumnData.clear();
					mMarketColumnData.addAll(mMapColumnData.get("market"));
					mainHomeListAdapter.notifyDataSetChanged();
				}
				if (mRecommendGoodColumnData != null && mRecommendGoodColumnData.size() != 0) {
					hot_more_rl.setVisibility(View.GONE);
				} else {
					hot_more_rl.setVisibility(View.GONE);
				}
			}
		} else if ("cmsHomePage4zt".equals(msg.threadName)) {
			CmsHomePage4ztBean bean = (CmsHomePage4ztBean) msg.responsebean;
			// A news reply replaces the list, and updateNews rebuilds the pager even when the
			// reply has no items.
			if (mNewInfoList != null && mNewInfoList.size() > 0) {
				mNewInfoList.clear();
			}
			if (bean.detail.dataList != null) {
				if (mNewInfoList == null) {
					mNewInfoList = new ArrayList<NewInfo>();
				}
				mNewInfoList.addAll(bean.detail.dataList);
			}
			updateNews("");
		} else if ("getSelectMobilePhone".equals(msg.threadName)) {
			GetSelectMobilePhoneBean bean = (GetSelectMobilePhoneBean) msg.responsebean;
			mobilePhone = bean.detail.mobilePhone;
		} else if ("checkDrivingBehaviorCond".equals(msg.threadName)) {
			CheckDrivingBehaviorCondBean bean = (CheckDrivingBehaviorCondBean) msg.responsebean;
			// checkStatus "1" opens the habit screen; otherwise checkFlag "1" or "2" chooses the
			// dialog variant, any other flag shows the result as a toast, and a null flag does
			// nothing.
			if ("1".equals(bean.detail.checkStatus)) {
				Intent intent_ubi = new Intent(getActivity(), CarHabitActivity.class);
				startActivity(intent_ubi);
			} else if (bean.detail.checkFlag != null) {
				if ("1".equals(bean.detail.checkFlag)) {
					((MainTabActivity) getActivity()).showHabitDialog(bean.detail.checkResult, false);
				} else if ("2".equals(bean.detail.checkFlag)) {
					((MainTabActivity) getActivity()).showHabitDialog(bean.detail.checkResult, true);
				} else {
					showToast(bean.detail.checkResult);
				}
			}
		} else if ("isSupportGuiZhouService".equals(msg.threadName)) {
			IsSupportServiceBean beans = (IsSupportServiceBean) msg.responsebean;
			SharedPreferences sharef = InitPrefenrence.getSharedPreferences(getActivity());
			SharedPreferences.Editor editor = sharef.edit();
			// A reply with no detail returns before anything is written, so the saved flag keeps
			// its old value.
			if (beans == null || beans.detail == null) {
				return;
			}
			if (beans.detail.isSupportGuiZhouService != null && beans.detail.isSupportGuiZhouService.equals("1")) {
				editor.putString("isSupportGuiZhouService", "1");
				editor.commit();
				gui_zhou_ll.setVisibility(View.VISIBLE);
			} else {
				editor.putString("isSupportGuiZhouService", "0");
				editor.commit();
				gui_zhou_ll.setVisibility(View.GONE);
			}
		} else if ("getVehServiceUrlConfig".equals(msg.threadName)) {
			GetVehServiceUrlConfigBean bean = (GetVehServiceUrlConfigBean) msg.responsebean;
			// Does nothing unless the reply holds at least one non-null config item; only the
			// first item's url is used.
			if (bean == null || bean.detail == null || bean.detail.dataList == null || bean.detail.dataList.isEmpty() || bean.detail.dataList.get(0) == null)
				return;
			String url = bean.detail.dataList.get(0).url;
			Intent intent = new Intent();
			intent.putExtra("url", url);
			intent.putExtra("name", serviceName);
			intent.setClass(getActivity(), ServiceUrlActivity.class);
			startActivity(intent);
		} else if ("closeNavigateTaskGroup".equals(msg.threadName)) {// 都存为null了

			SharedPreferences sharepre = NavigatePrefenrence.getSharedPreferences(getActivity());
			SharedPreferences.Editor editor = sharepre.edit();
			// Putting null removes each key, so the shake navigation click finds an empty task id
			// and group id and opens the shake screen.
			editor.putString("groupId", null);
			editor.putString("taskId", null);
			editor.putString("startTime", null);
			editor.putString("splatitude", null);
			editor.putString("splongitude", null);
			editor.putString("eplatitude", null);
			editor.putString("eplongitude", null);
			editor.putString("currentStateWord", null);
			editor.commit();
		} else if ("queryHisVehicles".equals(msg.threadName)) {
			QueryHisVehiclesBean beans = (QueryHisVehiclesBean) msg.responsebean;
			Intent intent = new Intent();
			if (beans.detail != null && beans.detail.size() > 0) {
				QueryHisVehiclesBean.DetailBean carBean = null;
				// Picks the car whose isDefault is "1" (the last one if several are marked), else
				// the first car in the list.
				for (QueryHisVehiclesBean.DetailBean bean : beans.detail) {
					if (bean.isDefault != null && bean.isDefault.equals("1")) {
						carBean = bean;
					}
				}
				if (carBean == null) {
					carBean = beans.detail.get(0);
				}
				intent.setClass(getActivity(), TrafficPeccancyHistoryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("carInfo", carBean);
				bundle.putString("from", "home");
				intent.putExtras(bundle);
			} else {
				// With no history vehicles the violation query screen opens with traffics_status
				// 1.
				intent.setClass(getActivity(), TrafficPeccancyActivity.class);
				intent.putExtra("traffics_status", 1);
			}
			startActivity(intent);
		} else if (NetNameID.roadlenDeviceResourceRequest.equals(msg.threadName)) {
			// A successful device resource request ends in dialing the service number; devices
			// with no dialer get an error toast.
			Intent intentcall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobilePhone));
			if (intentcall.resolveActivity(getActivity().getPackageManager()) != null) {
				startActivity(intentcall);
			} else {
				Toast.makeText(getActivity(), R.string.error_phone, Toast.LENGTH_SHORT).show();
			}
		} else if (NetNameID.getApplyModuleConfig.equals(msg.threadName)) {
			GetApplyModuleConfigBean bean = (GetApplyModuleConfigBean) msg.responsebean;
			if (bean == null || bean.detail == null) {
				return;
			}
			// The tool grid shows the module list from the reply, replacing the initial empty
			// list.
			mCommonToolListAdapter.setData(bean.detail.list);
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		if ("cmsHomePage4zt".equals(msg.threadName)) {
			// A failed news request only empties the list; the pager is not rebuilt here.
			mNewInfoList.clear();
		} else if ("getSelectMobilePhone".equals(msg.threadName)) {
			// For result code 475 the method returns before super.uiError, so the base error
			// handling is skipped for that code.
			if (msg.responsebean.result == 475) {
				return;
			}
		} else if ("getLastVehicleExamV1".equals(msg.threadName)) {
			// Failed exam and habit requests still pass the reply's detail through the same
			// setters, so the score views are updated from whatever the error reply carries.
			GetLastVehicleExamV1Bean bean = (GetLastVehicleExamV1Bean) msg.responsebean;
			setConditionValues(bean.detail);
		} else if ("getVehicleUBIScore".equals(msg.threadName)) {
			GetVehicleDrivingBehaviorScoreBean bean = (GetVehicleDrivingBehaviorScoreBean) msg.responsebean;
			setHabitScore(bean.detail.exactScore);
		}
		super.uiError(msg);
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		if ("dynamicDisplayColumn".equals(msg.threadName)) {
		}
	}

	private void getToolbarData() {
		// Fixed tool entries, each with its own icon and background, stored in the column map
		// under "toolBar".
		List<ColumnDataBean> toolBarData = new ArrayList<ColumnDataBean>();
		/************ 常用工具 ************/
		ColumnDataBean zazx = new ColumnDataBean("", "众安专线", "", "", "", "", R.drawable.home_zazx_icon, R.drawable.home_bg1);
		toolBarData.add(zazx);
		ColumnDataBean cxbj = new ColumnDataBean("", "保险商城", "", "", "", "", R.drawable.home_fesc_icon, R.drawable.home_bg2);
		toolBarData.add(cxbj);
		ColumnDataBean alcx = new ColumnDataBean("", "车险报价", "", "", "", "", R.drawable.home_cxbj_icon, R.drawable.home_bg3);
		toolBarData.add(alcx);
		ColumnDataBean acjy = new ColumnDataBean("", "寿险在线", "", "", "", "", R.drawable.home_sxzx_icon, R.drawable.home_bg4);
		toolBarData.add(acjy);
		ColumnDataBean fyxc = new ColumnDataBean("", "福利商城", "", "", "", "", R.drawable.home_zfl_icon, R.drawable.home_bg5);
		toolBarData.add(fyxc);
		ColumnDataBean djfw = new ColumnDataBean("", getString(R.string.road_sight), "", "", "", "", R.drawable.home_myy_icon, R.drawable.home_bg6);
		toolBarData.add(djfw);
		ColumnDataBean cyhd = new ColumnDataBean("", getString(R.string.menu_carnet), "", "", "", "", R.drawable.home_cyhd_icon, R.drawable.home_bg1);
		toolBarData.add(cyhd);

		ColumnDataBean qichfu = new ColumnDataBean("", getString(R.string.car_service), "", "", "", "", R.drawable.home_qchfu_icon, R.drawable.home_bg2);
		toolBarData.add(qichfu);

		mMapColumnData.put("toolBar", toolBarData);
		/***********************************/

	}

	private static final int RC_CAMERA = 0;
	/**
	 * Request code of the settings dialog; onActivityResult opens the scanner when it returns.
	 */
	private static final int RC_SETTINGS_CAMERA = 0x007d;
	/**
	 * Set to 2 by rcCamera so that onPermissionsDenied knows the denial came from the camera
	 * request.
	 */
	private int mCameraType;// 摄像头，相机，是否录屏请求码

	private void updateNews(String bannerUrl) {
		if (mNewInfoListSource == null) {
			mNewInfoListSource = new ArrayList<NewInfo>();
		} else {
			mNewInfoListSource.clear();
		}
		// 绑定了记录仪但未连接其wifi时，首位插入连接设备的轮播项
		if (!"demo".equalsIgnoreCase(mConfig.userName) && curCarInfo != null && curCarInfo.isBindedRoadlens()) {
			if (!RoadLensHomeFragment.isRoadWifi(getActivity())) {
				CmsHomePage4ztBean.NewInfo head = new CmsHomePage4ztBean.NewInfo();
				head.newsId = "0";
				head.infoTitle = getString(R.string.connecting_device);
				head.largeImgUrl = "drawable://" + R.drawable.home_wifi_connect_new;
				mNewInfoListSource.add(head);
			}
		}
		mNewInfoListSource.addAll(mNewInfoList);
		// A new adapter is built each time; paging starts at the second item, keeps three
		// offscreen pages and advances every 4000 ms.
		mNewsPagerAdapter = new NewsPagerAdapter(mNewInfoListSource, getActivity());
		mViewPager.setAdapter(mNewsPagerAdapter);
		mViewPager.setCurrentItem(1, false);
		mViewPager.setOffscreenPageLimit(3);
		indicator.setViewPager(mViewPager);
		indicator.setDelayTime(4000);
		home_weather_ll.setVisibility(View.VISIBLE);
		indicator.startPagerTask();
	}

	public class NewsPagerAdapter extends PagerAdapter {
		private ArrayList<CmsHomePage4ztBean.NewInfo> newInfos;
		private Context context;

		public NewsPagerAdapter(ArrayList<CmsHomePage4ztBean.NewInfo> infos, Context context) {
			newInfos = infos;
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null list gives an empty pager instead of an exception.
			return newInfos != null ? newInfos.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key object, so matching is by
			// identity.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_for_news_pager, null);
			AspectRatioImageView imageView = view.findViewById(R.id.new_pic);
			ImageView openImg = view.findViewById(R.id.imageViewOpen);
			// Images are shown at a 2.29 width-to-height ratio and centre-cropped to fill it.
			imageView.setAspectRatio(2.29f);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(newInfos.get(position).largeImgUrl, imageView, mBrandImgOptions);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// newsId "2" logs the personalized banner label and every other id the plain
					// banner label; a "2" item whose image url contains "http" or "file" stops
					// after logging.
					if ("2".equals(newInfos.get(position).newsId)) {

						addaddFunctionClicks("1", "", getString(R.string.personalized_banner));
					} else {
						addaddFunctionClicks("1", "", getString(R.string.banner));
					}
					if ("2".equals(newInfos.get(position).newsId)) {
						if (newInfos.get(position).largeImgUrl.contains("http") || newInfos.get(position).largeImgUrl.contains("file")) {
							return;
						}
					}
					MobclickAgent.onEvent(getActivity(), "eventid_banner");
					// newsId "0" is the connect-device item and leads to the Wi-Fi settings; "1"
					// opens vehicle PK; any other id opens the article by infoId and infoTypeId.
					if ("0".equals(newInfos.get(position).newsId)) {
						// The dialog is kept in a field so its button listeners can dismiss it.
						alertDialog = new AlertDialog.Builder(getActivity()).setTitle(com.tordalia.vhr.R.string.alert_title).setMessage(com.tordalia.vhr.R.string.dialog_content_name_connect_device)
								.setNegativeButton(com.tordalia.vhr.R.string.alert_cancel, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										alertDialog.dismiss();

									}
								}).setPositiveButton(com.tordalia.vhr.R.string.alert_ok, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										alertDialog.dismiss();
										startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), REQUESTCODE_WIFI_FRAGMENT);

									}
								}).create();
						alertDialog.show();
					} else if ("1".equals(newInfos.get(position).newsId)) {
						if (MyApplication.getPref().privateCars != null && !"".equals(MyApplication.getPref().privateCars)) {
							// Vehicle PK needs a bound default car; otherwise a prompt explains
							// why.
							if (!MyApplication.getDefaultCar().isBinded()) {
								((MainTabActivity) getActivity()).showSkipDialog(R.string.notice_no_bind_vehicle, false, null);
							} else {
								Intent intent = new Intent(getActivity(), VehiclePKActivity.class);
								startActivity(intent);
							}
						} else {
							((MainTabActivity) getActivity()).showSkipDialog(R.string.notice_no_vehicle, false, null);
						}
						MobclickAgent.onEvent(getActivity(), "eventid_adClick", "GoToPk");
					} else {

						Intent intent = new Intent(getActivity(), ActivityInfoDetailsActivity.class);
						intent.putExtra("newsId", newInfos.get(position).infoId);
						intent.putExtra("menuId", newInfos.get(position).infoTypeId);
						intent.putExtra("statistics", 0x0001);
						startActivity(intent);
						MobclickAgent.onEvent(getActivity(), "eventid_adClick", "GoToNews");
					}
				}
			});

			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are removed as the pager drops them, which pairs with addView in
			// instantiateItem.
			container.removeView((View) object);
		}
	}

	@Override
	public void actionCarItem(CarInfo car) {
		// A car picked from the action bar becomes the current car, and its contract status is
		// requested.
		curCarInfo = car;
		isSerContactOutOfDate();
	}

	/** 合同是否过期 **/
	private void isSerContactOutOfDate() {
		String objId = curCarInfo == null ? "" : curCarInfo.objId;

		if (!TextUtils.isEmpty(objId)) {
			String postData = PackagePostData.isSerContactOutOfDate(objId);
			netPost("isSerContactOutOfDate", postData, SerContactOutOfDateBean.class);
		}
	}

	/**
	 * 获取城市列表
	 */
	private void getStorelist() {
		// Nothing is sent until the current city is known; the request uses the device's
		// coordinates, not the city name.
		if (!CheckUtil.isStringEmpty(currentCity)) {
			String posLongitude = String.valueOf(LocManager.getInstance().getMyLongitude());
			String posLatitude = String.valueOf(LocManager.getInstance().getMyLatitude());
			String postdata = PackagePostData.cityTreeByCurrentCity(posLongitude, posLatitude, "");
			netPost("cityList", postdata, CityTreeByCurrentCityBean.class);
		}

	}

	public CityTreeByCurrentCityBean.Detail detail;

	public CityTreeByCurrentCityBean.CityInfo getIdFromName(String name) {
		// The head-char string of the name is compared, ignoring case, with each letter group, and
		// only matching groups are searched for an exact city name.
		String firstName = Utils.getPinYinHeadChar(name);
		CityTreeByCurrentCityBean.CityInfo city = new CityTreeByCurrentCityBean.CityInfo();
		if (detail != null && detail.letterList != null && detail.letterList.size() > 0) {
			for (CityTreeByCurrentCityBean.ProvinceInfo provinceInfo : detail.letterList) {
				if (provinceInfo != null && provinceInfo.letter != null) {
					if (firstName.equalsIgnoreCase(provinceInfo.letter)) {
						if (provinceInfo.cityList != null && provinceInfo.cityList.size() > 0) {
							for (CityTreeByCurrentCityBean.CityInfo cityInfo : provinceInfo.cityList) {
								if (cityInfo != null && cityInfo.cityName != null) {
									if (cityInfo.cityName.equals(name)) {
										// The result's cityName is copied from currentCity, not
										// from the argument.
										city.cityName = currentCity;
										city.cityId = cityInfo.cityId;
										city.provinceId = cityInfo.provinceId;
										return city;
									}
								}
							}
						}
					}
				}
			}
		}
		// With no match an empty CityInfo comes back instead of null, so callers have to check its
		// cityId.
		return city;
	}

	public int getWeatherImageNameHL(String wd) {
		// Text that does not parse as a number leaves the transparent color resource as the
		// result.
		int select = com.tordalia.vhr.R.color.trans;
		int wdClass = 0;
		try {
			wdClass = Integer.parseInt(wd);
			// Several codes share a drawable: 3, 6 to 9 and 21 to 25 use light rain; 13 to 17 use
			// the zsnow drawable; 26 to 28 use the dsnow drawable. For example "7" gives light
			// rain, "40" falls to the default, and "abc" gives the transparent resource.
			switch (wdClass) {
			case 0:
				select = R.drawable.cxz_weather_sunny;
				break;
			case 1:
				select = R.drawable.cxz_weather_cloudy;
				break;
			case 2:
				select = R.drawable.cxz_weather_yin;
				break;
			case 3:
			case 6:
			case 7:
			case 8:
			case 9:
				select = R.drawable.cxz_weather_light_rain;
				break;
			case 4:
				select = R.drawable.cxz_weather_rainstorm;
				break;
			case 5:
				select = R.drawable.cxz_weather_thunderstorm;
				break;
			case 10:
			case 11:
				select = R.drawable.cxz_weather_moderate_rain;
				break;
			case 12:
				select = R.drawable.cxz_weather_heavy_rain;
				break;
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
				select = R.drawable.cxz_weather_zsnow;
				break;
			case 18:
				select = R.drawable.cxz_weather_yin;
				break;
			case 19:
				select = R.drawable.cxz_weather_snow;
				break;
			case 20:
				select = R.drawable.cxz_weather_snow;
				break;
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
				select = R.drawable.cxz_weather_light_rain;
				break;
			case 26:
			case 27:
			case 28:
				select = R.drawable.cxz_weather_dsnow;
				break;
			default:
				select = R.drawable.cxz_weather_yin;
				break;
			}
		} catch (NumberFormatException e) {
		}

		return select;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private String provinceId;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The city picker result code 1999 updates the title, keeps provinceId for the after-sale
		// service page, reloads the columns by province and reapplies the saved support flag.
		if (requestCode == 0 && resultCode == 1999 && data != null) {
			setTitles(data.getStringExtra("city"));
			SharedPreferences sharef = InitPrefenrence.getSharedPreferences(getActivity());
			provinceId = data.getStringExtra("provinceId");
			getDynamicDisplayColumn(data.getStringExtra("provinceId"), "");
			if (sharef.getString("isSupportGuiZhouService", "").equals("1")) {
				gui_zhou_ll.setVisibility(View.VISIBLE);
			} else {
				gui_zhou_ll.setVisibility(View.GONE);
			}
		} else if (requestCode == 100 && resultCode == 1000) {
			getSelectMobilePhone();
		} else if (requestCode == RC_SETTINGS_CAMERA) {
			// Return from the settings screen opened for the camera permission.
			toScanActivity();
		} else if (requestCode == REQUESTCODE_WIFI_FRAGMENT) {
			if (RoadLensHomeFragment.isRoadWifi(getActivity())) {
				getNews();
			}
		}
	}

	/**
	 * Closes the SOS panel without animation, and only when it is open.
	 */
	public void setClose() {
		if (mSlidingPanel != null && mSlidingPanel.isOpen()) {
			mSlidingPanel.setOpen(false, false);
		}
	}

	/** 触发扫描二维码 */
	private void toScanActivity() {
		// The cast needs the host activity to be MainTabActivity.
		MainTabActivity activity = (MainTabActivity) getActivity();
		activity.startCaptureActivity();
	}

	@AfterPermissionGranted(RC_CAMERA)
	public void rcCamera() {
		// Marks the request as a camera request before asking, so that a permanent denial shows
		// the camera settings dialog.
		mCameraType = 2;
		String[] perms = { Manifest.permission.CAMERA };
		if (EasyPermissions.hasPermissions(getActivity(), perms)) {
			// Already have permission, do the thing
			toScanActivity();

		} else {
			// Do not have permissions, request them now
			EasyPermissions.requestPermissions(this, getString(R.string.camera_on), RC_CAMERA, perms);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// EasyPermissions needs the raw result to invoke the callbacks below and the annotated
		// rcCamera.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forward results to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// rcCamera (@AfterPermissionGranted) opens the scanner after the grant; opening it here too started it twice.
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only a permanent denial shows the settings dialog; an ordinary denial just ends the
		// flow.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			String saveLocation = "";
			// 相机权限提示
			if (mCameraType == 2) {
				saveLocation = getString(R.string.camera_on);
				new AppSettingsDialog.Builder(this, saveLocation).setTitle(getString(R.string.setting)).setPositiveButton(getString(R.string.setting))
						.setNegativeButton(getString(com.tordalia.vhr.R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).setRequestCode(RC_SETTINGS_CAMERA).build().show();
			}
		}

	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Gives "IMG_" followed by the date and time digits, and ".jpg" is appended; java.sql.Date
		// extends java.util.Date, so SimpleDateFormat accepts it.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	public float getmAlpha() {
		return mAlpha;
	}

	/** 聊天消息变化观察者 */
	private class ChatObserver extends ContentObserver {
		public ChatObserver() {
			// The Handler is bound to the Looper of the thread that constructs the fragment, and
			// onChange is delivered on it.
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			// Every change in the chat provider recounts the unread messages and redraws the tool
			// grid badge.
			isShowIMcount();
		}

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private class CircleOutlineProvider extends ViewOutlineProvider {
		@Override
		public void getOutline(View view, Outline outline) {
			// Rounded rectangle inset by 4dp on the left, top and right but not the bottom, with a
			// 4dp radius and 0.3 alpha for the shadow.
			int dis = AndroidUtils.dip2px(getActivity(), 4);
			outline.setRoundRect(dis, dis, view.getWidth() - dis, view.getHeight(), dis);
			outline.setAlpha(0.3f);
		}
	}

	/**
	 * Action of the connectivity broadcast that the news-reload receiver listens for.
	 */
	private final String ACTION_CONNECTIVITY_CHANG = "android.net.conn.CONNECTIVITY_CHANGE";
	MyMsgReciver mMsgReciver;
	PhoneReceiver mPhoneReceiver;

	/** 监听消息广播，刷新消息数 */
	private class MyMsgReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logs.d(TAG, "onReceive isShowMessageCount----");
			// Each message broadcast redraws the action bar badge from MyApplication's total.
			isShowMessageCount();
		}
	}

	private class PhoneReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("action" + intent.getAction());
			// Outgoing calls trigger the device resource request only while isCallSos is true.
			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
				String phone = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				if (isCallSos) {
					String postdata = com.tordalia.myyAggregation.net.PackagePostData.roadlenDeviceResourceRequest(MyApplication.getDefaultCar().objId, MyApplication.getPref().userId, "1", "1");
					netPost(com.tordalia.myyAggregation.net.NetNameID.roadlenDeviceResourceRequest, postdata, BaseBean.class);
				}
			}
		}
	}

	/**
	 * Gate for PhoneReceiver; it starts as false.
	 */
	private Boolean isCallSos = false;

	private void loginCareyes(final Context context) {
		// The default car must be non-null here. Off the recorder's wifi, or with no device id,
		// the service number is dialled at once and no login runs.
		final String deviceId = MyApplication.getDefaultCar().tachographDeviceId;
		if (!RoadLensUtils.isRoadWifi(context) || TextUtils.isEmpty(deviceId)) {
			Intent intentcall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobilePhone));
			if (intentcall.resolveActivity(getActivity().getPackageManager()) != null) {
				startActivity(intentcall);
			} else {
				Toast.makeText(getActivity(), R.string.error_phone, Toast.LENGTH_SHORT).show();
			}
			return;
		}

		LogManager.logE(RoadLensHomeFragment.class, "登录记录仪");
		// restartLoader with id 0 drops any earlier login loader, so each tap logs in again.
		getLoaderManager().restartLoader(0, null, new BaseLoaderCallbacks<CareyesUser>() {
			@Override
			public Loader<LoaderResult<CareyesUser>> onCreateLoader(int id, Bundle args) {
				return new CareyesLoginLoader(context, deviceId);
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<CareyesUser>> loader, CareyesUser careyesUser, boolean redelivered) {
				if (MyApplication.getDefaultCar() != null) {
					// With a default car the device resource request is sent with the recorder's
					// device id, and its reply dials the service number; without one the number is
					// dialled here at once.
					String postdata = PackagePostData.roadlenDeviceResourceRequest(deviceId, MyApplication.getPref().userId, "2", "1");
					netPost(NetNameID.roadlenDeviceResourceRequest, postdata, OFBaseBean.class);
				} else {
					Intent intentcall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobilePhone));
					if (intentcall.resolveActivity(getActivity().getPackageManager()) != null) {
						startActivity(intentcall);
					} else {
						Toast.makeText(getActivity(), R.string.error_phone, Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<CareyesUser>> loader, Exception e, boolean redelivered) {
				// A failed recorder login still dials the service number, so the SOS tap always
				// ends in a dial attempt or an error toast.
				Intent intentcall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobilePhone));
				if (intentcall.resolveActivity(getActivity().getPackageManager()) != null) {
					startActivity(intentcall);
				} else {
					Toast.makeText(getActivity(), R.string.error_phone, Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

}
