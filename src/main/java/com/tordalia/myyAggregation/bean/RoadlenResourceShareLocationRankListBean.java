/*
 * Reply listing ranked share locations in detail.ranks; each Rank is one shared resource with its
 * place, conditions and links.
 */
package com.tordalia.myyAggregation.bean;

import com.tordalia.myyAggregation.net.BaseBean;

import java.util.List;

public class RoadlenResourceShareLocationRankListBean extends BaseBean {
    public Detail detail;

    public static class Detail {
        public List<Rank> ranks;
    }

    public static class Rank {
        public String resId;
        /** "2" = a person's report, otherwise a car's resource. */
        public String resType;
        /** 1 = pictures, otherwise a video. */
        public int fileType;
        public List<String> playUrls;
        public String shareUrl;
        public String latitude;
        public String longitude;
        /**
         * Shown by HotShareAdapter only when locationStreet is empty.
         */
        public String location;
        public String locationProvince;
        public String locationCity;
        public String locationDistrict;
        public String locationStreet;
        public String direction;
        public String weather;
        public String airTemp;
        public String speed;
        /**
         * Formatted for display through DateUtil.setTime2 in HotShareAdapter.
         */
        public String lastUpdateTime;
    }
}
