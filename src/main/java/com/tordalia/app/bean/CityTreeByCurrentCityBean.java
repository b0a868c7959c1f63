/*
 * Reply of cityTreeByCurrentCity: letter buckets, each with its cities. Detail and the nested
 * types are Serializable so CitiesActivity can receive Detail as an intent extra; the outer bean
 * is not.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.io.Serializable;
import java.util.List;

/** The city tree grouped by pinyin initial. */
public class CityTreeByCurrentCityBean extends OFBaseBean {
	public Detail detail;

	public static class Detail implements Serializable {
		public List<ProvinceInfo> letterList;
	}

	/** One letter bucket. */
	public static class ProvinceInfo implements Serializable {
		public String letter;
		public List<CityInfo> cityList;
	}

	public static class CityInfo implements Serializable {
		public String cityName;
		public String cityId;
		public String provinceId;
	}
}
