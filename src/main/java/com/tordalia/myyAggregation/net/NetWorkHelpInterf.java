package com.tordalia.myyAggregation.net;

/**
 * Callbacks of NetWorkHelp, by request name (msg.threadName): uiSuccess, uiError (error result) or
 * uiFailure (no reply), then uiFinish; InterruptNet when the request was cancelled instead.
 */
public interface NetWorkHelpInterf {
    void InterruptNet(String netFlag);

    void uiSuccess(NetMessageInfo msg);

    void uiError(NetMessageInfo msg);

    void uiFailure(NetMessageInfo msg);

    void uiFinish(NetMessageInfo msg);
}
