/*
 * Receives the result of a dash-cam request: either the converted detail or an error message.
 */
package com.tordalia.roadlens.callback;

public interface RoadlensCmdCallBack {
    void sendSuccess(Object object);

    void sendFailture(String msg);
}
