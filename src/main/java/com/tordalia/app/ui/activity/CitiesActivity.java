/*
 * Flattens the Detail passed as "citiesDetail" into one list: each letter becomes a header row,
 * followed by its city rows. A missing extra or letterList gives an empty list. A tap on a city
 * returns its name and provinceId; a tap on a header does nothing.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixmerio.fuerche.R;
import com.tordalia.app.bean.CityTreeByCurrentCityBean;

import java.util.ArrayList;
import java.util.List;

/** The city picker: the cities of "citiesDetail" under their letters; a tap returns 1999 with "city", "provinceId". */
public class CitiesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	/**
	 * Runs parallel to the shown rows, with null for each header, so a tap position maps straight
	 * to its CityInfo; both lists must keep the same length and order.
	 */
	private final List<CityTreeByCurrentCityBean.CityInfo> cities = new ArrayList<CityTreeByCurrentCityBean.CityInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.screen_cities);
		List<String> rows = new ArrayList<String>();
		CityTreeByCurrentCityBean.Detail detail = (CityTreeByCurrentCityBean.Detail) getIntent().getSerializableExtra("citiesDetail");
		if (detail != null && detail.letterList != null) {
			for (CityTreeByCurrentCityBean.ProvinceInfo letter : detail.letterList) {
				rows.add(letter.letter);
				// Example: letters A {c1, c2} and B {c3} give rows A, c1, c2, B, c3 and entries
				// null, c1, c2, null, c3, so position 3 is a header.
				cities.add(null);
				if (letter.cityList != null) {
					for (CityTreeByCurrentCityBean.CityInfo city : letter.cityList) {
						rows.add(city.cityName);
						cities.add(city);
					}
				}
			}
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityTreeByCurrentCityBean.CityInfo city = cities.get(position);
		if (city != null) {
			setResult(1999, new Intent().putExtra("city", city.cityName).putExtra("provinceId", city.provinceId));
			finish();
		}
	}
}
