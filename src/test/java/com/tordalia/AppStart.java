/*
 * Starts the local test server, signs in as u1 and opens the main tab under Robolectric, then
 * prints the tab's visible texts and the carousel's page count and current page. The start system
 * property can then open one module: map or share. ModuleManager launches that module from the
 * home activity, and AppHarness.follow picks up the started activity so its texts can be printed
 * as well. For the map module it first lists each marker on screen. The server is stopped as the
 * last step.
 */
package com.tordalia;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.amap.api.maps.model.Marker;
import com.ixmerio.fuerche.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.myyAggregation.activity.MyShareActivity;
import com.tordalia.myyAggregation.activity.MyyMapActivity;
import com.tordalia.myyAggregation.app.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The start (not a test): `mvn -B test -Dtest=AppStart [-Dstart=map|share]`. Opens the app as a signed-in
 * user under Robolectric against the stand-in server and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        StandInServer server = AppHarness.startServer();
        AppHarness.signIn("u1");
        MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AppHarness.idle(100);
        System.out.println("=== home tab ===\n" + AppHarness.texts(home.getWindow().getDecorView()));
        ViewPager carousel = (ViewPager) home.findViewById(R.id.pager);
        System.out.println("carousel: " + carousel.getAdapter().getCount() + " pages, showing " + carousel.getCurrentItem());
        // An empty or unknown start value opens no module, so module stays null and only the home
        // tab is printed.
        String open = System.getProperty("start", "");
        Activity module = null;
        if ("map".equals(open)) {
            ModuleManager.inModule(home, MyApplication.getPref().userId);
            module = AppHarness.follow(home, MyyMapActivity.class);
            // getMapScreenMarkers lists the markers currently on the map view, including the
            // user's own position marker.
            for (Marker marker : ((MyyMapActivity) module).aMap.getMapScreenMarkers()) {
                Object item = marker.getObject();
                // A marker with no attached object is printed as the user's own position; any
                // other marker prints the simple class name of its object.
                System.out.println("marker: " + (item == null ? "my position" : item.getClass().getSimpleName()));
            }
        } else if ("share".equals(open)) {
            ModuleManager.inModuleMyShare(home, MyApplication.getPref().userId);
            module = AppHarness.follow(home, MyShareActivity.class);
        }
        // Module is non-null only when map or share was chosen and follow returned the started
        // activity.
        if (module != null) {
            System.out.println("=== " + module.getClass().getSimpleName() + " ===\n"
                    + AppHarness.texts(module.getWindow().getDecorView()));
        }
        server.stop();
    }
}
