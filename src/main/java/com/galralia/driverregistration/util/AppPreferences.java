/*
 * Stores and reads three values (a user id, an approval flag and a device id) in one private
 * SharedPreferences file named by PREFERENCES. Each static getter opens that file from the given
 * Context and returns the stored value or a default (empty string, or false), so reads made before
 * any write see those defaults. Each setter writes a single key and calls commit, which writes
 * synchronously, so a later get sees the new value.
 */
package com.galralia.driverregistration.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    /**
     * File name passed to getSharedPreferences; renaming it leaves values stored under the old
     * name unread.
     */
    public static final String PREFERENCES = "bike4everythingdriverregistration";
    public static final String USERID = "USERID";
    /**
     * Stored data is found by these exact key strings, so their spelling must stay unchanged.
     */
    public static final String OPERATER_APPROVEL = "OPERATER_APPROVEL";
    public static final String DEVICEID = "deviceId";

    public AppPreferences() {
    }

    public static String getUserid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Gives an empty string, not null, when no id was ever stored.
        return preferences.getString(USERID,"");
    }

    public static void setUserid(Context context, String user) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USERID,user);
        // commit finishes the write on the calling thread before returning.
        editor.commit();
    }

    public static boolean getOperaterApprovel(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to false, so approval counts as absent until setOperaterApprovel(context, true)
        // runs.
        return preferences.getBoolean(OPERATER_APPROVEL, false);
    }

    public static void setOperaterApprovel(Context context, boolean operaterApprovel) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(OPERATER_APPROVEL, operaterApprovel);
        editor.commit();
    }

    public static String getDeviceid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Same empty-string default as getUserid.
        return preferences.getString(DEVICEID,"");
    }

    public static void setDeviceid(Context context, String deviceId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(DEVICEID,deviceId);
        editor.commit();
    }
}
