package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** Weather, plate restriction and VHR result in one reply; a missing part is null. */
public class FirstPageDataBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public GetWeatherAndWashIndexBean.Detail getWeatherAndWashIndex;
		public GetVehicleRestBean.Detail getVehicleRest;
		public GetLastVehicleExamV1 getLastVehicleExamV1;
	}

	public static class GetLastVehicleExamV1 {
		public String examResultType;
		public String examScore;
		public String carbonEmission;
	}
}
