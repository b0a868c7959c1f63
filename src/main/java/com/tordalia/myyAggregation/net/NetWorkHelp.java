/*
 * Keeps in-flight JsonHttp calls keyed by request name and routes every outcome through answer to
 * the screen's NetWorkHelpInterf as uiFailure, uiSuccess or uiError, each followed by uiFinish. A
 * progress dialog can be tied to one request name, so cancelling the dialog cancels that request
 * and cancelling the request closes the dialog. onDestroy cancels everything still running and
 * closes the dialog.
 */
package com.tordalia.myyAggregation.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.tordalia.myyAggregation.bean.PictureBean;
import com.tordalia.network.JsonHttp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends a screen's requests over JsonHttp and calls it back by request name; one progress HUD at a
 * time, whose cancel (back key) cancels its request.
 */
public class NetWorkHelp {
    private static final String JSON = "application/json;charset=UTF-8";
    private static final String BOUNDARY = "----MyyFormBoundary7d93a1";
    private final Activity context;
    private final NetWorkHelpInterf callback;
    /**
     * One tracked call per request name; sending the same name again overwrites the entry without
     * cancelling the earlier call.
     */
    private final Map<String, JsonHttp.Call> calls = new HashMap<String, JsonHttp.Call>();
    private ProgressDialog hud;
    /**
     * Request name the current dialog belongs to, checked by cancelwhichNet.
     */
    private String hudFlag;

    public NetWorkHelp(Activity context, NetWorkHelpInterf callback) {
        this.context = context;
        this.callback = callback;
    }

    public void showProgressHUD(String message, String netFlag) {
        showProgressHUD(message, netFlag, null);
    }

    /** listener, if any, hears the cancel too. */
    public void showProgressHUD(String message, final String netFlag, final DialogInterface.OnCancelListener listener) {
        // Any earlier dialog is closed and its tie to a request dropped, without cancelling that
        // request.
        dismissHud();
        // A finishing activity gets no dialog; its requests still run.
        if (context.isFinishing()) {
            return;
        }
        hudFlag = netFlag;
        hud = ProgressDialog.show(context, null, message, true, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The request is cancelled and its InterruptNet sent before the caller's own
                // listener runs.
                cancelwhichNet(netFlag);
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            }
        });
    }

    public void dismissHud() {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
        // Cleared even when the dialog was already hidden, so a later cancel of the old name
        // leaves any newer dialog alone.
        hud = null;
        hudFlag = null;
    }

    public void netPost(String netFlag, String url, String postData, Class<?> cls) {
        // JSON body encoded as UTF-8; postData must not be null.
        send(netFlag, url, JSON, postData.getBytes(StandardCharsets.UTF_8), cls);
    }

    /** object is the caller's own tag; nothing reads it back. */
    public void netPost(String netFlag, String url, String postData, Class<?> cls, Object object) {
        netPost(netFlag, url, postData, cls);
    }

    /** The reply text arrives as responsebean. */
    public void netGet(String netFlag, String url, Object object) {
        // Sent with no body, content type or bean class; object is not read.
        send(netFlag, url, null, null, null);
    }

    /** multipart/form-data: params as text fields, each picture as a "file" part. */
    public void netPostByForm(String netFlag, String url, Map<String, String> params, List<PictureBean> bitmaps,
                              Class<?> cls) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Each text part is a boundary line, a Content-Disposition naming the field, a
                    // blank line and the value, a null value sent as empty.
                    write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n");
                }
            }
            if (bitmaps != null) {
                for (PictureBean p : bitmaps) {
                    File file = new File(p.path);
                    // Every picture goes under the field name "file" with its file name and a
                    // fixed image/jpeg type, whatever the file's real format.
                    write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n");
                    // The whole file is read into memory; an unreadable path ends the build
                    // through the IOException branch.
                    body.write(Files.readAllBytes(file.toPath()));
                    write(body, "\r\n");
                }
            }
            write(body, "--" + BOUNDARY + "--\r\n");
        } catch (IOException e) {
            // Reported with a null bean, so the screen gets uiFailure then uiFinish and nothing is
            // sent.
            answer(netFlag, null, false);
            return;
        }
        send(netFlag, url, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray(), cls);
    }

    /** Cancels that request: its callbacks do not arrive; InterruptNet does. */
    public void cancelwhichNet(String netFlag) {
        // Removed first; a name with no tracked call can still close a matching dialog but sends
        // no InterruptNet.
        JsonHttp.Call call = calls.remove(netFlag);
        // The dialog closes only if it belongs to this request name; a null name never matches.
        if (netFlag != null && netFlag.equals(hudFlag)) {
            dismissHud();
        }
        if (call != null) {
            call.cancel();
            callback.InterruptNet(netFlag);
        }
    }

    public void onDestroy() {
        // Loops over a copy, so the map may change while the calls are cancelled.
        for (JsonHttp.Call call : new ArrayList<JsonHttp.Call>(calls.values())) {
            call.cancel();
        }
        calls.clear();
        dismissHud();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private void send(final String netFlag, String url, String contentType, byte[] body, Class<?> cls) {
        final JsonHttp.Call[] self = new JsonHttp.Call[1];
        self[0] = JsonHttp.send(url, contentType, body, cls, new JsonHttp.Reply() {
            @Override
            public void onReply(Object bean, boolean success) {
                // Drops the entry only if it still holds this call; a newer request under the same
                // name may have replaced it and must stay cancellable.
                if (calls.get(netFlag) == self[0]) {
                    calls.remove(netFlag);
                }
                answer(netFlag, bean, success);
            }
        });
        calls.put(netFlag, self[0]);
    }

    private void answer(String netFlag, Object bean, boolean success) {
        NetMessageInfo msg = new NetMessageInfo();
        msg.threadName = netFlag;
        msg.responsebean = bean;
        // A null bean is a failure whatever success says, and a bean with success false is an
        // error: a parsed reply marked unsuccessful reaches uiError, then uiFinish.
        if (bean == null) {
            callback.uiFailure(msg);
        } else if (success) {
            callback.uiSuccess(msg);
        } else {
            callback.uiError(msg);
        }
        callback.uiFinish(msg);
    }
}
