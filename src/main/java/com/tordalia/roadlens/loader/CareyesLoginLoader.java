/*
 * Runs the careyesLogin request for one device on a loader thread and wraps the outcome in a
 * LoaderResult. JsonHttp.exchange sends the request synchronously, and Gson parses the reply text
 * into Reply. Any failure becomes a LoaderResult that holds the exception.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.gson.Gson;
import com.tordalia.network.JsonHttp;
import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.entity.CareyesUser;

import xcoding.commons.ui.LoaderResult;

/** Logs in to the dash-cam deviceId (careyesLogin at the roadlens root). */
public class CareyesLoginLoader extends AsyncTaskLoader<LoaderResult<CareyesUser>> {
    private final String deviceId;

    /**
     * Mirrors the server's reply envelope so Gson fills result, message and detail in one pass.
     */
    static class Reply {
        int result;
        String message;
        CareyesUser detail;
    }

    public CareyesLoginLoader(Context context, String deviceId) {
        super(context);
        this.deviceId = deviceId;
    }

    @Override
    protected void onStartLoading() {
        // Loads again on every start, since no result is cached.
        forceLoad();
    }

    @Override
    public LoaderResult<CareyesUser> loadInBackground() {
        try {
            String body = JsonHttp.pack("careyesLogin", "deviceId", deviceId);
            String text = JsonHttp.exchange(Constants.APP_ROADLENS_ENVIRONMENT.getPlantRoot(), "application/json;charset=UTF-8", body.getBytes("UTF-8"));
            Reply reply = new Gson().fromJson(text, Reply.class);
            // A non-success result or a missing detail becomes an exception that carries the
            // server's message, which may be null.
            if (reply.result != JsonHttp.SUCCESS || reply.detail == null) {
                throw new Exception(reply.message);
            }
            return new LoaderResult<CareyesUser>(reply.detail);
        } catch (Exception e) {
            return new LoaderResult<CareyesUser>(e);
        }
    }
}
