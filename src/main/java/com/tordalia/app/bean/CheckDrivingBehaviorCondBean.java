/*
 * Reply of checkDrivingBehaviorCond: its status, flag and result, all as text, under detail.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

public class CheckDrivingBehaviorCondBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String checkStatus;
		public String checkFlag;
		public String checkResult;
	}
}
