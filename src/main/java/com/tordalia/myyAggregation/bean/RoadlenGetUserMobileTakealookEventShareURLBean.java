/*
 * Reply whose detail.url holds a share link, beside BaseBean's result and message.
 */
package com.tordalia.myyAggregation.bean;

import com.tordalia.myyAggregation.net.BaseBean;

public class RoadlenGetUserMobileTakealookEventShareURLBean extends BaseBean {
    public Detail detail;

    public static class Detail {
        public String url;
    }
}
