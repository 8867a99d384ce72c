/*
 * Keeps a list of favorite strings in the app's private SharedPreferences file, stored as one
 * Gson-encoded JSON array. Each add or remove reads the whole list with getFavorites, changes it
 * in memory, and writes it all back with saveFavorites, so two such calls running at once can lose
 * one another's change.
 */
package com.gallenor.vapps.delicious.recipe.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddFavShared {

    public static final String FAVORITES = "Product_Favorite";


    public static final String PREFS_NAME = "PRODUCT_APP";


    /**
     * Holds no state: the context passed here is ignored, and each method takes its own.
     */
    public AddFavShared(Context ctx) {
    }

    // This four methods are used for maintaining favorites.
    public void saveFavorites(Context context, List<String> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(FAVORITES, jsonFavorites);

        // commit writes synchronously, so a getFavorites called right after this sees the new
        // list.
        editor.commit();
    }

    public void addFavorite(Context context, String product) {
        List<String> favorites = getFavorites(context);
        // Null means nothing was ever saved, so the first add starts a fresh list. Duplicates are
        // not checked, so adding "a" twice stores ["a","a"].
        if (favorites == null)
            favorites = new ArrayList<String>();
        favorites.add(product);
        saveFavorites(context, favorites);
        Log.d("list shared", favorites + "");
    }

    public void removeFavorite(Context context, String product) {
        List<String> favorites = getFavorites(context);
        if (favorites != null) {
            // Removes only the first equal entry. Removing an absent string still rewrites the
            // unchanged list.
            favorites.remove(product);
            saveFavorites(context, favorites);
        }
    }


    public List<String> getFavorites(Context context) {
        SharedPreferences settings;
        List<String> favorites;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        // Returns null rather than an empty list when the key was never written.
        if (settings.contains(FAVORITES)) {
            String jsonFavorites = settings.getString(FAVORITES, null);
            Gson gson = new Gson();

            String[] listData = gson.fromJson(jsonFavorites, String[].class);
            List<String> objLData = Arrays.asList(listData);

            // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList that add
            // and remove can change.
            favorites = new ArrayList<String>(objLData);

            Log.d("getdatashared", listData + "");

        } else
            return null;
        return favorites;
    }
}
