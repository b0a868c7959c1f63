/*
 * Base screen that owns a NetWorkHelp, created in onCreate with this activity as both context and
 * callback, and released in onDestroy. Subclasses start requests through the netPost,
 * netPostByForm and netGet wrappers, which add APP_URL or the upload URL and tag each request with
 * a netFlag. Results come back through the NetWorkHelpInterf callbacks. Here these callbacks are
 * empty, except uiFinish, which dismisses the progress HUD. curIsResume records whether the screen
 * is between onResume and onPause.
 */
package com.tordalia.myyAggregation.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tordalia.myyAggregation.bean.PictureBean;
import com.tordalia.myyAggregation.net.NetMessageInfo;
import com.tordalia.myyAggregation.net.NetWorkHelp;
import com.tordalia.myyAggregation.net.NetWorkHelpInterf;
import com.tordalia.roadlens.Constants;

import java.util.List;
import java.util.Map;

public class BaseActivity extends AppCompatActivity implements
        NetWorkHelpInterf{
    /**
     * True from onResume until onPause, and false before the first resume.
     */
    public boolean curIsResume;
    public NetWorkHelp mNetHelp;
    /**
     * Read once, when the class is first loaded, from the configured environment's root.
     */
    public static String APP_URL = Constants.APP_ROADLENS_ENVIRONMENT.getPlantRoot();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate before any network wrapper, because every wrapper
        // dereferences mNetHelp.
        mNetHelp = new NetWorkHelp(this, this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    protected void onDestroy() {
        // The helper is released before the Activity's own teardown.
        mNetHelp.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        curIsResume = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        curIsResume = true;
        super.onResume();
    }

    /**
     * Cancels the request started with this netFlag.
     */
    public void cancelNet(String netFlag) {
        mNetHelp.cancelwhichNet(netFlag);
    }

    public void showProgressHUD(int resId, String netFlag) {
        // The string resource is resolved to plain text before it is handed to the helper.
        mNetHelp.showProgressHUD(getResources().getText(resId).toString(),
                netFlag);
    }

    public void showProgressHUD(String netFlag) {
        mNetHelp.showProgressHUD("", netFlag);
    }

    public void showProgressHUD(String netFlag, DialogInterface.OnCancelListener listener) {
        mNetHelp.showProgressHUD("", netFlag, listener);
    }

    public void showProgressHUD(String message, String netFlag) {
        mNetHelp.showProgressHUD(message, netFlag);
    }

    public void dissmisProgressHUD() {
        mNetHelp.dismissHud();
    }

    /**
     * Posts to the default APP_URL endpoint.
     */
    public void netPost(String netFlag, String postData, Class<?> cls) {
        mNetHelp.netPost(netFlag, APP_URL, postData, cls);
    }
    public void netPostByForm(String netFlag, Map<String, String> params,List<PictureBean> bitmaps, Class<?> cls) {
        // Sends params and pictures to FILE_URL plus "/user/uploadtakealook", whatever the
        // caller's screen is.
        mNetHelp.netPostByForm(netFlag, Constants.FILE_URL+"/user/uploadtakealook", params, bitmaps, cls);
    }

    public void netPost(String netFlag, String postData, Class<?> cls,
                        Object object) {
        mNetHelp.netPost(netFlag, APP_URL, postData, cls, object);
    }

    public void netPost(String netFlag, String url, String postData,
                        Class<?> cls, Object object) {
        mNetHelp.netPost(netFlag, url, postData, cls, object);
    }

    public void netPost(String netFlag, String url, String postData, Class<?> cls) {
        mNetHelp.netPost(netFlag, url, postData, cls);
    }

    public void netGet(String netFlag, String url, Object object) {
        mNetHelp.netGet(netFlag, url, object);
    }

    @Override
    public void InterruptNet(String netFlag) {
    }

    /**
     * Empty default; subclasses such as MyShareActivity override it and route on msg.threadName.
     */
    @Override
    public void uiSuccess(NetMessageInfo msg) {
    }

    @Override
    public void uiError(NetMessageInfo msg) {
    }

    @Override
    public void uiFailure(NetMessageInfo msg) {
    }

    /**
     * Subclasses that override this must call super to keep the HUD dismissal.
     */
    @Override
    public void uiFinish(NetMessageInfo msg) {
        mNetHelp.dismissHud();
    }
}
