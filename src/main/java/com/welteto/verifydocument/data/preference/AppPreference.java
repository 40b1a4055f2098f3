/*
 * One shared instance wraps a single private preferences file. Booleans and ints are stored
 * directly, and string lists as a Gson JSON array in one string entry.
 */
package com.welteto.verifydocument.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Scanner settings and scanned texts, kept in the PrefKey.APP_PREF_NAME preferences.
 */
public class AppPreference {
    private static AppPreference appPreference;
    private final SharedPreferences sharedPreferences;

    private AppPreference(Context context) {
        // The application context is kept, so the static instance does not hold on to whichever
        // activity first asked for it.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PrefKey.APP_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized keeps two threads from building two instances on first use. Later calls return
     * the first instance, whatever context they pass.
     */
    public static synchronized AppPreference getInstance(Context context) {
        if (appPreference == null) {
            appPreference = new AppPreference(context);
        }
        return appPreference;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * -1 when nothing is stored under the key.
     */
    public int getInteger(String key) {
        return sharedPreferences.getInt(key, -1);
    }

    public void setInteger(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * An empty list when nothing is stored under the key.
     */
    public ArrayList<String> getStringArray(String key) {
        String json = sharedPreferences.getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // For example, the stored string ["a","b"] comes back as a list holding "a" and "b". The
        // TypeToken gives Gson the element type.
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
    }

    public void setStringArray(String key, ArrayList<String> values) {
        sharedPreferences.edit().putString(key, new Gson().toJson(values)).apply();
    }
}
