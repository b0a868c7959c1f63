/*
 * News reply: each NewInfo under detail.dataList carries several ids, a title and a large image
 * URL.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.List;

public class CmsHomePage4ztBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public List<NewInfo> dataList;
	}

	public static class NewInfo {
		public String newsId;
		public String infoTitle;
		public String largeImgUrl;
		public String infoId;
		public String infoTypeId;
	}
}
