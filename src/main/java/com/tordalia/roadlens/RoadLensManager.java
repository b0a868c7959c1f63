/*
 * Sends dash-cam commands as JSON to the environment's plant root and reports the outcome through
 * RoadlensCmdCallBack. Each request method packs an action name and its fields with JsonHttp.pack.
 * It then hands the body to post, along with the class its reply detail should become. post reads
 * the raw reply as a string, parses it with Gson, and calls sendSuccess with the converted detail
 * or sendFailture with a message.
 */
package com.tordalia.roadlens;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordalia.myyAggregation.R;
import com.tordalia.network.JsonHttp;
import com.tordalia.roadlens.callback.RoadlensCmdCallBack;
import com.tordalia.roadlens.entity.CameraCmd;
import com.tordalia.roadlens.entity.Share;

import java.nio.charset.StandardCharsets;

/** The dash-cam platform client: posts to the roadlens root and hands back the reply's detail. */
public class RoadLensManager {
    private static final RoadLensManager INSTANCE = new RoadLensManager();
    private static final Gson GSON = new Gson();

    /**
     * The context is unused, and every caller gets the same shared instance.
     */
    public static RoadLensManager getInstance(Context context) {
        return INSTANCE;
    }

    public void sendCameraCmd(String userId, String deviceId, String cameraType, RoadlensCmdCallBack callBack,
                              Context context) {
        post(context, JsonHttp.pack("roadlenSendCameraCmd", "userId", userId, "deviceId", deviceId,
                "cameraType", cameraType), CameraCmd.class, callBack);
    }

    public void getShareUrl(String resourceFileId, RoadlensCmdCallBack callBack, Context context) {
        post(context, JsonHttp.pack("roadlenGetShareUrl", "resourceFileId", resourceFileId), Share.class, callBack);
    }

    /** Success: callBack.sendSuccess(detail as cls); else sendFailture(the reply's message). */
    public static JsonHttp.Call post(Context context, String body, final Class<?> cls,
                                     final RoadlensCmdCallBack callBack) {
        // The failure text is read now, before any reply. It is used when the server gives no
        // message or parsing fails.
        final String failure = context.getString(R.string.module_net_failure);
        return JsonHttp.send(Constants.APP_ROADLENS_ENVIRONMENT.getPlantRoot(), "application/json;charset=UTF-8",
                body.getBytes(StandardCharsets.UTF_8), String.class, new JsonHttp.Reply() {
                    @Override
                    public void onReply(Object bean, boolean success) {
                        Object detail = null;
                        String message = failure;
                        try {
                            // Expects a JSON object with an integer result. Any parse, cast or
                            // missing-field error lands in the catch and reports the generic
                            // failure.
                            JsonObject json = JsonParser.parseString((String) bean).getAsJsonObject();
                            if (json.get("result").getAsInt() == JsonHttp.SUCCESS) {
                                // A success whose detail is null or absent still ends in
                                // sendFailture, with the generic message.
                                detail = GSON.fromJson(json.get("detail"), cls);
                            } else if (json.has("message") && !json.get("message").isJsonNull()) {
                                message = json.get("message").getAsString();
                            }
                        } catch (RuntimeException e) {
                            detail = null;
                        }
                        // With no callback, the reply is parsed and then dropped.
                        if (callBack == null) {
                            return;
                        }
                        if (detail != null) {
                            callBack.sendSuccess(detail);
                        } else {
                            callBack.sendFailture(message);
                        }
                    }
                });
    }
}
