/*
 * Reply of getSelectMobilePhone: one phone number under detail.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

public class GetSelectMobilePhoneBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String mobilePhone;
	}
}
