/*
 * Turns any object into JSON text by delegating to JsonHttp.toJson.
 */
package com.tordalia.oxygen.util;

import com.tordalia.network.JsonHttp;

public class OFJsonUtil {
    public static String getJsonFromObject(Object o) {
        return JsonHttp.toJson(o);
    }
}
