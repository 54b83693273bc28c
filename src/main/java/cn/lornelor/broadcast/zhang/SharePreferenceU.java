/*
 * Lazy singleton around the SharedPreferences file "broadcast". All reads and writes go through
 * its typed read and write overloads.
 */
package cn.lornelor.broadcast.zhang;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file, shared by every screen and the player service.
 */
public class SharePreferenceU {
    private static SharePreferenceU instance;
    private final SharedPreferences sp;

    private SharePreferenceU(Context context) {
        sp = context.getSharedPreferences("broadcast", Context.MODE_PRIVATE);
    }

    public static synchronized SharePreferenceU getInstance(Context context) {
        if (instance == null) {
            // The singleton keeps the application context, never the caller's activity, so it does
            // not hold on to a finished screen.
            instance = new SharePreferenceU(context.getApplicationContext());
        }
        return instance;
    }

    public String read(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int read(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void write(String key, String value) {
        // apply updates memory at once and saves to disk in the background, so a read straight
        // after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void write(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
