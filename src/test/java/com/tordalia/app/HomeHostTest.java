/*
 * Runs the home tab with an HTTP proxy placed between the app and the local test server, so tests
 * can count and shape the requests it sends. The @Before step starts the server and a JDK
 * HttpServer on the same host, and points the tordalia.server property at the proxy's port. Each
 * request body is recorded in sent; a body whose method matches a key in canned gets that canned
 * reply, and anything else is forwarded to the server. Tests call open(user) first, because
 * close() tears down the activity that open builds. They then drive the SOS button, the dash-cam
 * Wi-Fi steps, demo-user dialogs, the message badge, the camera permission flow for scanning, car
 * switching and network refreshes, and count recorded bodies with n.
 */
package com.tordalia.app;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.wifi.*;
import android.provider.*;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixmerio.fuerche.R;
import com.sun.net.httpserver.HttpServer;
import com.tordalia.AppHarness;
import com.tordalia.app.event.UpdateDetectionEvent;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.vhr.bean.QueryHisVehiclesBean;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

import de.greenrobot.event.EventBus;
import standin.StandInServer;

import static android.Manifest.permission.CAMERA;
import static com.tordalia.AppHarness.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's SOS, messages, scan, car events and refreshes; a proxy records what the app sends. */
@RunWith(RobolectricTestRunner.class)
public class HomeHostTest {
	/**
	 * FAIL is a generic failure reply whose message the app shows as a toast, SCAN is the scanner
	 * intent action, and TEL is the service number the SOS dial must carry.
	 */
	static final String FAIL = "{\"result\":1,\"message\":\"失败了\"}", SCAN = "com.google.zxing.client.android.SCAN",
			TEL = "tel:4008123456";
	/**
	 * Written on the proxy's handler thread and read on the test thread, hence the concurrent
	 * collections.
	 */
	final List<String> sent = new CopyOnWriteArrayList<String>();
	final Map<String, String> canned = new ConcurrentHashMap<String, String>();
	StandInServer server;
	HttpServer proxy;
	ActivityController<MainTabActivity> ctl;
	MainTabActivity home;

	@Before
	public void proxy() throws Exception {
		server = AppHarness.startServer();
		proxy = HttpServer.create(new InetSocketAddress(server.base().replaceAll(".*//|:\\d+$", ""), 0), 0);
		proxy.createContext("/", ex -> {
			byte[] body = read(ex.getRequestBody()), out = null;
			String text = new String(body, "UTF-8");
			sent.add(text);
			// Every key is tested against the raw JSON body; if more than one matches, the last
			// one iterated wins, and that order is not defined.
			for (String m : canned.keySet()) {
				out = text.contains("\"method\":\"" + m + "\"") ? canned.get(m).getBytes("UTF-8") : out;
			}
			if (out == null) {
				// Unmatched requests go to the server at the same path and query; setDoOutput with
				// a body makes a POST, and with no body the request stays a GET.
				HttpURLConnection c = (HttpURLConnection) new URL(server.base() + ex.getRequestURI()).openConnection();
				if (body.length > 0) {
					c.setDoOutput(true);
					c.getOutputStream().write(body);
				}
				out = read(c.getInputStream());
			}
			// The reply is always 200 with the exact length of the canned or forwarded bytes.
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		proxy.start();
		System.setProperty("tordalia.server", server.base().replaceAll("\\d+$", "") + proxy.getAddress().getPort());
	}

	@After
	public void close() throws Exception {
		// Assumes the test called open(), since ctl is only set there.
		ctl.pause().stop().destroy();
		proxy.stop(0);
		server.stop();
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		// Stops when read returns 0 or -1, and buffers everything read before that.
		for (int k; (k = in.read(b)) > 0; ) {
			buf.write(b, 0, k);
		}
		return buf.toByteArray();
	}

	void open(String user) throws Exception {
		AppHarness.signIn(user);
		ctl = Robolectric.buildActivity(MainTabActivity.class).setup();
		home = ctl.get();
		idle(100);
	}

	/**
	 * Matches raw substrings of the recorded JSON bodies, so the fragments passed in include
	 * quotes, keys and parameter order.
	 */
	int n(String part) {
		int k = 0;
		for (String s : sent) {
			k += s.contains(part) ? 1 : 0;
		}
		return k;
	}

	View v(int id) {
		return home.findViewById(id);
	}

	String text(int id) {
		return ((TextView) v(id)).getText().toString();
	}

	Intent next() {
		return shadowOf(home).getNextStartedActivity();
	}

	void resolve(String action, String data) {
		// Registers a dummy activity for exactly this action and data, so the package manager
		// resolves the intent; tests that expect a dial call this first.
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = "o";
		ri.activityInfo.name = "o.M";
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(action, data == null ? null : android.net.Uri.parse(data)), ri);
	}

	void wifi(String ssid) {
		// The SSID is passed with surrounding quotes, as the platform reports a named network.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf((WifiManager) home.getApplication().getSystemService("wifi")).setConnectionInfo(info);
	}

	String notice() {
		String m = null;
		// Keeps the message of the last shown dialog that has a message view, or null if no dialog
		// has one.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			View t = d.findViewById(R.id.of_dialog_message);
			m = t == null ? m : ((TextView) t).getText().toString();
		}
		return m;
	}

	void sos(boolean longPress) {
		View b = v(R.id.cxz_sos_button_insurance);
		assertTrue(longPress ? b.performLongClick() : b.performClick());
		idle(40);
	}

	void assertDial() {
		Intent dial = next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(TEL, dial.getDataString());
	}

	@Test
	public void sosPanelDialAndCallPolice() throws Exception {
		open("u1");
		resolve(Intent.ACTION_DIAL, TEL);
		View overlay = v(R.id.hideview);
		((ViewGroup) v(R.id.slidingPanel)).getChildAt(0).performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		sos(false);
		assertDial();
		// The SSID is not a dash-cam network, so no dash-cam login is sent before the dial.
		assertEquals("off the dash-cam's Wi-Fi: no login", 0, n("careyesLogin"));
		// A touch down on the overlay closes the panel again.
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.GONE, overlay.getVisibility());
		int phone = n("getSelectMobilePhone");
		sos(true);
		Intent police = next();
		assertTrue(police.getComponent().getClassName().endsWith(".CallPoliceActivity"));
		// Returning code 1000 from the police screen makes the tab request the service phone one
		// more time.
		shadowOf(home).receiveResult(police, 1000, null);
		idle(20);
		assertEquals(phone + 1, n("getSelectMobilePhone"));
	}

	@Test
	public void sosOnDashCamWifiLogsInFirst() throws Exception {
		open("u1");
		resolve(Intent.ACTION_DIAL, TEL);
		// The part of the SSID after the underscore, d1, becomes the deviceId of the login and of
		// the resource request sent before dialling.
		wifi("\"RoadLens_d1\"");
		sos(false);
		assertEquals(1, n("careyesLogin\",\"params\":{\"deviceId\":\"d1\"}"));
		assertEquals(1, n("ResourceRequest\",\"params\":{\"deviceId\":\"d1\",\"userId\":\"u1\",\"resourceType\":\"2"));
		assertDial();
	}

	@Test
	public void sosDialsWhenDashCamStepsFail() throws Exception {
		open("u1");
		wifi("\"RoadLens_d1\"");
		// With the login failing and no dialler registered yet, nothing starts and the error_phone
		// toast appears.
		canned.put("careyesLogin", FAIL);
		sos(false);
		assertNull(next());
		assertEquals(home.getString(R.string.error_phone), ShadowToast.getTextOfLatestToast());
		resolve(Intent.ACTION_DIAL, TEL);
		sos(false);
		// Once a dialler resolves, a failed login still leads to the dial, but no resource request
		// is sent.
		assertDial();
		assertEquals(0, n("roadlenDeviceResourceRequest"));
		canned.clear();
		canned.put("roadlenDeviceResourceRequest", FAIL);
		sos(false);
		assertEquals(1, n("roadlenDeviceResourceRequest"));
		assertNull(next());
		// A failed resource request stops the dial and shows the server's message.
		assertEquals("失败了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noServicePhoneTolerated() throws Exception {
		// Result 475 is taken quietly when the tab opens: no toast is shown, but a tap on SOS then
		// starts no dial.
		canned.put("getSelectMobilePhone", "{\"result\":475,\"message\":\"未配置服务电话\"}");
		open("u1");
		resolve(Intent.ACTION_DIAL, TEL);
		assertEquals(0, ShadowToast.shownToastCount());
		sos(false);
		assertNull(next());
		canned.put("getSelectMobilePhone", FAIL);
		sos(true);
		shadowOf(home).receiveResult(next(), 1000, null);
		idle(20);
		// A plain failure on the refetch after the police screen shows the server's message.
		assertEquals("失败了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scoreBeforeColumns() throws Exception {
		canned.put("appDynamicDisplayColumn", FAIL);
		open("u1");
		EventBus.getDefault().post(new UpdateDetectionEvent("88"));
		// EventBus logs under its tag when an event has no subscriber, so an empty log shows the
		// score event was received even though the column request failed.
		assertEquals("no subscriber failed", 0, ShadowLog.getLogsForTag(EventBus.TAG).size());
		v(R.id.main_home_car_vhr).performClick();
		assertEquals("88", next().getStringExtra("scoreValue"));
	}

	@Test
	public void demoUserRegisterDialog() throws Exception {
		open("demo");
		sos(false);
		assertEquals(home.getString(R.string.account_not_function), notice());
		Dialog first = ShadowDialog.getLatestDialog();
		sos(true);
		// Each SOS press, short or long, shows a new account_not_function dialog instead of
		// acting.
		assertNotSame(first, ShadowDialog.getLatestDialog());
		assertEquals(home.getString(R.string.account_not_function), notice());
		assertNull(next());
		v(R.id.of_bar_right).performClick();
		assertEquals(home.getString(R.string.register_your_account), notice());
		// For a demo account the scan button shows the register dialog without asking for the
		// camera.
		assertNull(shadowOf(home).getLastRequestedPermission());
		ShadowDialog.getLatestDialog().findViewById(R.id.of_dialog_positive).performClick();
		assertTrue(next().getComponent().getClassName().endsWith(".NewLoginActivity"));
		// The dialog's positive button opens the login screen and finishes the home activity.
		assertTrue(home.isFinishing());
	}

	@Test
	public void messagesButtonAndBadge() throws Exception {
		open("u1");
		assertEquals("3", text(R.id.of_bar_message_count));
		// Sends count 7 then 0; the text keeps "7" after the second broadcast while the badge is
		// hidden, so a zero count only hides the view.
		for (int count : new int[]{7, 0}) {
			UserPrefenrence.getSharedPreferences(home).edit().putInt("messageAllCount", count).commit();
			home.sendBroadcast(new Intent("com.tordalia.msg.receiver"));
			idle(5);
		}
		assertEquals("7", text(R.id.of_bar_message_count));
		assertEquals(View.GONE, v(R.id.of_bar_message_count).getVisibility());
		v(R.id.of_bar_refresh).performClick();
		assertTrue(next().getComponent().getClassName().endsWith(".MessageTypeActivity"));
	}

	@Test
	public void scanAsksForCamera() throws Exception {
		open("u1");
		resolve(SCAN, null);
		// Taken before the scan tap, so a later identical dialog shows that no new dialog
		// appeared.
		AlertDialog hud = ShadowAlertDialog.getLatestAlertDialog();
		v(R.id.of_bar_right).performClick();
		shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
		// A denial while the rationale may still be shown opens no dialog of its own.
		reply(-1);
		assertSame("may ask again", hud, ShadowAlertDialog.getLatestAlertDialog());
		v(R.id.of_bar_right).performClick();
		// The next tap shows the camera_on rationale before any permission request is made.
		AlertDialog why = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.camera_on), shadowOf(why).getMessage());
		assertNull("the rationale first", next());
		shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
		why.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(2);
		// Denied again with the rationale flag now off: the app offers the settings dialog
		// instead.
		reply(-1);
		AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.camera_on), shadowOf(settings).getMessage());
		settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(2);
		Intent page = next();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
		// Coming back from the app's settings page starts the scanner.
		shadowOf(home).receiveResult(page, 0, null);
		assertEquals(SCAN, next().getAction());
		// Granting the camera starts the scanner once, and nothing else follows it.
		answer(0);
		assertEquals(SCAN, next().getAction());
		assertNull("the scanner opens once", next());
	}

	/** Taps scan (it asks for the camera) and answers as the system does. */
	void answer(int grant) {
		v(R.id.of_bar_right).performClick();
		reply(grant);
	}

	void reply(int grant) {
		// The permission request appears as a started activity whose names extra lists the
		// permissions asked for.
		Intent ask = next();
		assertEquals(CAMERA, ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
		if (grant == 0) {
			shadowOf(home.getApplication()).grantPermissions(CAMERA);
		}
		// The result copies the request and adds a grant array: 0 means granted and also grants it
		// in the app shadow, while -1 means denied.
		shadowOf(home).receiveResult(ask, -1, new Intent(ask).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant}));
	}

	@Test
	public void carChangeAndEvents() throws Exception {
		open("u1");
		// Car v1 has a dash-cam device, and car v2 is marked with contractOverdue "1".
		UserPrefenrence.getSharedPreferences(home).edit().putString("privateCars", "[{\"objId\":\"v1\",\"terminalId\":\"t1\","
				+ "\"tachographDeviceId\":\"d1\"},{\"objId\":\"v2\",\"terminalId\":\"t2\",\"contractOverdue\":\"1\"}]").commit();
		EventBus.getDefault().post(new UpdateDetectionEvent("88"));
		v(R.id.main_home_car_vhr).performClick();
		assertEquals("88", next().getStringExtra("scoreValue"));
		int news = n("cmsCarouselFigureV1");
		// Opening the tab sends exactly one carousel request, before any car is switched.
		assertEquals("the start changes no car", 1, news);
		v(R.id.of_bar_car).performClick();
		// Picks car v2 in the car dialog; the steps below check each request that switch sends.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		idle(40);
		assertEquals(1, n("isSerContactOutOfDate\",\"params\":{\"objId\":\"v2"));
		assertEquals(1, n("{\"defaultPrivObjId\":\"v2"));
		// v2's overdue contract shows the ser_contact_outofdate notice.
		assertEquals(home.getString(R.string.ser_contact_outofdate), notice());
		assertEquals(1, n("ExamV1\",\"params\":{\"vehicleId\":\"v2"));
		assertEquals(1, n("BehaviorScore\",\"params\":{\"vehicleId\":\"v2"));
		// The carousel is fetched once more for v2, and both scores reset to "--" until v2's
		// scores arrive.
		assertEquals(news + 1, n("\"objId\":\"v2\"}}"));
		assertEquals("--", text(R.id.vhr_score));
		assertEquals("--", text(R.id.ubi_score));
		((AdapterView<?>) v(R.id.hlv_hot)).performItemClick(null, 2, 0);
		idle(20);
		// The peccancy tile now uses the plate of the newly chosen car.
		assertEquals("贵A6789B", ((QueryHisVehiclesBean.DetailBean) next().getSerializableExtra("carInfo")).carNumber);
	}

	@Test
	public void cityNetworkAndWifiRefresh() throws Exception {
		open("u1");
		AppHarness.locate(30.5728, 104.0668);
		idle(20);
		// A new position sends firstPageData with an empty cityId and the located city name.
		assertEquals(1, n("firstPageData\",\"params\":{\"cityId\":\"\",\"cityName\":\"成都市"));
		assertEquals("18", text(R.id.weather_num));
		int news = n("cmsCarouselFigureV1");
		home.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		idle(20);
		// The first connectivity broadcast after opening is ignored, and the second one refetches
		// the carousel.
		assertEquals("first skipped", news, n("cmsCarouselFigureV1"));
		home.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		idle(20);
		assertEquals(news + 1, n("cmsCarouselFigureV1"));
		ViewPager pager = (ViewPager) v(R.id.pager);
		int items = pager.getAdapter().getCount();
		((View) pager.getAdapter().instantiateItem(pager, 0)).findViewById(R.id.new_pic).performClick();
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(2);
		Intent settings = next();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
		wifi("\"RoadLens_d1\"");
		shadowOf(home).receiveResult(settings, 0, null);
		idle(20);
		// Coming back while on the dash-cam network refetches the carousel and drops the connect
		// page, so there is one item fewer.
		assertEquals(news + 2, n("cmsCarouselFigureV1"));
		assertEquals("no connect item", items - 1, pager.getAdapter().getCount());
	}
}
