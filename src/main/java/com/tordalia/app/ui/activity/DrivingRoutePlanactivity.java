/*
 * Screen that sets its title from screen_route_plan and adds no content view of its own.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixmerio.fuerche.R;

public class DrivingRoutePlanactivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.screen_route_plan);
	}
}
