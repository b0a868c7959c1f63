package com.tordalia.client.data;

import android.content.SharedPreferences;

/** The chat account, read from the default shared preferences ("userName"; "demo" is the demo account). */
public class ChatConfiguration {
    public static boolean smackdebug;
    public String userName;

    public ChatConfiguration(SharedPreferences prefs) {
        userName = prefs.getString("userName", "");
    }
}
