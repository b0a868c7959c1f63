/*
 * Shows in one TextView the plate number of the QueryHisVehiclesBean.DetailBean passed as the
 * "carInfo" extra. When the extra is missing, the text is empty. An extra of any other type makes
 * the cast fail.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ixmerio.fuerche.R;
import com.tordalia.vhr.bean.QueryHisVehiclesBean;

public class TrafficPeccancyHistoryActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.screen_traffic_history);
		QueryHisVehiclesBean.DetailBean car = (QueryHisVehiclesBean.DetailBean) getIntent().getSerializableExtra("carInfo");
		TextView plate = new TextView(this);
		plate.setText(car == null ? "" : car.carNumber);
		setContentView(plate);
	}
}
