/*
 * Reply of isSupportGuiZhouService: one flag, kept as text, under detail.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

public class IsSupportServiceBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String isSupportGuiZhouService;
	}
}
