package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.ixmerio.fuerche.R;
import com.tordalia.app.ui.fragment.MainHomeFragment;
import com.tordalia.oxygen.event.UpdateCarInfoFirstEvent;
import com.tordalia.oxygen.widget.OFAlertDialog;

import de.greenrobot.event.EventBus;

/** The launcher: hosts the home tab (MainHomeFragment) under the action bar. */
public class MainTabActivity extends AppCompatActivity {
	private MainHomeFragment mHome;
	private View mHideView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		mHideView = findViewById(R.id.hideview);
		mHome = (MainHomeFragment) getSupportFragmentManager().findFragmentById(R.id.main_tab_content);
		if (mHome == null) {
			mHome = new MainHomeFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.main_tab_content, mHome).commit();
		}
	}

	/** The signed-in user's cars are first known here, after the home tab has registered for the event. */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		EventBus.getDefault().post(new UpdateCarInfoFirstEvent(false));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mHome.initData(true);
	}

	/** The overlay is visible exactly while the SOS panel is open: back closes the panel first. */
	@Override
	public void onBackPressed() {
		if (mHideView.getVisibility() == View.VISIBLE) {
			mHome.setClose();
		} else {
			super.onBackPressed();
		}
	}

	public void showSerContactOutofdateDialog() {
		showNotice(getString(R.string.ser_contact_outofdate), null);
	}

	/** The message, with a jump to adding (or binding) a vehicle. */
	public void showSkipDialog(int messageResId, boolean b, Object o) {
		showNotice(getString(messageResId), CarAddActivity.class);
	}

	/** The habit check's message; when the habits can still be seen (b), a jump to them. */
	public void showHabitDialog(String message, boolean b) {
		showNotice(message, b ? CarHabitActivity.class : null);
	}

	/** Opens a QR scanner app through the system scan intent. */
	public void startCaptureActivity() {
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		} else {
			Toast.makeText(this, R.string.no_scanner, Toast.LENGTH_SHORT).show();
		}
	}

	private void showNotice(String message, final Class<?> next) {
		OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(R.string.notice);
		dialog.setMessage(message);
		if (next != null) {
			dialog.setPositiveButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MainTabActivity.this, next));
				}
			});
		}
		dialog.show();
	}
}
