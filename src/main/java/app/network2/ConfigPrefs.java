/*
 * Wraps one private SharedPreferences file named "config" behind static typed getters and putters.
 * The file is opened from APP.getInstance() on the first read or write, then kept in a static
 * field that all callers share. Each getter returns the stored value or the given default. The
 * one-argument overloads default to null, false, 0, 0L or 0.0f. Writes go through apply().
 */
package app.network2;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellatro.qiyuan.base.APP;

public class ConfigPrefs {
    public static final String PREFS_NAME = "config";
    /**
     * Null until the first get or put. Every accessor checks it and fills it, so no setup call is
     * needed, but APP.getInstance() must already return a usable Context by then.
     */
    public static SharedPreferences prefs;

    /**
     * Returns def only when the key is absent. Under SharedPreferences rules, a key stored with
     * another type throws ClassCastException instead of falling back to def.
     */
    public static String getString(String key, String def) {
        if (prefs == null) {
            prefs = APP.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs.getString(key, def);
    }

    public static String getStringOrNull(String key) {
        return getString(key, null);
    }

    public static void putString(String key, String value) {
        if (prefs == null) {
            prefs = APP.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        // apply() updates the in-memory map at once and writes to disk later without reporting
        // failure, so a read right after this sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        if (prefs == null) {
            prefs = APP.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, def);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        if (prefs == null) {
            prefs = APP.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        // Same asynchronous commit as putString; repeated puts of one key keep only the last
        // value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        if (prefs == null) {
            prefs = APP.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs.getInt(key, def);
    }

    /**
     * A stored 0 and a missing key both come back as 0 here; use getInt(key, def) with a different
     * default to tell them apart.
     */
    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        if (prefs == null) {
            prefs = APP.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        prefs.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        if (prefs == null) {
            prefs = APP.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs.getLong(key, def);
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        if (prefs == null) {
            prefs = APP.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        prefs.edit().putLong(key, value).apply();
    }

    public static float getFloat(String key, float def) {
        if (prefs == null) {
            prefs = APP.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs.getFloat(key, def);
    }

    public static float getFloat(String key) {
        return getFloat(key, 0.0f);
    }

    public static void putFloat(String key, float value) {
        if (prefs == null) {
            prefs = APP.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        prefs.edit().putFloat(key, value).apply();
    }

}
