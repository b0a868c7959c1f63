package com.tordalia.app.ui.activity.rescue;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixmerio.fuerche.R;

/** Returns 1000 whenever it closes, so the caller refreshes the SOS phone. */
public class CallPoliceActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.screen_call_police);
		setResult(1000);
	}
}
