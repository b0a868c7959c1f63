/*
 * Pairs a thread name with a reply bean, as two public fields.
 */
package com.tordalia.network;

public class OFNetMessage {
    public String threadName;
    public OFBaseBean responsebean;
}
