package com.tordalia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.tordalia.app.manager.LocManager;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.network.JsonHttp;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for the start and the tests: the stand-in server, a signed-in user, a position, the looper. */
public class AppHarness {
    public static final double LAT = 26.58, LNG = 106.71;

    /** Starts the stand-in server and points the app at it; singletons a former test's application left are dropped. */
    public static StandInServer startServer() {
        try {
            for (Field f : new Field[]{LocManager.class.getDeclaredField("mInstance"),
                    EventBus.class.getDeclaredField("defaultInstance")}) {
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        LocManager.getInstance();
        StandInServer server = StandInServer.start(0);
        System.setProperty(JsonHttp.SERVER_PROPERTY, server.base());
        return server;
    }

    /** The preferences a sign-in leaves: user u1 with car v1 (terminal and dash-cam d1, default) and car v2. */
    public static void signIn(String userName) {
        Context c = RuntimeEnvironment.getApplication();
        UserPrefenrence.getSharedPreferences(c).edit()
                .putString("privateCars", "[{\"objId\":\"v1\",\"plateNumber\":\"贵A12345\",\"vspId\":\"op1\","
                        + "\"brandId\":\"b1\",\"terminalId\":\"t1\",\"tachographDeviceId\":\"d1\"},"
                        + "{\"objId\":\"v2\",\"plateNumber\":\"贵A6789B\"}]")
                .putString("defaultPrivObjId", "v1").putString("userId", "u1").putString("fakeId", "f1")
                .putString("operatorCorpId", "op1").putString("operatorDeptId", "dept1").putInt("messageAllCount", 3)
                .commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.preference.PreferenceManager.getDefaultSharedPreferences(c).edit().putString("userName", userName).commit();
        locate(LAT, LNG);
    }

    /** A fix a second after the last one (the location manager drops closer ones). */
    public static void locate(double lat, double lng) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        idle(10);
    }

    /** Lets replies from other threads arrive: rounds of a short sleep and 20 ms of the main looper's clock. */
    public static void idle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Starts the activity that from started last, as Android would, and lets it load. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", started " + intent);
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(60);
        return activity;
    }

    /** The texts a user sees in a view tree, one line each. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        texts(v, "", out);
        return out.toString();
    }

    private static void texts(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(indent).append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                texts(adapter.getView(i, null, (ViewGroup) v), indent + "  ", out);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
