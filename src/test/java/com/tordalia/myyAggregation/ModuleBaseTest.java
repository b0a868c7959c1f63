/*
 * Checks BaseActivity's request plumbing through Screen, a subclass that records which callback
 * each named request reaches and the response bean it carried. The test fires JSON posts, a GET
 * and multipart form uploads, then idles. It checks that the progress HUD closed and the beans
 * were parsed. It also checks that the sorted set of callbacks holds one outcome per request name,
 * including a cancelled and a failed request.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import standin.StandInServer;

import static org.junit.Assert.*;

/** The module screens' base (requests, HUD, callbacks by name). */
@RunWith(RobolectricTestRunner.class)
public class ModuleBaseTest {
    /** A module screen that notes the callbacks it gets. */
    public static class Screen extends BaseActivity {
        /**
         * A TreeSet, so the final toString is sorted and does not depend on the order in which
         * answers arrive.
         */
        final Set<String> got = new TreeSet<>();
        /**
         * Keyed by request name, keeping the last response bean each name received.
         */
        final Map<String, Object> beans = new HashMap<>();

        /**
         * threadName carries the name passed to netPost, netGet or netPostByForm, which is how
         * each answer is matched to its request.
         */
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
        // curIsResume is set once the activity is resumed and cleared again by pause, as checked
        // at the end.
        assertTrue(s.curIsResume);
        s.showProgressHUD("rank");
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        s.netPost("rank", PackagePostData.roadlenResourceShareLocationRankList("1"), RoadlenResourceShareLocationRankListBean.class);
        // An unknown share id makes the server answer with an error message, which is routed to
        // uiError.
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
        // The HUD opened for rank closes once the requests have been answered.
        assertFalse(hud.isShowing());
        assertEquals(10, ((RoadlenResourceShareLocationRankListBean) s.beans.get("rank")).detail.ranks.size());
        assertEquals("分享内容不存在", ((BaseBean) s.beans.get("bad")).message);

        s.netPost("mine", PackagePostData.roadlenUserMobileTakealookEventList(0, "10"), RoadlenUserMobileTakealookEventBean.class);
        AppHarness.idle(30);
        RoadlenUserMobileTakealookEventBean.Data top = ((RoadlenUserMobileTakealookEventBean) s.beans.get("mine")).detail.dataList.get(0);
        // The uploaded form's street and tag list come back on the newest report, and its first
        // stored picture URL is fetched next.
        assertEquals("北京路[2]", top.locationStreet + top.tagIdList);
        s.netGet("stored", top.picList.get(0), null);
        AppHarness.idle(20);

        s.showProgressHUD("cut");
        s.netPost("cut", PackagePostData.roadlenResourceShareLocationRankList("1"), BaseBean.class);
        // Cancelling before idling reports cut through InterruptNet instead of a success, and
        // closes the HUD opened for it.
        s.cancelNet("cut");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A picture path that no longer exists makes the form upload end in uiFailure.
        p.path += ".gone";
        s.netPostByForm("lost", null, Collections.singletonList(p), BaseBean.class);
        AppHarness.idle(20);
        assertEquals("[cut:cut, error:bad, failure:lost, ok:mine, ok:page, ok:rank, ok:stored, ok:upload]", s.got.toString());
        c.pause();
        assertFalse(s.curIsResume);
        server.stop();
    }
}
