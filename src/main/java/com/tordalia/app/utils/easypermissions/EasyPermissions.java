/*
 * Runs the runtime-permission flow. hasPermissions checks; requestPermissions asks, sometimes
 * after a rationale dialog. The host forwards its onRequestPermissionsResult to the static method
 * of the same name. That method splits the results into granted and denied lists and tells
 * PermissionCallbacks receivers. If all were granted, it also runs by reflection each method
 * annotated with the matching @AfterPermissionGranted code. somePermissionPermanentlyDenied reuses
 * the rationale check to judge denied permissions.
 */
package com.tordalia.app.utils.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Runtime permissions for a host that is a support Fragment or an Activity. */
public class EasyPermissions {
	public interface PermissionCallbacks {
		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	public static boolean hasPermissions(Context context, String... perms) {
		// An empty perms list returns true.
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/** Asks at once, or first shows the rationale when Android says one is due; its OK asks. */
	public static void requestPermissions(final Object host, String rationale, final int requestCode, final String... perms) {
		// If any permission needs a rationale, one dialog covers the whole set. Cancel does
		// nothing more, so no result callback follows.
		for (String perm : perms) {
			if (shouldShowRationale(host, perm)) {
				new AlertDialog.Builder(activity(host)).setMessage(rationale).setNegativeButton(android.R.string.cancel, null)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ask(host, requestCode, perms);
							}
						}).show();
				// Stops the loop, so only one dialog appears and the direct ask below is skipped.
				return;
			}
		}
		ask(host, requestCode, perms);
	}

	private static void ask(Object host, int requestCode, String... perms) {
		// A Fragment request sends the result to that fragment's onRequestPermissionsResult, not
		// the activity's.
		if (host instanceof Fragment) {
			((Fragment) host).requestPermissions(perms, requestCode);
		} else {
			// Any host that is not a Fragment is cast to Activity, and other types throw
			// ClassCastException.
			ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
		}
	}

	/** The activity of a host that is a support Fragment or an Activity. */
	static Activity activity(Object host) {
		return host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
	}

	private static boolean shouldShowRationale(Object host, String perm) {
		return host instanceof Fragment ? ((Fragment) host).shouldShowRequestPermissionRationale(perm)
				: ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		// grantResults runs parallel to permissions. Empty arrays, as on a cancelled request, give
		// empty lists and no callbacks.
		for (int i = 0; i < permissions.length; i++) {
			(grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
		}
		for (Object receiver : receivers) {
			if (receiver instanceof PermissionCallbacks) {
				if (!granted.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
				}
				if (!denied.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
				}
			}
			// Checked for every receiver, callback or not. Example: CAMERA granted with
			// RECORD_AUDIO denied calls both callbacks but no annotated method.
			if (!granted.isEmpty() && denied.isEmpty()) {
				// getDeclaredMethods covers only the receiver's own class, not its superclasses.
				// The method is invoked with no arguments, so an annotated method that takes
				// parameters fails and is rethrown as RuntimeException.
				for (Method m : receiver.getClass().getDeclaredMethods()) {
					AfterPermissionGranted ann = m.getAnnotation(AfterPermissionGranted.class);
					if (ann != null && ann.value() == requestCode) {
						try {
							// Lets private annotated methods run.
							m.setAccessible(true);
							m.invoke(receiver);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
		}
	}

	/** True when the user ticked "don't ask again" for any of the denied permissions. */
	public static boolean somePermissionPermanentlyDenied(Object host, List<String> deniedPerms) {
		// An empty list returns false. One denied permission with no rationale due is enough to
		// return true.
		for (String perm : deniedPerms) {
			if (!shouldShowRationale(host, perm)) {
				return true;
			}
		}
		return false;
	}
}
