/*
 * The Builder collects the texts, the negative listener and the request code; build wraps the
 * builder, and show reads it when called. The positive button opens Android's app-details settings
 * page for the host activity's package. When the host is a support Fragment, the activity is
 * started from the fragment so the result returns to that fragment; otherwise it is started from
 * the activity.
 */
package com.tordalia.app.utils.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/** A dialog that sends the user to this app's system settings page, for the host's result. */
public class AppSettingsDialog {
	/**
	 * The builder is kept itself, not copied, so setters called after build still change what a
	 * later show displays.
	 */
	private final Builder b;

	private AppSettingsDialog(Builder b) {
		this.b = b;
	}

	public void show() {
		// The host must be a support Fragment attached to an activity, or an Activity. Any other
		// type fails the cast inside EasyPermissions.activity.
		final Activity activity = EasyPermissions.activity(b.host);
		new AlertDialog.Builder(activity).setTitle(b.title).setMessage(b.rationale)
				.setPositiveButton(b.positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A package: URI that names this app, as the details-settings action
						// expects.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
						if (b.host instanceof Fragment) {
							((Fragment) b.host).startActivityForResult(intent, b.requestCode);
						} else {
							activity.startActivityForResult(intent, b.requestCode);
						}
					}
				}).setNegativeButton(b.negative, b.negativeListener).show();
	}

	public static class Builder {
		private final Object host;
		private final String rationale;
		private String title;
		private String positive;
		private String negative;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * 0 unless setRequestCode is called, so results then arrive under code 0.
		 */
		private int requestCode;

		public Builder(Object host, String rationale) {
			this.host = host;
			this.rationale = rationale;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text) {
			positive = text;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negative = text;
			negativeListener = listener;
			return this;
		}

		public Builder setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public AppSettingsDialog build() {
			return new AppSettingsDialog(this);
		}
	}
}
