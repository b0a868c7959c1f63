/*
 * Reply bean for one page of the user's road reports; the paging counters sit at top level beside
 * BaseBean's result and message, and the reports are in detail.dataList.
 */
package com.tordalia.myyAggregation.bean;

import com.tordalia.myyAggregation.net.BaseBean;

import java.util.List;

/** One page (0-based pageNo, of pages) of the user's own road reports. */
public class RoadlenUserMobileTakealookEventBean extends BaseBean {
    /**
     * Another page exists while pageNo + 1 < pages; pageNo 0 of pages 3 leaves pages 1 and 2.
     */
    public int pageNo;
    public int pages;
    public Detail detail;

    public static class Detail {
        public List<Data> dataList;
    }

    public static class Data {
        public String eventId;
        public List<String> tagIdList;
        public List<String> picList;
        public String locationCity;
        public String locationDistrict;
        public String locationStreet;
        public String direction;
        public String postTime;
        public String speed;
        public String posLatitude;
        public String posLongitude;
        public String weather;
        public String outsideAirTemp;
    }
}
