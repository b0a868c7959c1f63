/*
 * Common reply fields, the result code and message, which each reply bean extends.
 */
package com.tordalia.myyAggregation.net;

public class BaseBean {
    public int result;
    public String message;
}
