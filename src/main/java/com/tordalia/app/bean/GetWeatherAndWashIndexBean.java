/*
 * Reply of getWeatherAndWashIndex: today's weather code, temperature and wash index, all as text;
 * FirstPageDataBean nests the same Detail.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

public class GetWeatherAndWashIndexBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public Today today;
	}

	public static class Today {
		/** The weather code. */
		public String img;
		public String temp;
		public String washIndex;
	}
}
