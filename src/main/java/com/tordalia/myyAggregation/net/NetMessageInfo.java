/*
 * What NetWorkHelp hands its callbacks: the request name and the decoded reply, which may be null.
 */
package com.tordalia.myyAggregation.net;

public class NetMessageInfo {
    public String threadName;
    public Object responsebean;
}
