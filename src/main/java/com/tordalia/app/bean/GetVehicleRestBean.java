/*
 * Reply of getVehicleRest, also nested in FirstPageDataBean: restLicense as text.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

public class GetVehicleRestBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String restLicense;
	}
}
