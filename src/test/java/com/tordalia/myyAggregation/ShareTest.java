/*
 * Robolectric tests of the my-reports list, the share detail screen MyyActivity and its share
 * action, run against a local server started before each test and stopped after it. Tests reach
 * MyyActivity either from a report row or through open, which calls MyyHelper.inVideoShare from a
 * bare FragmentActivity host. They read texts with t, follow started intents, and unwrap the share
 * chooser with shared. info builds the conditions shown on the detail, with fixed coordinates and
 * only the listed fields varied.
 */
package com.tordalia.myyAggregation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.tordalia.AppHarness;
import com.tordalia.myyAggregation.activity.MyShareActivity;
import com.tordalia.myyAggregation.activity.MyyActivity;
import com.tordalia.myyAggregation.activity.MyyActivity.ShareShowInfo;
import com.tordalia.myyAggregation.activity.MyyMapActivity;
import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.myyAggregation.bean.RoadlenResourceShareLocationRankListBean.Rank;
import com.tordalia.myyAggregation.business.MyyHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My reports, the share detail and sharing. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    StandInServer server;
    FragmentActivity host;

    @Before
    public void up() {
        server = AppHarness.startServer();
        AppHarness.signIn("u1");
        host = Robolectric.setupActivity(FragmentActivity.class);
    }

    @After
    public void down() {
        server.stop();
    }

    /**
     * Reads the text of each id from an Activity or a View and joins them with |, so empty texts
     * still keep their place, as in "a||c".
     */
    static String t(Object v, int... ids) {
        String s = "";
        for (int id : ids) {
            View x = v instanceof Activity ? ((Activity) v).findViewById(id) : ((View) v).findViewById(id);
            s += (s.isEmpty() ? "" : "|") + ((TextView) x).getText();
        }
        return s;
    }

    /** The text the share sheet (a chooser around ACTION_SEND) would send. */
    static String shared(Activity a) {
        // Consumes the next started intent. It must be a chooser whose wrapped intent is
        // ACTION_SEND, and the EXTRA_TEXT of that inner intent is returned.
        Intent c = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent send = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    MyyActivity open(String video, String device, String id, ShareShowInfo info) {
        MyyHelper.inVideoShare(host, video, device, id, true, false, info);
        return AppHarness.follow(host, MyyActivity.class);
    }

    static ShareShowInfo info(String speed, String weather, String temp, String time, String street, String type) {
        // Latitude and longitude are fixed. The varied arguments fill the speed, weather,
        // temperature, time, street and type positions, and the other slots get null or "0".
        return new ShareShowInfo("26.5790", "106.7130", "0", speed, weather, temp, time, null, null, street, null, type);
    }

    /**
     * The detail fields compared in most assertions, in the order t joins them.
     */
    static final int[] SHOWN = {R.id.tv_addressOrll, R.id.tv_direction, R.id.info_address, R.id.info_weather, R.id.info_speed};

    @Test
    public void myReportsPageRefreshAndOpenTheirDetail() throws Exception {
        ModuleManager.inModuleMyShare(host, "u1");
        MyShareActivity s = AppHarness.follow(host, MyShareActivity.class);
        SwipeRefreshLayout pull = s.findViewById(R.id.share_mypulltorefresh);
        RecyclerView rv = (RecyclerView) pull.getChildAt(1);
        RecyclerView.Adapter a = rv.getAdapter();
        String rows = "";
        // Binds every item into a fresh holder, so all rows are read, not only those laid out on
        // screen.
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
            a.bindViewHolder(h, i);
            rows += t(h.itemView, R.id.item_share_edit_tag, R.id.item_share_edit_direction, R.id.item_share_edit_speed) + ",";
        }
        assertEquals("拥堵|东北|时速28公里,交警|正东|时速0公里,摄像头|东南|时速1公里,危险|正南|时速35公里,事故|西南|时速52公里,"
                + "拥堵|正西|时速18公里,交警|西北|时速9公里,实时路况|正北|时速40公里,危险|东北|时速60公里,事故|东南|时速22公里,", rows);
        // Scrolling to the last of the first ten rows loads one more, making 11.
        rv.scrollToPosition(9);
        AppHarness.idle(40);
        assertEquals(11, a.getItemCount());
        // a pull ends in a view animation, which Robolectric doesn't run
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(pull)).onRefresh();
        // After the refresh listener runs, the list reloads from the first page and holds ten rows
        // again.
        rv.scrollToPosition(0);
        AppHarness.idle(40);
        assertEquals(10, a.getItemCount());

        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(0);
        assertEquals("贵阳市 中华北路", t(row.itemView, R.id.item_share_edit_address));
        ((RecyclerView) row.itemView.findViewById(R.id.item_share_edit_recycler)).getChildAt(1).performClick();
        // Clicking the second picture in the row's image strip opens a viewer with both of the
        // row's pictures.
        assertEquals(2, shadowOf(s).getNextStartedActivity().getStringArrayExtra("pictures").length);
        row.itemView.performClick();
        MyyActivity m = AppHarness.follow(s, MyyActivity.class);
        // viewpager_num shows the current picture and the count, here the first of two.
        assertEquals("1/2|中华北路|东北|中国·贵阳市·云岩区|多云 22℃|时速 28km", t(m, R.id.viewpager_num) + "|" + t(m, SHOWN));
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        shadowOf(m.getContentResolver()).setNextDatabaseIdForInserts(0); // Robolectric can't close a media file on Java 17
        shadowOf(m.getContentResolver()).registerOutputStream(Uri.parse(Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        m.findViewById(R.id.viewpager_download).performClick();
        // No toast exists before idling, so the save runs off the main thread; it must then write
        // over 100 bytes into the registered stream.
        assertNull("saved off the main thread", ShadowToast.getTextOfLatestToast());
        AppHarness.idle(40);
        assertTrue(saved.size() > 100);
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        View place = m.findViewById(R.id.tv_addressOrll);
        // The address view toggles: the first click shows longitude and latitude on two lines and
        // hides the direction, and the second restores the street.
        place.performClick();
        assertEquals("106.7152\n26.5835", t(place, R.id.tv_addressOrll));
        assertEquals(View.GONE, m.findViewById(R.id.tv_direction).getVisibility());
        place.performClick();
        assertEquals("中华北路", t(place, R.id.tv_addressOrll));
        m.findViewById(R.id.img_share).performClick();
        AppHarness.idle(30);
        assertTrue(shared(m).endsWith("/share/e1"));

        // hot list: e13 (person), r1 (car video), ...
        ListView hot = m.findViewById(R.id.hotclick_list);
        assertEquals(10, hot.getAdapter().getCount());
        place.performClick();
        // Choosing a hot-list item resets the address to street form: the direction shows again,
        // and the next click on place switches to coordinates.
        hot.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, m.findViewById(R.id.tv_direction).getVisibility());
        // A video item hides the picture pager and plays its clip in the video view.
        assertEquals(View.GONE, m.findViewById(R.id.viewpager_rela).getVisibility());
        VideoView video = m.findViewById(R.id.video);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/media/r1.mp4"));
        video.pause();
        // On completion the clip starts again, so it keeps playing.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isPlaying());
        assertEquals("中华南路|正东|贵州省·贵阳市·南明区|多云 22℃|时速 41km", t(m, SHOWN));
        place.performClick();
        assertEquals("106.7105\n26.5802", t(place, R.id.tv_addressOrll));
        m.findViewById(R.id.img_share).performClick();
        AppHarness.idle(30);
        assertTrue(shared(m).endsWith("/share/r1"));
        Rank next = (Rank) hot.getAdapter().getItem(0);
        next.locationCity = null;
        next.weather = null;
        next.speed = "";
        next.direction = null;
        next.lastUpdateTime = null;
        // With city, weather, direction and update time cleared and the speed empty, the speed
        // reads 时速--km and the weather shows only the temperature. Direction and time stay empty.
        hot.performItemClick(null, 0, 0);
        AppHarness.idle(10);
        assertEquals("1/1|中华南路||贵州省·贵阳市·南明区|22℃|时速--km|", t(m, R.id.viewpager_num) + "|" + t(m, SHOWN) + "|" + t(m, R.id.info_time));
        m.findViewById(R.id.info_map).performClick();
        Intent map = shadowOf(m).getNextStartedActivity();
        assertEquals(MyyMapActivity.class.getName(), map.getComponent().getClassName());
        // The map gets the item's coordinates as string extras, and the detail finishes.
        assertEquals("26.5740,106.7050", map.getStringExtra("latitude") + "," + map.getStringExtra("longitude"));
        assertTrue(m.isFinishing());

        // the URLs minted above come back in the hot list: shared at once
        row.itemView.performClick();
        // The share URLs obtained above return with the hot list, so sharing r1 needs no idle and
        // its text ends with a space and the full URL.
        m = AppHarness.follow(s, MyyActivity.class);
        hot = m.findViewById(R.id.hotclick_list);
        hot.performItemClick(null, 1, 1);
        m.findViewById(R.id.img_share).performClick();
        assertTrue(shared(m).endsWith(" " + server.base() + "/share/r1"));
    }

    @Test
    public void carClipIsGeocodedAndSharedAfterACameraCommand() {
        // Opened with a device id and no share id. A speed of 32.5 shows as 时速 32km, and the
        // street appears although info passes none.
        MyyActivity m = open(server.base() + "/media/r1.mp4", "d1", null, info("32.5", "多云", "22", null, null, "0"));
        assertEquals(View.GONE, m.findViewById(R.id.viewpager_rela).getVisibility());
        assertEquals("中华南路||贵州省·贵阳市·南明区|多云 22℃|时速 32km", t(m, SHOWN));
        m.findViewById(R.id.img_share).performClick();
        AppHarness.idle(40);
        // The share URL is /share/r1 followed by two digits.
        assertTrue(shared(m).matches(".*/share/r1\\d\\d"));
        ListView hot = m.findViewById(R.id.hotclick_list);
        hot.performItemClick(null, 0, 0); // a picture set: the clip stops, also on coming back
        m.onResume();
        assertFalse(((VideoView) m.findViewById(R.id.video)).isPlaying());
        m.findViewById(R.id.img_back).performClick();
        assertTrue(m.isFinishing());

        // With no active network, the address lookups for the hot item whose city is cleared below
        // cannot succeed.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        m = open(server.base() + "/media/r1.mp4", "d1", null, info("32.5", "多云", "22", null, null, "0"));
        hot = m.findViewById(R.id.hotclick_list);
        ((Rank) hot.getAdapter().getItem(1)).locationCity = null;
        hot.performItemClick(null, 1, 1);
        AppHarness.idle(5); // both address lookups fail: the address stays empty
        // Only weather and speed show; the street and address stay empty.
        assertEquals("多云 22℃|时速 41km", t(m, R.id.tv_addressOrll, R.id.info_address, R.id.info_weather, R.id.info_speed));
    }

    @Test
    public void shareFailuresToast() {
        // Each case gives the device id, share id and type passed to open; each ends in the
        // failure toast and starts nothing.
        String[][] cases = {{"d4", null, "0"}, {"d1", "nope", "0"}, {null, "nope", "2"}};
        for (String[] c : cases) {
            // Reset so each case sees only its own toast.
            ShadowToast.reset();
            MyyActivity m = open("", c[0], c[1], info("1", "", "", "", "x", c[2]));
            m.findViewById(R.id.img_share).performClick();
            AppHarness.idle(40);
            assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(m).getNextStartedActivity());
        }
    }

    @Test
    public void detailSpeedWeatherAndTimeRules() {
        // Each case gives speed, weather, temperature, time, then the expected speed|weather|time.
        // An empty speed shows 时速--km, a negative one 车辆静止, and 0.4 shows as 1km. Empty weather
        // and temperature give 未知, while a temperature alone shows as 25℃. A full timestamp is cut
        // to month, day, hours and minutes, and other time text is shown as is.
        String[][] cases = {{"", "", "", "later", "时速--km|未知|later"}, {"-3", "", "25", "2024-03-05 08:09:10", "车辆静止|25℃|03-05 08:09"},
                {"0.4", "晴", "25", null, "时速 1km|晴 25℃|"}};
        for (String[] c : cases) {
            MyyActivity m = open(null, null, null, info(c[0], c[1], c[2], c[3], "x", "2"));
            assertEquals(c[4], t(m, R.id.info_speed, R.id.info_weather, R.id.info_time));
        }
    }
}
