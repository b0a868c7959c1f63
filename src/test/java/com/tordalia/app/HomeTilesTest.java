/*
 * Checks the home tab's tiles by tapping them and reading which screen starts or which dialog
 * appears. Before each test the local test server starts, u1 signs in and start() builds
 * MainTabActivity; tests that need the tab to reread prefs call start() again or pause and resume
 * the controller. started(cls) pops the next started activity and checks its class, and a null cls
 * checks that nothing started. Tests change user, init and navigation prefs or ChatProvider rows
 * between taps to reach each rule: tools grid targets, the chat badge, city picking, Guizhou
 * services, map app choice, UBI and VHR gating, and the shake task age.
 */
package com.tordalia.app;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmerio.fuerche.R;
import com.tordalia.AppHarness;
import com.tordalia.app.bean.CityTreeByCurrentCityBean;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.pref.NavigatePrefenrence;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.*;
import com.tordalia.app.ui.activity.shake.ShakeNaviActivity;
import com.tordalia.app.ui.base.CommonWebActivity;
import com.tordalia.app.ui.fragment.MainHomeFragment;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.ui.tab.CarNetMainActivity;
import com.tordalia.myyAggregation.activity.MyyMapActivity;
import com.tordalia.oxygen.widget.OFActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's tiles: tools grid, city, Guizhou services, map and shake navigation, UBI/VHR. */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {
	private StandInServer server;
	private ActivityController<MainTabActivity> ctl;
	private MainTabActivity home;

	@Before
	public void open() {
		server = AppHarness.startServer();
		AppHarness.signIn("u1");
		home = start();
	}

	@After
	public void close() {
		server.stop();
	}

	/**
	 * Rebuilds the activity and replaces ctl; callers must store the returned activity in home
	 * themselves.
	 */
	private MainTabActivity start() {
		ctl = Robolectric.buildActivity(MainTabActivity.class).setup();
		AppHarness.idle(100);
		return ctl.get();
	}

	private void tap(int id) {
		home.findViewById(id).performClick();
		AppHarness.idle(25);
	}

	private void tool(int pos) {
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.gv_common);
		// The position is passed as the id as well.
		grid.performItemClick(null, pos, pos);
		AppHarness.idle(5);
	}

	/** The next screen started (asserting its class), or null when none was. */
	private Intent started(Class<?> cls) {
		Intent i = shadowOf(home).getNextStartedActivity();
		// Compares class names, so both sides are null when no class is expected and none started.
		assertEquals(cls == null ? null : cls.getName(), i == null ? null : i.getComponent().getClassName());
		return i;
	}

	private String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.of_dialog_message)).getText().toString();
	}

	private SharedPreferences user() {
		return UserPrefenrence.getSharedPreferences(home);
	}

	@Test
	public void toolsGridOpensEachModuleAndJoinsIds() {
		tool(0);
		started(MyyMapActivity.class);
		tool(1);
		started(CarNetMainActivity.class);
		tool(2);
		started(ServiceMarketActivity.class);
		tool(3);
		// Tool 3 starts no screen.
		started(null);
		// moduleType 4: the ids joined with "?", or with "&" when the url has a query already
		tool(4);
		Intent web = started(CommonWebActivity.class);
		assertEquals(server.base() + "/page/fuel?appId=FuErChe&fakeId=f1", web.getStringExtra("url"));
		assertEquals("加油优惠", web.getStringExtra("name"));
		tool(5);
		assertEquals(server.base() + "/page/rescue?from=home&appId=FuErChe&fakeId=f1", started(CommonWebActivity.class).getStringExtra("url"));
		// a demo account gets the register dialog instead of the car-net chat
		PreferenceManager.getDefaultSharedPreferences(home).edit().putString("userName", "demo").commit();
		// The activity is rebuilt so the tab rereads the demo user name.
		home = start();
		tool(1);
		started(null);
		assertEquals(home.getString(R.string.show_register_carnet), dialogText());
	}

	/** The unread badge on the CarInteraction tile: the user's unread incoming rows only, capped at "99+". */
	@Test
	public void chatBadgeCountsUnreadAndCaps() {
		// None of these count: u1's own message, u1's read message and u2's unread messages, so
		// the badge stays hidden.
		chat("u1", 1, 0, 5);
		chat("u1", 0, 1, 5);
		chat("u2", 0, 0, 5);
		assertEquals("", badge(3));
		chat("u1", 0, 0, 99);
		// 99 unread rows show "99" on tile 3 only, and row 100 turns it into "99+".
		assertEquals("99", badge(3));
		assertEquals("", badge(2));
		chat("u1", 0, 0, 1);
		assertEquals("99+", badge(3));
		// Deleting u1's rows hides the badge again, so it follows changes to the provider.
		home.getContentResolver().delete(ChatProvider.CONTENT_URI, "user = 'u1'", null);
		AppHarness.idle(3);
		assertEquals("", badge(3));
	}

	private void chat(String user, int fromMe, int read, int n) {
		for (int i = 0; i < n; i++) {
			ContentValues cv = new ContentValues();
			cv.put("user", user);
			cv.put("from_me", fromMe);
			cv.put("read", read);
			home.getContentResolver().insert(ChatProvider.CONTENT_URI, cv);
		}
		AppHarness.idle(3);
	}

	/** The badge a user sees on tile pos ("" when hidden). */
	private String badge(int pos) {
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.gv_common);
		TextView b = (TextView) grid.getAdapter().getView(pos, null, (ViewGroup) grid).findViewById(R.id.tool_badge);
		return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
	}

	@Test
	public void cityPickedChangesTitleProvinceAndColumns() {
		// Opening the tab stores the Guizhou support flag and a city list containing Guiyang's id.
		assertEquals("1", InitPrefenrence.getSharedPreferences(home).getString("isSupportGuiZhouService", ""));
		assertTrue(home.getSharedPreferences("citylist", 0).getString("key", "").contains("520100"));
		View gz = home.findViewById(R.id.gui_zhou_ll);
		assertEquals(View.VISIBLE, gz.getVisibility());
		TextView title = ((OFActionBar) home.findViewById(R.id.of_action_bar)).getTitleView();
		assertEquals("贵阳市", title.getText().toString());
		String texts = AppHarness.texts(home.getWindow().getDecorView());
		assertTrue(texts.contains("贵州年检代办") && !texts.contains("轮胎特惠"));
		title.performClick();
		// peek leaves the picker intent queued, so follow can still open it; its tree has 4 letter
		// buckets.
		Intent req = shadowOf(home).peekNextStartedActivity();
		CityTreeByCurrentCityBean.Detail tree = (CityTreeByCurrentCityBean.Detail) req.getSerializableExtra("citiesDetail");
		assertEquals(4, tree.letterList.size());
		CitiesActivity cities = AppHarness.follow(home, CitiesActivity.class);
		ListView list = (ListView) ((ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0);
		int row = 0;
		// Scans rows until Chengdu; it runs past the end and fails if the city is missing.
		while (!"成都市".equals(list.getAdapter().getItem(row))) {
			row++;
		}
		list.performItemClick(null, row, row);
		// The picker returns result code 1999, which the home tab takes as a picked city.
		assertEquals(1999, shadowOf(cities).getResultCode());
		// the stored flag (not the picked city) decides the Guizhou block
		InitPrefenrence.getSharedPreferences(home).edit().putString("isSupportGuiZhouService", "0").commit();
		shadowOf(home).receiveResult(req, 1999, shadowOf(cities).getResultIntent());
		AppHarness.idle(25);
		assertEquals("成都市", title.getText().toString());
		assertEquals(View.GONE, gz.getVisibility());
		texts = AppHarness.texts(home.getWindow().getDecorView());
		assertTrue(texts.contains("轮胎特惠") && !texts.contains("贵州年检代办"));
		tool(2);
		// The service market gets the province id of the picked city, 510000.
		assertEquals("510000", started(ServiceMarketActivity.class).getStringExtra("provinceId"));
	}

	/** getIdFromName looks in the bucket of the name's pinyin initial only. */
	@Test
	public void cityIdFoundByPinyinBucket() {
		MainHomeFragment f = (MainHomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_tab_content);
		assertEquals("520100", f.getIdFromName("贵阳市").cityId);
		assertEquals("440100", f.getIdFromName("广州市").cityId);
		assertEquals("440300", f.getIdFromName("深圳市").cityId);
		assertEquals("510000", f.getIdFromName("成都市").provinceId);
		// Unknown and empty names still return an object, but with a null cityId.
		assertNull(f.getIdFromName("杭州市").cityId);
		assertNull(f.getIdFromName("").cityId);
	}

	@Test
	public void guizhouServicesOpenFirstUrl() {
		tap(R.id.jgfw_rl);
		Intent i = started(ServiceUrlActivity.class);
		// Each Guizhou tile opens the first url of its service list under the service's name.
		assertEquals(server.base() + "/page/police", i.getStringExtra("url"));
		assertEquals(home.getString(R.string.police_service), i.getStringExtra("name"));
		tap(R.id.bxfw_rl);
		i = started(ServiceUrlActivity.class);
		// The insurance url depends on the default car, here v1.
		assertEquals(server.base() + "/page/insurance?car=v1", i.getStringExtra("url"));
		assertEquals(home.getString(R.string.insurance_service), i.getStringExtra("name"));
		// car v2 has no insurance service: the empty list opens nothing
		user().edit().putString("defaultPrivObjId", "v2").commit();
		tap(R.id.bxfw_rl);
		started(null);
	}

	@Test
	public void mapTileOpensBrowserAppOrChooser() {
		tap(R.id.home_gao_de);
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// With no map app installed, the tile opens the map site in a browser.
		assertEquals("http://www.autonavi.com/", i.getDataString());
		install("com.baidu.BaiduMap");
		tap(R.id.home_gao_de);
		// With one map app installed, the tile launches it directly.
		assertEquals("com.baidu.BaiduMap", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
		install("com.autonavi.minimap");
		tap(R.id.home_gao_de);
		// With both installed, nothing starts until a choice is made in the chooser, which lists
		// the first app at 0 and the second at 1.
		assertNull(shadowOf(home).getNextStartedActivity());
		ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("高德地图", items.getAdapter().getItem(0));
		assertEquals("百度地图", items.getAdapter().getItem(1));
		items.performItemClick(null, 1, 1);
		assertEquals("com.baidu.BaiduMap", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void ubiAndVhrTilesFollowCarRules() {
		tap(R.id.main_home_car_ubi);
		started(CarHabitActivity.class);
		tap(R.id.main_home_car_vhr);
		// The VHR tile passes the exam score "92" to the detection screen.
		assertEquals("92", started(DetectionActivity.class).getStringExtra("scoreValue"));
		// a bound default car without an exam: examResultType "0" after the refetch on resume
		String cars = user().getString("privateCars", "");
		user().edit().putString("privateCars", cars.replace("\"objId\":\"v2\"", "\"objId\":\"v2\",\"terminalId\":\"t2\""))
				.putString("defaultPrivObjId", "v2").commit();
		ctl.pause().resume();
		AppHarness.idle(50);
		tap(R.id.main_home_car_vhr);
		started(null);
		// The refetch left v2 without an exam, so VHR shows the no_vehicle_data toast instead of a
		// screen.
		assertEquals(home.getString(R.string.no_vehicle_data), ShadowToast.getTextOfLatestToast());
		user().edit().putString("privateCars", cars).commit();
		tap(R.id.main_home_car_vhr);
		// With the original list, v2 has no terminalId, so the no-bind notice appears.
		assertEquals(home.getString(R.string.condition_index_notice_no_bind_vehicle), dialogText());
		user().edit().putString("privateCars", "").commit();
		tap(R.id.main_home_car_vhr);
		// With no cars at all, VHR shows the no-vehicle notice and UBI shows the no_uib notice.
		assertEquals(home.getString(R.string.condition_index_notice_no_vehicle), dialogText());
		tap(R.id.main_home_car_ubi);
		started(null);
		assertEquals(home.getString(R.string.condition_index_notice_no_uib), dialogText());
	}

	/** No task: shake screen; a task started more than 4 h ago (and not at 0) is closed; else the route plan. */
	@Test
	public void shakeTileByTaskAndFourHourRule() {
		tap(R.id.main_home_shake_navi);
		started(ShakeNaviActivity.class);
		// A start 60 s inside 4 h opens the route plan, and so does "0"; an empty start opens
		// nothing; a start 60 s past 4 h clears the task and opens the shake screen.
		long h4 = 4 * 3600000L, now = System.currentTimeMillis();
		task(String.valueOf(now - h4 + 60000));
		started(DrivingRoutePlanactivity.class);
		task("0");
		started(DrivingRoutePlanactivity.class);
		task("");
		started(null);
		task(String.valueOf(now - h4 - 60000));
		started(ShakeNaviActivity.class);
		// Closing the old task empties every navigation pref.
		assertTrue(NavigatePrefenrence.getSharedPreferences(home).getAll().isEmpty());
	}

	private void task(String startTime) {
		// Stores a whole task, then taps the shake tile so the tile reads it.
		NavigatePrefenrence.getSharedPreferences(home).edit().putString("taskId", "t1").putString("groupId", "g1")
				.putString("startTime", startTime).putString("eplatitude", "26.6").commit();
		tap(R.id.main_home_shake_navi);
	}

	private void install(String pkg) {
		ShadowPackageManager pm = shadowOf(home.getPackageManager());
		ComponentName cn = new ComponentName(pkg, pkg + ".Main");
		// Adds a launcher activity for pkg, so the package manager reports the app as installed.
		pm.addActivityIfNotPresent(cn);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(cn, filter);
	}
}
