package com.tordalia.oxygen.bean;

/** A vehicle of the signed-in user, as stored (a JSON list) in the user prefs' privateCars. */
public class CarInfo {
    public String objId;
    public String plateNumber;
    public String vspId;
    public String authId;
    public String brandId;
    /** "1": the service contract is overdue. */
    public String contractOverdue;
    /** The terminal device the car is bound to, if any. */
    public String terminalId;
    /** The RoadLens dash-cam device id, if any. */
    public String tachographDeviceId;

    public boolean isBinded() {
        return terminalId != null && terminalId.length() > 0;
    }

    public boolean isBindedRoadlens() {
        return tachographDeviceId != null && tachographDeviceId.length() > 0;
    }
}
