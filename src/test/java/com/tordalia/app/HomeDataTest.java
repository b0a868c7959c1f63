/*
 * Drives MainHomeFragment inside MainTabActivity against the local test server and checks what its
 * list header shows. setUp starts the server and grants fine location before any test, and open()
 * builds a fresh activity and finds the fragment in main_tab_content. v and t read views from row
 * 0 of lv_home, rebuilt through the adapter, so assertions see the adapter's current data. reply
 * skips the network: it parses JSON into a response bean and hands it to uiSuccess under a request
 * thread name, so one reply path can be tested with chosen values. next checks the next started
 * screen, and tick advances the main looper's clock to drive the carousel timer.
 */
package com.tordalia.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixmerio.fuerche.R;
import com.tordalia.AppHarness;
import com.tordalia.app.bean.DynamicDisplayColumnBean;
import com.tordalia.app.bean.GetVehicleDrivingBehaviorScoreBean;
import com.tordalia.app.bean.GetWeatherAndWashIndexBean;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.*;
import com.tordalia.app.ui.fragment.MainHomeFragment;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;
import com.tordalia.vhr.bean.QueryHisVehiclesBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's data: opening, home data and scores, news, columns, the config, and the weather, wash-index and score rules. */
@RunWith(RobolectricTestRunner.class)
public class HomeDataTest {
	/**
	 * Set by open(), so ctl, act and home exist only after a test has called it.
	 */
	StandInServer server;
	ActivityController<MainTabActivity> ctl;
	MainTabActivity act;
	MainHomeFragment home;

	@Before
	public void setUp() throws Exception {
		server = AppHarness.startServer();
		// Granted before any test opens the tab, so code that needs the location permission runs
		// with it held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Each call builds a new activity; openHome calls it twice, and the fields then point at the
	 * second one.
	 */
	void open() {
		ctl = Robolectric.buildActivity(MainTabActivity.class).setup();
		act = ctl.get();
		home = (MainHomeFragment) act.getSupportFragmentManager().findFragmentById(R.id.main_tab_content);
		AppHarness.idle(40);
	}

	View v(int id) {
		ListView lv = home.getView().findViewById(R.id.lv_home);
		// Passing a null convert view makes the adapter inflate row 0 anew, so each call returns a
		// fresh view bound to the current data.
		return lv.getAdapter().getView(0, null, lv).findViewById(id);
	}

	String t(int id) {
		// Only the action-bar title is looked up on the activity; every other id is looked up in
		// row 0 of the list.
		return ((TextView) (id == R.id.of_bar_title ? act.findViewById(id) : v(id))).getText().toString();
	}

	int img(View i) {
		// Returns the resource id the drawable was created from, so tests can compare it with
		// R.drawable constants.
		return shadowOf(((ImageView) i).getDrawable()).getCreatedFromResId();
	}

	void reply(String thread, Class<?> c, String json) {
		OFNetMessage m = new OFNetMessage();
		m.threadName = thread;
		// The bean class decides how the JSON is read; the cast fails if that class is not an
		// OFBaseBean.
		m.responsebean = (OFBaseBean) new Gson().fromJson(json, c);
		// Called directly on the test thread, so the views are updated before reply returns.
		home.uiSuccess(m);
	}

	Intent next(Class<?> c) {
		// Pops one started activity per call, so consecutive calls check launches in the order
		// they happened.
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	void tick(int ms) {
		// Runs every main-looper task that falls due within ms, such as the carousel's delayed
		// advance.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void openHome() {
		// Before anyone signs in, the title shows the city-picking prompt rather than a located
		// city.
		open(); // before any fix
		assertEquals("选择城市", t(R.id.of_bar_title));
		AppHarness.signIn("u1");
		open();
		assertEquals("贵阳市", t(R.id.of_bar_title));
		assertEquals(R.drawable.home_nav_btn_message_light, img(act.findViewById(R.id.of_bar_refresh)));
		assertEquals(R.drawable.home_nav_btn_sys_light, img(act.findViewById(R.id.of_bar_right)));
		assertEquals(R.drawable.home_nav_btn_car_change_light, img(act.findViewById(R.id.of_bar_car)));
		// Runs of whitespace collapse to one space, so layout line breaks between the bar's texts
		// don't matter.
		assertEquals("消息 3 贵阳市 扫一扫 切换车辆", AppHarness.texts(act.findViewById(R.id.of_action_bar)).replaceAll("\\s+", " ").trim());
		SlidingPanel sos = home.getView().findViewById(R.id.slidingPanel);
		sos.getChildAt(0).performClick();
		// A pause and resume must close the SOS panel that was just opened and hide the overlay
		// view again.
		ctl.pause().resume();
		assertFalse(sos.isOpen());
		assertEquals(View.GONE, act.findViewById(R.id.hideview).getVisibility());
		ViewPager p = (ViewPager) v(R.id.pager);
		int at = p.getCurrentItem();
		// 4100 ms is just past the 4000 ms advance period measured in newsCarousel, so exactly one
		// step is expected.
		tick(4100);
		assertEquals(at + 1, p.getCurrentItem());
	}

	@Test
	public void homeDataScoresAndNullParts() {
		AppHarness.signIn("u1");
		SharedPreferences sp = UserPrefenrence.getSharedPreferences(RuntimeEnvironment.getApplication());
		// Hangzhou: no weather, no restriction; car v2: no exam, no UBI score -> each part asked for alone
		sp.edit().putString("defaultPrivObjId", "v2").commit();
		AppHarness.locate(30.27, 120.16);
		open();
		assertTrue(ShadowToast.showedToast("暂无该城市的天气"));
		assertTrue(ShadowToast.showedToast("暂无该城市的限行信息"));
		// Each missing score shows "--"; the carbon emission view keeps its label in front of the
		// dash.
		assertEquals("-- 碳排放：-- --", t(R.id.vhr_score) + " " + t(R.id.carbonEmission_tv) + " " + t(R.id.ubi_score));
		// The fragment copies the exam score and result type into user prefs: no exam gives "--"
		// and "0", while car v1 later gives "92" and "1".
		assertEquals("--/0", sp.getString("task_examScore", "") + "/" + sp.getString("task_examResultType", ""));
		// back in Guiyang with car v1
		sp.edit().putString("defaultPrivObjId", "v1").commit();
		AppHarness.locate(AppHarness.LAT, AppHarness.LNG);
		// Resuming refetches the home data with the new default car and position.
		ctl.pause().resume();
		AppHarness.idle(30);
		assertEquals(R.drawable.cxz_weather_cloudy, img(v(R.id.weather_img)));
		assertEquals("22 适宜洗车", t(R.id.weather_num) + " " + t(R.id.weather_washcar));
		assertTrue(t(R.id.weather_rest).startsWith("今日"));
		assertEquals("92 碳排放：12.6 86.26", t(R.id.vhr_score) + " " + t(R.id.carbonEmission_tv) + " " + t(R.id.ubi_score));
		assertEquals("92/1", sp.getString("task_examScore", "") + "/" + sp.getString("task_examResultType", ""));
		// the UBI score rule: ".00", "--" for a bad value
		for (String[] c : new String[][] {{"85", "85.00"}, {"abc", "--"}, {"86.3", "86.30"}, {"", "--"}}) {
			reply("getVehicleUBIScore", GetVehicleDrivingBehaviorScoreBean.class, "{detail:{exactScore:'" + c[0] + "'}}");
			assertEquals(c[1], t(R.id.ubi_score));
		}
	}

	@Test
	public void newsCarousel() {
		AppHarness.signIn("u1");
		open();
		ViewPager p = (ViewPager) v(R.id.pager);
		assertEquals(5, p.getAdapter().getCount()); // connect head, news 1, 11, 12 (vsp op1), 13 (brand b1)
		// The carousel opens on item 1, not item 0.
		assertEquals(1, p.getCurrentItem());
		// Waits up to 6 s for the first advance off item 1, so the timer's phase when the tab
		// opened does not matter.
		for (int i = 0; i < 60 && p.getCurrentItem() == 1; i++) {
			tick(100);
		}
		int ms = 0;
		for (; ms < 6000 && p.getCurrentItem() == 2; ms += 100) {
			tick(100);
		}
		// Item 2 stays for exactly 4000 ms, counted in 100 ms ticks, which is the auto-advance
		// period.
		assertEquals(4000, ms);
		tap(p, 1);
		next(VehiclePKActivity.class);
		tap(p, 2);
		Intent i = next(ActivityInfoDetailsActivity.class);
		// Page 2 opens a news detail whose newsId and menuId come from the news item.
		assertEquals("9011/3", i.getStringExtra("newsId") + "/" + i.getStringExtra("menuId"));
	}

	void tap(ViewPager p, int pos) {
		((View) p.getAdapter().instantiateItem(p, pos)).findViewById(R.id.new_pic).performClick();
	}

	@Test
	public void columns() {
		AppHarness.signIn("u1");
		open();
		AdapterView<?> hot = (AdapterView<?>) v(R.id.hlv_hot);
		assertEquals(3, hot.getAdapter().getCount());
		hot.performItemClick(null, 1, 0);
		assertEquals("g2", next(GoodsDetailActivity.class).getStringExtra("id"));
		hot.performItemClick(null, 2, 0);
		AppHarness.idle(20);
		// Hot item 2 opens the peccancy history for the default car, with "home" as its source.
		Intent i = next(TrafficPeccancyHistoryActivity.class);
		assertEquals("贵A12345 home", plate(i) + " " + i.getStringExtra("from"));
		ListView lv = home.getView().findViewById(R.id.lv_home);
		lv.performItemClick(null, 1, 0);
		i = next(MarketDetailWebActivity.class);
		// List row 1 is a column entry that opens its page url under its column name.
		assertEquals(server.base() + "/page/annual 贵州年检代办", i.getStringExtra("url") + " " + i.getStringExtra("name"));
		v(R.id.tv_hot_more).performClick();
		next(ServiceShopActivity.class);
		// rules: the first three recommendations only; no default car -> the first; no car -> the peccancy screen
		reply("dynamicDisplayColumn", DynamicDisplayColumnBean.class, "{detail:{dataList:[{columnType:'recommendGood',"
				+ "columnData:[{goodsId:'a'},{goodsId:'b'},{goodsId:'c'},{goodsId:'d'}]}]}}");
		// Four recommended goods still yield three tiles, and tapping tile 0 opens the first good.
		assertEquals(3, hot.getAdapter().getCount());
		hot.performItemClick(null, 0, 0);
		assertEquals("a", next(GoodsDetailActivity.class).getStringExtra("id"));
		// No car is flagged as default here, so the first car, x, is used; isDefault "0" on y
		// doesn't count.
		reply("queryHisVehicles", QueryHisVehiclesBean.class, "{detail:[{carNumber:'x'},{carNumber:'y',isDefault:'0'}]}");
		assertEquals("x", plate(next(TrafficPeccancyHistoryActivity.class)));
		reply("queryHisVehicles", QueryHisVehiclesBean.class, "{detail:[]}");
		// With an empty car list, the peccancy entry screen opens with traffics_status 1.
		assertEquals(1, next(TrafficPeccancyActivity.class).getIntExtra("traffics_status", 0));
	}

	String plate(Intent i) {
		return ((QueryHisVehiclesBean.DetailBean) i.getSerializableExtra("carInfo")).carNumber;
	}

	@Test
	public void configAndDebugModel() {
		assertEquals("https://iov.telematics.example/saasapi", Constants.getConfig(Constants.RELEASE, 0));
		try {
			// Environments 0 to 2 share the same layout: index 0 is the API base, 3 and 4 are
			// service endpoints, 5 has no slash, and 9 is out of range and returns null.
			for (int env = 0; env < 3; env++) {
				assertTrue(Constants.getConfig(env, 0).contains("/saasapi"));
				assertTrue(Constants.getConfig(env, 3).endsWith("/XMPPWebService/XMPPWebService"));
				assertTrue(Constants.getConfig(env, 4).endsWith("/OfflineFileService"));
				assertFalse(Constants.getConfig(env, 5).contains("/"));
				assertNull(Constants.getConfig(env, 9));
				// CONFIG is static app state, so the finally block sets it back to RELEASE for
				// every later test.
				MyApplication.CONFIG = env;
				assertEquals(env != Constants.RELEASE, Constants.getDDSOSDebugModel());
			}
		} finally {
			MyApplication.CONFIG = Constants.RELEASE;
		}
	}

	@Test
	public void weatherCodesAndWashSuffix() {
		String[] n = {"sunny", "cloudy", "yin", "light_rain", "rainstorm", "thunderstorm", "moderate_rain", "heavy_rain", "zsnow", "snow", "dsnow"};
		// Maps code c to n[codes.charAt(c) - 'a']; code 7 is 'd' (light_rain) and code 12 is 'h'
		// (heavy_rain), matching the Chengdu and reply checks below.
		String codes = "abcdefddddgghiiiiicjjdddddkkkc"; // 0..28, then 29 for any other integer
		MainHomeFragment f = new MainHomeFragment();
		for (int c = 0; c < 30; c++) {
			int id = f.getWeatherImageNameHL("" + c);
			assertEquals("code " + c, "cxz_weather_" + n[codes.charAt(c) - 'a'], RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
		}
		// A value that isn't a number gets the transparent color id rather than a weather
		// drawable.
		assertEquals(com.tordalia.vhr.R.color.trans, f.getWeatherImageNameHL("晴"));
		AppHarness.signIn("u1");
		open();
		AppHarness.locate(30.57, 104.07); // Chengdu: 7, 不宜
		assertEquals(R.drawable.cxz_weather_light_rain, img(v(R.id.weather_img)));
		assertEquals("18 不宜洗车", t(R.id.weather_num) + " " + t(R.id.weather_washcar));
		// The wash index is shown with a suffix in one case only: a bare "适宜" becomes "适宜洗车", "不宜"
		// becomes "不宜洗车", while "较适宜" and "较不宜" are shown as they are.
		AppHarness.locate(31.23, 121.47); // Shanghai: 2, 较适宜 (no suffix)
		assertEquals(R.drawable.cxz_weather_yin, img(v(R.id.weather_img)));
		assertEquals("较适宜", t(R.id.weather_washcar));
		// the weather asked for alone fills the views by the same rules
		reply("getWeatherAndWashIndex", GetWeatherAndWashIndexBean.class, "{detail:{today:{img:'12',temp:'5',washIndex:'适宜'}}}");
		assertEquals(R.drawable.cxz_weather_heavy_rain, img(v(R.id.weather_img)));
		assertEquals("5 适宜洗车", t(R.id.weather_num) + " " + t(R.id.weather_washcar));
		reply("getWeatherAndWashIndex", GetWeatherAndWashIndexBean.class, "{detail:{today:{img:'0',temp:'9',washIndex:'较不宜'}}}");
		assertEquals("较不宜", t(R.id.weather_washcar));
	}
}
