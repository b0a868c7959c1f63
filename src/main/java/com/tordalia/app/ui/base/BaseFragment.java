/*
 * Gives fragments shared network, progress and action-bar helpers. netPost sends a JSON body, and
 * the reply goes to uiSuccess or uiError and then to uiFinish, which subclasses override.
 * showProgressHUD and uiFinish share mHudFlags, the set of request names the dialog waits on. The
 * dialog closes only when uiFinish has received every name that showProgressHUD registered.
 * mActionBar is looked up in onActivityCreated, so the title and button helpers work only after
 * that callback has run.
 */
package com.tordalia.app.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.fuerche.R;
import com.tordalia.app.Constants;
import com.tordalia.app.MyApplication;
import com.tordalia.network.JsonHttp;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFActionBar;
import com.umeng.analytics.MobclickAgent;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The app's base fragment: the action bar (the host's R.id.of_action_bar, found once the activity is
 * created), the network calls by request name and the progress HUD.
 */
public class BaseFragment extends Fragment {
	/**
	 * Holds the runtime simple name, so each subclass gets its own tag.
	 */
	protected String TAG = getClass().getSimpleName();
	protected OFActionBar mActionBar;
	/**
	 * Created on the first showProgressHUD call and reused after that.
	 */
	private ProgressDialog mHud;
	/**
	 * A set, so registering the same name twice still needs only one uiFinish for that name.
	 */
	private final Set<String> mHudFlags = new HashSet<String>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Searched in the host activity's layout, not in the fragment's view. If the id is
		// missing, this is null and the title helpers throw NullPointerException.
		mActionBar = getActivity().findViewById(R.id.of_action_bar);
	}

	/**
	 * Posts postData to the app's API root; the reply calls uiSuccess or uiError (an error result) and then
	 * uiFinish, with threadName netFlag. With no reply it shows a toast and calls uiFinish alone.
	 */
	public void netPost(final String netFlag, String postData, Class<?> responseClass) {
		JsonHttp.send(Constants.getConfig(MyApplication.CONFIG, 0), "application/json;charset=UTF-8",
				postData.getBytes(StandardCharsets.UTF_8), responseClass, new JsonHttp.Reply() {
					@Override
					public void onReply(Object bean, boolean success) {
						// A late reply to a detached fragment stops here, because getString and
						// getActivity need a host. uiFinish is skipped as well, so that request's
						// flag stays in mHudFlags.
						if (!isAdded()) {
							return;
						}
						OFNetMessage msg = new OFNetMessage();
						msg.threadName = netFlag;
						msg.responsebean = bean instanceof OFBaseBean ? (OFBaseBean) bean : null;
						// A null bean means no reply at all, so uiError does not run. uiFinish
						// still runs below, so the HUD can close.
						if (bean == null) {
							showToast(getString(R.string.net_failure));
						} else if (success) {
							uiSuccess(msg);
						} else {
							uiError(msg);
						}
						uiFinish(msg);
					}
				});
	}

	public void uiSuccess(OFNetMessage msg) {
	}

	/**
	 * By default shows the server's message if there is one. The null check covers replies that
	 * were not OFBaseBean.
	 */
	public void uiError(OFNetMessage msg) {
		if (msg.responsebean != null && !TextUtils.isEmpty(msg.responsebean.message)) {
			showToast(msg.responsebean.message);
		}
	}

	public void uiFinish(OFNetMessage msg) {
		// remove returns false for a name that was never registered, so such a request cannot
		// close the dialog. Example: with flags {A, B}, finishing A leaves {B} and the dialog
		// stays; finishing B empties the set and dismisses it.
		if (mHudFlags.remove(msg.threadName) && mHudFlags.isEmpty() && mHud != null) {
			mHud.dismiss();
		}
	}

	public void showProgressHUD(String message, String netFlag) {
		if (mHud == null) {
			mHud = new ProgressDialog(getActivity());
		}
		mHudFlags.add(netFlag);
		// Each call replaces the text, so the latest caller's message shows even while older
		// requests are still pending.
		mHud.setMessage(message);
		if (!mHud.isShowing()) {
			mHud.show();
		}
	}

	public void setTitles(String title) {
		mActionBar.setTitle(title);
	}

	public TextView getTitlesView() {
		return mActionBar.getTitleView();
	}

	public void setRightImageBtn(int drawableResId, View.OnClickListener l) {
		mActionBar.setRightImageBtn(drawableResId, l);
	}

	public View findView(int id) {
		// getView is null before onCreateView and after the view is destroyed.
		return getView().findViewById(id);
	}

	public void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	public void addaddFunctionClicks(String type, String functionCode, String functionName) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("functionCode", functionCode);
		map.put("functionName", functionName);
		// Sends a Umeng "function_click" event with the three values as attributes.
		MobclickAgent.onEvent(getActivity(), "function_click", map);
	}
}
