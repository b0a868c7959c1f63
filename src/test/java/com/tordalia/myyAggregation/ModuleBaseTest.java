package com.tordalia.myyAggregation;

import android.app.Dialog;

import com.tordalia.AppHarness;
import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.myyAggregation.base.BaseActivity;
import com.tordalia.myyAggregation.bean.PictureBean;
import com.tordalia.myyAggregation.bean.RoadlenResourceShareLocationRankListBean;
import com.tordalia.myyAggregation.bean.RoadlenUserMobileTakealookEventBean;
import com.tordalia.myyAggregation.net.BaseBean;
import com.tordalia.myyAggregation.net.NetMessageInfo;
import com.tordalia.myyAggregation.net.PackagePostData;
import com.tordalia.myyAggregation.util.DateUtil;
import com.tordalia.myyAggregation.util.DirectionUtils;
import com.tordalia.myyAggregation.util.LocationConvert;
import com.tordalia.myyAggregation.util.LocationConvert.GeoPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

import standin.StandInServer;

import static org.junit.Assert.*;

/** M6 the module screens' base (requests, HUD, callbacks by name); the module's rules. */
@RunWith(RobolectricTestRunner.class)
public class ModuleBaseTest {
    /** A module screen that notes the callbacks it gets. */
    public static class Screen extends BaseActivity {
        final Set<String> got = new TreeSet<>();
        final Map<String, Object> beans = new HashMap<>();

        void note(String how, NetMessageInfo m) {
            got.add(how + m.threadName);
            beans.put(m.threadName, m.responsebean);
        }
        @Override public void uiSuccess(NetMessageInfo m) { note("ok:", m); }
        @Override public void uiError(NetMessageInfo m) { note("error:", m); }
        @Override public void uiFailure(NetMessageInfo m) { note("failure:", m); }
        @Override public void InterruptNet(String netFlag) { got.add("cut:" + netFlag); }
    }

    @Test
    public void screenSendsRequestsAndIsAnsweredByName() throws Exception {
        StandInServer server = AppHarness.startServer();
        ModuleManager.userId = "u1";
        ActivityController<Screen> c = Robolectric.buildActivity(Screen.class).setup();
        Screen s = c.get();
        assertTrue(s.curIsResume);
        s.showProgressHUD("rank");
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        s.netPost("rank", PackagePostData.roadlenResourceShareLocationRankList("1"), RoadlenResourceShareLocationRankListBean.class);
        s.netPost("bad", PackagePostData.roadlenGetUserMobileTakealookEventShareURL("nope"), BaseBean.class);
        s.netGet("page", BaseActivity.APP_URL + "/page", null);
        File pic = File.createTempFile("pic", ".jpg");
        Files.write(pic.toPath(), "JPEG".getBytes());
        PictureBean p = new PictureBean();
        p.path = pic.getPath();
        Map<String, String> form = new HashMap<>();
        form.put("locationStreet", "北京路");
        form.put("tagIdList", "[\"2\"]");
        s.netPostByForm("upload", form, Collections.singletonList(p), BaseBean.class);
        AppHarness.idle(40);
        assertFalse(hud.isShowing());
        assertEquals(10, ((RoadlenResourceShareLocationRankListBean) s.beans.get("rank")).detail.ranks.size());
        assertEquals("分享内容不存在", ((BaseBean) s.beans.get("bad")).message);
        assertTrue(((String) s.beans.get("page")).contains("/api/page"));

        s.netPost("mine", PackagePostData.roadlenUserMobileTakealookEventList(0, "10"), RoadlenUserMobileTakealookEventBean.class);
        AppHarness.idle(30);
        RoadlenUserMobileTakealookEventBean.Data top = ((RoadlenUserMobileTakealookEventBean) s.beans.get("mine")).detail.dataList.get(0);
        assertEquals("北京路[2]", top.locationStreet + top.tagIdList);
        s.netGet("stored", top.picList.get(0), null);
        AppHarness.idle(20);
        assertEquals("JPEG", s.beans.get("stored"));

        s.showProgressHUD("cut");
        s.netPost("cut", PackagePostData.roadlenResourceShareLocationRankList("1"), BaseBean.class);
        s.cancelNet("cut");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        p.path += ".gone";
        s.netPostByForm("lost", null, Collections.singletonList(p), BaseBean.class);
        AppHarness.idle(20);
        assertEquals("[cut:cut, error:bad, failure:lost, ok:mine, ok:page, ok:rank, ok:stored, ok:upload]", s.got.toString());
        c.pause();
        assertFalse(s.curIsResume);
        server.stop();
    }

    @Test
    public void directionNames() {
        String[] in = {"0", "22.4", "22.5", "135", "337.4", "337.5", "-45", "810", "", null, "东"};
        String out = "";
        for (String d : in) {
            out += DirectionUtils.analysisDirection(d) + ",";
        }
        assertEquals("正北,正北,东北,东南,西北,正北,西北,正东,未知,未知,东,", out);
    }

    @Test
    public void relativeTimes() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        String out = "";
        for (int s : new int[] {-300, 30, 65, 3590, 3605, 86395, 86405, 3 * 86400 + 5}) {
            out += DateUtil.setHisTime(RuntimeEnvironment.getApplication(), f.format(new Date(now - s * 1000L))) + ",";
        }
        assertEquals("刚刚,刚刚,1分钟前,59分钟前,1小时前,23小时前,1天前,3天前,未知", out + DateUtil.setHisTime(RuntimeEnvironment.getApplication(), "昨天"));
    }

    @Test
    public void wgs84ToGcj02InsideChinaOnly() {
        GeoPoint beijing = LocationConvert.wgs84ToGcj02(new GeoPoint(39.915, 116.404));
        assertEquals(39.91640428150164, beijing.lat, 1e-9);
        assertEquals(116.41024449916938, beijing.lng, 1e-9);
        GeoPoint paris = LocationConvert.wgs84ToGcj02(new GeoPoint(48.8584, 2.2945));
        assertEquals("48.8584,2.2945", paris.lat + "," + paris.lng);
    }
}
