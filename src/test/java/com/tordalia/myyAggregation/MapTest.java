/*
 * Robolectric tests of the aggregation map screen, run against a local server. Each test calls
 * open to start the server, sign in and reach MyyMapActivity, then drives the map through camera
 * moves, marker taps, pager clicks and synthetic touches. key turns each marker's attached object
 * into a short id, so keys and find can read the visible map as a string such as "me v1 r1".
 * Helpers that change the map idle the looper afterwards, so reloads and requests finish before
 * anything is asserted. stop shuts the server down after every test, so open must run first in
 * each one.
 */
package com.tordalia.myyAggregation;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.*;
import com.tordalia.AppHarness;
import com.tordalia.myyAggregation.activity.*;
import com.tordalia.myyAggregation.adapter.MyyNoAggregationContentVPAdapter;
import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.myyAggregation.base.BaseMapActivity;
import com.tordalia.myyAggregation.bean.*;
import com.tordalia.roadlens.GenericVerticalActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * Set by open and stopped in stop; a test that never calls open leaves it null.
     */
    private standin.StandInServer server;
    /**
     * The map screen under test. Tests replace it whenever they follow a newly started
     * MyyMapActivity, so the helpers always act on the latest one.
     */
    private MyyMapActivity m;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Sign-in always uses u1; user is only passed to ModuleManager.inModule, and the map is
     * reached by following what that call starts from a bare Activity.
     */
    private void open(String user) {
        server = AppHarness.startServer();
        AppHarness.signIn("u1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleManager.inModule(from, user);
        m = AppHarness.follow(from, MyyMapActivity.class);
    }

    /**
     * The instanceof checks run in order and fall through to "me", so a marker whose object is
     * none of these types, including a null object, reads as "me". Every HitEvent reads as "hit"
     * and every Grid as "grid", so those keys can repeat.
     */
    private static String key(Object o) {
        return o instanceof Vehicle ? ((Vehicle) o).vehicleId : o instanceof Resource ? ((Resource) o).resourceId
                : o instanceof UserMobileTakealookEvent ? ((UserMobileTakealookEvent) o).eventId
                : o instanceof HitEvent ? "hit" : o instanceof Grid ? "grid" : "me";
    }

    /**
     * Order follows getMapScreenMarkers, which the tests also use to tell which marker is drawn
     * last (on top). The leading space from the first item is trimmed.
     */
    private String keys() {
        String s = "";
        for (Marker k : m.aMap.getMapScreenMarkers()) {
            s += " " + key(k.getObject());
        }
        return s.trim();
    }

    /**
     * Returns the first match, so for a repeated key such as "grid" it picks the first in screen
     * order. A missing id fails the test with the id as the message.
     */
    private Marker find(String id) {
        for (Marker k : m.aMap.getMapScreenMarkers()) {
            if (id.equals(key(k.getObject()))) {
                return k;
            }
        }
        throw new AssertionError(id);
    }

    /**
     * The 40 idle steps let the reload triggered by the camera change finish before markers are
     * read.
     */
    private void zoom(float z) {
        m.aMap.moveCamera(CameraUpdateFactory.zoomTo(z));
        AppHarness.idle(40);
    }

    /**
     * Uses plain double and float toString, so a camera at 26.58, 106.71, zoom 15 reads
     * "26.58,106.71 15.0".
     */
    private String cam() {
        CameraPosition c = m.aMap.getCameraPosition();
        return c.target.latitude + "," + c.target.longitude + " " + c.zoom;
    }

    private ViewPager pager() {
        return (ViewPager) m.findViewById(R.id.myy_map_pager);
    }

    /** Taps the marker; the pager page shown. */
    private View tap(String id) {
        // onMarkerClick must return true, meaning the click was handled; the short idle lets the
        // pager scroll to the marker's page.
        assertTrue(m.onMarkerClick(find(id)));
        AppHarness.idle(5);
        ViewPager p = pager();
        // The visible page is the child whose left edge equals the pager's current scroll offset.
        for (int i = 0; ; i++) {
            if (p.getChildAt(i).getLeft() == p.getScrollX()) {
                return p.getChildAt(i);
            }
        }
    }

    /**
     * Idles after the click so any request, playback or toast the click starts has completed.
     */
    private static void click(View page, int id) {
        page.findViewById(id).performClick();
        AppHarness.idle(40);
    }

    private String count() {
        return m.myy_time_rela_count.getText().toString();
    }

    /**
     * Consumes the next started intent, so each call checks a different start; it fails if that
     * intent targets another class.
     */
    private Intent started(Class<?> cls) {
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Reads which drawable resource an ImageView was given, as its entry name, through
     * Robolectric's shadow of the drawable.
     */
    private String res(View v, int id) {
        return name(shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId());
    }

    private String name(int id) {
        return m.getResources().getResourceEntryName(id);
    }

    @Test
    public void mapShowsTheAreaFocusesTappedMarkersAndCentresOnAGivenPoint() {
        open("u1");
        assertEquals("26.58,106.71 15.0", cam()); // my position
        assertEquals(" X 5", count());
        assertEquals("me v1 r1 e1 e2 e13", keys());
        assertEquals(R.drawable.my_location, find("me").getIcons().get(0).resId);
        LatLng car = find("v1").getPosition(); // WGS-84 (26.5790, 106.7130) as GCJ-02
        assertEquals(26.575477, car.latitude, 1e-6);
        assertEquals(106.716771, car.longitude, 1e-6);

        zoom(13); // the map moved: the wider area reloads
        assertEquals("me v1 v2 v3 r1 r2 hit e1 e2 e3 e6 e7 e10 e11 e13", keys());
        Marker r1 = find("r1"), e1 = find("e1");
        MyMarker item = (MyMarker) r1.getObject();
        // Tapping swaps r1 to its focus bitmap and pages the pager to the very object the adapter
        // holds.
        tap("r1");
        assertSame(item.getBitmapFocus(), r1.getIcons().get(0));
        assertEquals(View.VISIBLE, pager().getVisibility());
        assertSame(item, ((MyyNoAggregationContentVPAdapter) pager().getAdapter()).getDatas().get(pager().getCurrentItem()));
        // Focus moves: r1 returns to its normal bitmap while e1 takes its focus bitmap.
        tap("e1");
        assertSame(item.getBitmapNormal(), r1.getIcons().get(0));
        assertSame(((MyMarker) e1.getObject()).getBitmapFocus(), e1.getIcons().get(0));
        assertTrue(keys().endsWith("e1")); // on top

        zoom(11); // zoomed out: grid cells with their counts
        assertEquals("me grid grid", keys());
        Grid g = (Grid) find("grid").getObject();
        assertEquals("1/17", ((TextView) g.getBitmapNormal().view.findViewById(R.id.marker_grid_normal_txt)).getText().toString());
        assertTrue(m.onMarkerClick(g.getMarker())); // centred, one level in
        AppHarness.idle(40);
        // The camera must sit on the grid's own centre coordinates, printed through
        // Double.valueOf, at zoom 11 + 1 = 12.
        assertEquals(Double.valueOf(g.centerLatitude) + "," + Double.valueOf(g.centerLongitude) + " 12.0", cam());

        // as MyyActivity's map button opens it
        m.startActivity(new Intent(m, MyyMapActivity.class).putExtra("latitude", "26.60").putExtra("longitude", "106.65"));
        m = AppHarness.follow(m, MyyMapActivity.class);
        // The string extras "26.60" and "106.65" are parsed, so the latitude prints as 26.6; the
        // zoom is the default 15.
        assertEquals("26.6,106.65 15.0", cam());

        // closed as soon as the map loads: no location client is started after that
        MyyMapActivity closed = Robolectric.buildActivity(MyyMapActivity.class).setup().pause().stop().destroy().get();
        AppHarness.idle(40);
        assertTrue(closed.isMapLoaded);
        assertNull(closed.mlocationClient);
    }

    @Test
    public void pagerPagesPlayShareAndGlance() {
        open("u1");
        // Zoom 13 is the level at which r1, r2, hit, v2 and v3 are on screen.
        zoom(13);
        ((Resource) find("r1").getObject()).vehicleSpeed = "";
        View page = tap("r1"); // a video
        // The empty vehicleSpeed set just before the tap is shown as 0km/h.
        assertEquals("0km/h", ((TextView) page.findViewById(R.id.tv_speed)).getText().toString());
        VideoView vv = (VideoView) page.findViewById(R.id.vv_video);
        // The refresh button plays the resource's playUrl in the page's VideoView.
        click(page, R.id.iv_refresh);
        assertTrue(vv.isPlaying());
        String url = ((Resource) find("r1").getObject()).playUrl;
        assertEquals(url, shadowOf(vv).getVideoURIString());
        click(page, R.id.view_show_share);
        // Sharing a video page opens MyyActivity with that same URL as mPlayUrl.
        assertEquals(url, started(MyyActivity.class).getStringExtra("mPlayUrl"));

        click(tap("r2"), R.id.view_show_share); // a photo
        assertTrue(started(MyyActivity.class).getStringArrayExtra("pictures")[0].endsWith("/r2.jpg"));

        ((HitEvent) find("hit").getObject()).createTime = null;
        // A null createTime hides the page's time view.
        assertEquals(View.GONE, tap("hit").findViewById(R.id.tv_real_time2).getVisibility());
        // Moving away and back reloads the markers and replaces the HitEvent whose createTime was
        // cleared, so find("hit") returns a fresh object.
        zoom(14);
        zoom(13); // reloaded: the time shows again
        page = tap("hit");
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_real_time2).getVisibility());
        click(page, R.id.iv_refresh);
        // The hit event's refresh plays its own clip.
        assertTrue(shadowOf((VideoView) page.findViewById(R.id.vv_video)).getVideoURIString().endsWith("/hv1.mp4"));

        page = tap("e1");
        assertEquals("拥堵", ((TextView) page.findViewById(R.id.tv_real_time)).getText().toString());
        // Sharing a report page opens MyyActivity with both of its pictures.
        click(page, R.id.view_show_share);
        assertEquals(2, started(MyyActivity.class).getStringArrayExtra("pictures").length);

        click(tap("v2"), R.id.view_show_share); // offline
        assertEquals(m.getString(R.string.toast_myy_offline), ShadowToast.getTextOfLatestToast());
        zoom(15); // r1's video, not played yet, now has v2's page: its picture does nothing
        ShadowToast.reset();
        click(tap("r1"), R.id.view_show_share);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(m).getNextStartedActivity());
        zoom(13);

        // a live view asked for, the page left before the clip comes: nothing plays
        page = tap("v1");
        // Not idled here: the clip request is still pending when the pager jumps to item 10.
        page.findViewById(R.id.view_show_share).performClick();
        pager().setCurrentItem(10, false);
        AppHarness.idle(30);
        // The glance count is unchanged because the clip never played.
        assertEquals(" X 5", count());
        assertFalse(((VideoView) page.findViewById(R.id.vv_video)).isPlaying());

        click(tap("v1"), R.id.view_show_share);
        vv = (VideoView) page.findViewById(R.id.vv_video);
        assertTrue(vv.isPlaying());
        assertTrue(shadowOf(vv).getVideoURIString().endsWith(".mp4"));
        // The count shown on screen drops to 4 as soon as the clip plays.
        assertEquals(" X 4", count());
        assertEquals(" X 5", comeBack()); // not consumed before it plays
        // Firing the prepared listener by hand completes playback start; only after it does the
        // refetched count also read 4.
        shadowOf(vv).getOnPreparedListener().onPrepared(null);
        AppHarness.idle(40);
        assertEquals(" X 4", comeBack());
        page = tap("v3"); // its live view has no speed
        click(page, R.id.view_show_share);
        assertEquals("0km/h", ((TextView) page.findViewById(R.id.tv_speed)).getText().toString());

        ModuleManager.inModule(m, "u2"); // no glances left
        m = AppHarness.follow(m, MyyMapActivity.class);
        assertEquals(" X 0", count());
        page = tap("v1");
        // With a count of 0, the v1 page shows the recharge panel.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_myy_recharge).getVisibility());
        click(page, R.id.tv_recharge);
        // The recharge screen receives the current module user id as DATA.
        assertEquals("u2", started(GenericVerticalActivity.class).getStringExtra("DATA"));
    }

    /** Leaves and comes back (the count is fetched again). */
    private String comeBack() {
        // The instrumentation runs the real pause and resume callbacks on m, so whatever onResume
        // fetches is reloaded before the count is read.
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(m);
        in.callActivityOnResume(m);
        AppHarness.idle(40);
        return count();
    }

    /**
     * Invokes each method declared on BaseMapActivity with this name, all with the same args, so
     * the name must match only methods whose parameters take args. It returns the camera
     * afterwards.
     */
    private String call(String name, Object... args) throws Exception {
        for (Method k : BaseMapActivity.class.getDeclaredMethods()) {
            if (k.getName().equals(name)) {
                k.setAccessible(true);
                k.invoke(m, args);
            }
        }
        return cam();
    }

    @Test
    public void zoomLimitsCameraMovesAndIcons() throws Exception {
        open("u1");
        String at = "26.58,106.71 ";
        // Both the animated and the unanimated zoom accept only 3 to 19 inclusive: 19.5 and 2.9
        // leave the zoom at 15, while 3 and 19 are applied.
        for (String f : new String[] {"changeCameraZoomTo", "changeCameraZoomToNoAnim"}) {
            assertEquals(at + "15.0", call(f, 19.5f));
            assertEquals(at + "15.0", call(f, 2.9f));
            assertEquals(at + "3.0", call(f, 3f));
            assertEquals(at + "19.0", call(f, 19f));
            // Resets the zoom to 15 so the next method starts from the same camera.
            call(f, 15f);
        }
        assertEquals("26.6,106.65 12.0", call("changeCameraToPoint", new LatLng(26.6, 106.65), 12f, false));
        // Returns to my position while keeping the zoom of 12 from the previous move.
        assertEquals(at + "12.0", call("changeCameraToMyPosition", true));
        zoom(13);
        String got = "";
        for (String k : "v1 v2 r1 r2 hit e1 e3 e10".split(" ")) {
            MyMarker o = (MyMarker) find(k).getObject();
            // A null view means the bitmap came from a resource id. Otherwise the icon is read
            // from the inflated view, and cars and other markers use different image ids.
            View n = o.getBitmapNormal().view, f = o.getBitmapFocus().view;
            got += n == null ? name(o.getBitmapNormal().resId) + "/" + name(o.getBitmapFocus().resId) + " "
                    : o instanceof Vehicle ? res(n, R.id.iv_car_icon) + "/" + res(f, R.id.iv_car_icon_focus) + " "
                    : res(n, R.id.iv_icon_tag) + "/" + res(f, R.id.iv_icon_tag_focus) + " ";
        }
        // Only r1, r2 and the hit event have distinct focus icons. Cars and report tags use the
        // same drawable in both states, and the offline car v2 uses the disabled one.
        assertEquals("myy_car_normal/myy_car_normal cxz_common_map_car_disable/cxz_common_map_car_disable "
                + "myy_video/myy_video_selected myy_photo/myy_photo_selected myy_photo/myy_photo_selected tag_yongdu/tag_yongdu "
                + "tag_shexiangtou/tag_shexiangtou tag_shigu/tag_shigu ", got);
    }

    /**
     * Builds a MotionEvent with one pointer per x value, all on the row y = 100. Pointer ids come
     * from {0, 1}, so at most two fingers can be described.
     */
    private void touch(int action, float... x) {
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[x.length];
        for (int i = 0; i < x.length; i++) {
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = x[i];
            pc[i].y = 100;
        }
        m.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x.length, new int[] {0, 1}, pc, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Down at x 100, the map to zoom z, [a second finger down at 200, the two up at x0, x1], up at upX. */
    private String gesture(float z, float x0, float x1, float upX) {
        touch(MotionEvent.ACTION_DOWN, 100);
        // The zoom is changed between down and up. Whether the markers then switch to grid cells
        // shows whether the gesture caused a reload.
        m.aMap.moveCamera(CameraUpdateFactory.zoomTo(z));
        if (x1 > 0) {
            // 1 << 8 puts pointer index 1 into the action's pointer-index bits, so the event
            // reports the second finger going down or up.
            touch(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 100, 200);
            touch(MotionEvent.ACTION_POINTER_UP | 1 << 8, x0, x1);
        }
        touch(MotionEvent.ACTION_UP, upX);
        AppHarness.idle(40);
        return keys();
    }

    @Test
    public void pinchAndDragReloadRules() {
        open("u1"); // screen 320 px wide
        String items = keys();
        assertEquals(items, gesture(11, 0, 0, 200)); // a drag of 100 px (a third is 106)
        assertEquals(items, gesture(11, 131, 169, 100)); // fingers moved 31 px (a tenth is 32)
        assertEquals("me grid grid", gesture(11, 100, 233, 100)); // second finger moved 33 px
        // The markers before this gesture were grid cells, so getting the zoom-15 items back shows
        // that a 33 px move of the first finger also reloads.
        assertEquals(items, gesture(15, 133, 200, 100)); // first finger moved 33 px
        assertEquals("me grid grid", gesture(11, 0, 0, 207)); // a drag of 107 px
    }

    /**
     * substring(9) drops the first nine characters of the background's entry name, so only its
     * tail, such as bg, bg2 or bg3, is compared.
     */
    private String bg(View v) {
        return name(shadowOf(v.getBackground()).getCreatedFromResId()).substring(9);
    }

    private String label(String counts) {
        // The limit -1 keeps trailing empty fields, so "0,0,3,," gives five entries with empty hit
        // and report counts.
        String[] c = counts.split(",", -1);
        Grid g = new Grid();
        g.onlineRoadlensVehicleCount = c[0];
        g.vehicleCount = c[1];
        g.resourceCount = c[2];
        g.hitEventCount = c[3];
        g.userMobileTakealookEventCount = c[4];
        // setMarkerIconView fills both the normal and the focus bitmap views of the cell.
        m.setMarkerIconView(g);
        View n = g.getBitmapNormal().view, f = g.getBitmapFocus().view;
        TextView tn = (TextView) n.findViewById(R.id.marker_grid_normal_txt), tf = (TextView) f.findViewById(R.id.marker_grid_focus_txt);
        assertEquals(tn.getText().toString(), tf.getText().toString());
        // substring(19) keeps only the tail of the icon's entry name, such as car or photo; the
        // focus icon must be that same name plus _enlarge.
        String bg = bg(tn), icon = res(n, R.id.marker_grid_normal_iv).substring(19);
        assertEquals(bg, bg(tf));
        assertEquals(icon + "_enlarge", res(f, R.id.marker_grid_focus_iv).substring(19));
        return tn.getText() + " " + icon + " " + bg;
    }

    @Test
    public void gridCountLabelRules() {
        open("u1"); // counts: online cars, cars, resources, hit events, reports
        // In these cases the total is cars + resources + hit events + reports, with empty fields
        // adding nothing: 2,5,3,1,0 gives 9, and a total of 100 shows as ···. Some but not all
        // cars online gives online/total on bg3. Cars with none online gives bg2, and all cars
        // online or no cars at all gives bg. The car icon appears when cars are online or when
        // only cars are counted.
        assertEquals("3 photo bg", label("0,0,3,,"));
        assertEquals("3 photo bg2", label("0,2,0,1,0"));
        assertEquals("··· photo bg2", label("0,60,20,0,20"));
        assertEquals("4 car bg2", label("0,4,0,0,0"));
        assertEquals("··· car bg2", label("0,100,0,0,0"));
        assertEquals("2/5 car bg3", label("2,5,0,0,0"));
        assertEquals("2/··· car bg3", label("2,100,0,0,0"));
        assertEquals("3 car bg", label("3,3,0,0,0"));
        assertEquals("··· car bg", label("100,100,,,"));
        assertEquals("2/9 car bg3", label("2,5,3,1,0"));
        assertEquals("2/··· car bg3", label("2,90,0,0,10"));
    }
}
