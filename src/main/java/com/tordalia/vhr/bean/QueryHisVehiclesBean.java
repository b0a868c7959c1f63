package com.tordalia.vhr.bean;

import com.tordalia.network.OFBaseBean;

import java.io.Serializable;
import java.util.List;

/** The user's vehicles with violation-query history. */
public class QueryHisVehiclesBean extends OFBaseBean {
    public List<DetailBean> detail;

    public static class DetailBean implements Serializable {
        /** "1" = the default vehicle. */
        public String isDefault;
        public String carNumber;
    }
}
