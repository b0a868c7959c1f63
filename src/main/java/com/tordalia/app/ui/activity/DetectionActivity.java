/*
 * Shows the "scoreValue" extra in one TextView through the screen_score format string; when the
 * extra is missing, null becomes the format argument.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ixmerio.fuerche.R;

public class DetectionActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.screen_detection);
		TextView score = new TextView(this);
		score.setText(getString(R.string.screen_score, getIntent().getStringExtra("scoreValue")));
		setContentView(score);
	}
}
