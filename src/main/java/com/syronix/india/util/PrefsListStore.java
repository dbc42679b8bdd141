/*
 * Stores a list as Gson JSON under one key in a private SharedPreferences file and reads it back
 * as GoogleFeedInfo items.
 */
package com.syronix.india.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.syronix.india.model.entity.GoogleFeedInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PrefsListStore {

    private static SharedPreferences.Editor getEditor(Context context,
                                                      String prefName) {
        return getPrefs(context, prefName)
                .edit();
    }
    private static SharedPreferences getPrefs(Context context,
                                                      String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }


    /**
     * A null or empty list is ignored, and the stored value stays as it was. Otherwise the whole
     * file is cleared first, so other keys under prefName are lost. apply() writes asynchronously.
     */
    public static <T> void saveList(Context context,String prefName, String key, List<T> list) {
        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            SharedPreferences.Editor editor = getEditor(context,prefName);
            editor.clear();
            editor.putString(key, json);
            editor.apply();
        }
    }



    /**
     * When the key is absent, json is null and Gson returns null, so callers get null rather than
     * an empty list.
     */
    public static List<GoogleFeedInfo> loadGoogleFeeds(Context context,String prefName, String key) {
        SharedPreferences entryPrefs = getPrefs(context,prefName);
        String json = entryPrefs.getString(key, null);
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the element type, which erasure would otherwise lose, so
        // Gson builds GoogleFeedInfo objects.
        return gson.fromJson(json, new TypeToken<List<GoogleFeedInfo>>() {}.getType());
    }


}
