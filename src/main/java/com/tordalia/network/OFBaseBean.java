package com.tordalia.network;

/** The base of the app's reply beans: result 0 (JsonHttp.SUCCESS) is success, any other an error with a message. */
public class OFBaseBean {
    public int result;
    public String message;
}
