/*
 * Opens the share screen MyyActivity with a clip's extras, and sends glance requests through
 * RoadLensManager. A static map keeps at most one tracked clip request per vehicle, so a newer
 * request or stopMyyBackTaskByTaskId cancels the older one. A separate consume request, with no
 * callback, counts a glance once a clip plays.
 */
package com.tordalia.myyAggregation.business;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.tordalia.myyAggregation.activity.MyyActivity;
import com.tordalia.network.JsonHttp;
import com.tordalia.roadlens.RoadLensManager;
import com.tordalia.roadlens.callback.RoadlensCmdCallBack;

import java.util.HashMap;
import java.util.Map;

public class MyyHelper {
    /** Running glance requests by vehicleId (the task id). */
    private static final Map<String, JsonHttp.Call> TASKS = new HashMap<String, JsonHttp.Call>();

    /**
     * Receives a clip request's outcome; on success the Extra passed is the decoded reply itself,
     * so weather and temperature arrive with the other fields.
     */
    public interface MyyVideoListener {
        void onSuccess(String url, String resourceFileId, String vehicleAltitude, String speed, String fileTime,
                       Extra extra);

        void onFail(String errorMsg);
    }

    /**
     * Fields of the roadlenGlanceVideo reply that onSuccess passes on as one object.
     */
    public static class Extra {
        public String weather;
        public String outsideAirTemp;
    }

    /** The detail of roadlenGlanceVideo. */
    private static class Clip extends Extra {
        String url;
        String resourceFileId;
        String vehicleAltitude;
        String speed;
        String fileTime;
    }

    /**
     * Picture form: the share screen gets the picture URLs under "pictures".
     */
    public static void inVideoShare(FragmentActivity activity, String[] pictures, String deviceId,
                                    String resourceFileId, boolean isMyy, boolean isPic,
                                    MyyActivity.ShareShowInfo shareShowInfo) {
        activity.startActivity(share(activity, deviceId, resourceFileId, isMyy, isPic, shareShowInfo)
                .putExtra("pictures", pictures));
    }

    /**
     * Video form: the play URL goes under "mPlayUrl"; both forms share the extras built by share.
     */
    public static void inVideoShare(FragmentActivity activity, String playUrl, String deviceId,
                                    String resourceFileId, boolean isMyy, boolean isPic,
                                    MyyActivity.ShareShowInfo shareShowInfo) {
        activity.startActivity(share(activity, deviceId, resourceFileId, isMyy, isPic, shareShowInfo)
                .putExtra("mPlayUrl", playUrl));
    }

    /**
     * Builds the extras shared by both share forms; shareShowInfo must be Serializable or
     * Parcelable for putExtra to take it.
     */
    private static Intent share(FragmentActivity activity, String deviceId, String resourceFileId, boolean isMyy,
                                boolean isPic, MyyActivity.ShareShowInfo shareShowInfo) {
        return new Intent(activity, MyyActivity.class).putExtra("deviceId", deviceId)
                .putExtra("resourceFileId", resourceFileId).putExtra("isMyy", isMyy).putExtra("isPic", isPic)
                .putExtra("shareShowInfo", shareShowInfo);
    }

    /** Asks the vehicle's dash-cam for a clip; the listener is called on the main thread. */
    public static void myyVideo(final String vehicleId, FragmentActivity activity, String userId, String deviceId,
                                final MyyVideoListener listener) {
        // Cancels and forgets any request still tracked for this vehicle first, so only the newest
        // one stays tracked.
        stopMyyBackTaskByTaskId(vehicleId);
        // A one-element array lets the callback compare against its own Call, which exists only
        // once post has returned.
        final JsonHttp.Call[] self = new JsonHttp.Call[1];
        self[0] = RoadLensManager.post(activity, JsonHttp.pack("roadlenGlanceVideo", "userId", userId,
                "deviceId", deviceId, "vehicleId", vehicleId), Clip.class, new RoadlensCmdCallBack() {
            @Override
            public void sendSuccess(Object object) {
                done();
                Clip c = (Clip) object;
                listener.onSuccess(c.url, c.resourceFileId, c.vehicleAltitude, c.speed, c.fileTime, c);
            }

            @Override
            public void sendFailture(String msg) {
                done();
                listener.onFail(msg);
            }

            private void done() {
                // Removes the entry only if it is still this request's; a newer request for the
                // same vehicle may have replaced it and must stay cancellable.
                if (TASKS.get(vehicleId) == self[0]) {
                    TASKS.remove(vehicleId);
                }
            }
        });
        // Recorded under the vehicle id so a later request or stopMyyBackTaskByTaskId can find and
        // cancel it.
        TASKS.put(vehicleId, self[0]);
    }

    public static void stopMyyBackTaskByTaskId(String taskId) {
        // Removing before cancelling drops the entry whatever cancel does; an unknown id does
        // nothing.
        JsonHttp.Call call = TASKS.remove(taskId);
        if (call != null) {
            call.cancel();
        }
    }

    /** Counts one glance down on the platform once the clip plays. */
    public static void getGlanceConsume(FragmentActivity activity, String userId, String resourceFileId) {
        // With no callback the outcome is ignored, and Object.class asks for no particular bean.
        RoadLensManager.post(activity, JsonHttp.pack("roadlenGlanceConsume", "userId", userId,
                "resourceFileId", resourceFileId), Object.class, null);
    }
}
