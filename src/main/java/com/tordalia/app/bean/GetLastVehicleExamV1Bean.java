/*
 * Reply of getLastVehicleExamV1, reusing FirstPageDataBean's exam shape.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

public class GetLastVehicleExamV1Bean extends OFBaseBean {
	public FirstPageDataBean.GetLastVehicleExamV1 detail;
}
