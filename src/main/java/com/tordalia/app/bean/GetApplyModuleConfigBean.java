package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.List;

public class GetApplyModuleConfigBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public List<MoudleConfig> list;
	}

	public static class MoudleConfig {
		/** 4 = web page, 1 = native module (dina:// url). */
		public int moduleType;
		public String url;
		public String name;
		public String icon;
		/** The unread badge text. */
		public String message;
	}
}
