/*
 * Reply of getVehServiceUrlConfig: a list of items under detail, each holding only a URL.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.List;

public class GetVehServiceUrlConfigBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public List<Item> dataList;
	}

	public static class Item {
		public String url;
	}
}
