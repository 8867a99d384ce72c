/*
 * Stores and reads named strings in the private SharedPreferences file "Delicious_Data", through
 * one editor created in the constructor. Each create method puts its string under one key
 * constant, sets the IsUserLoggedIn flag to true, and commits. Each get method reads one key back
 * into a new one-entry HashMap keyed by that same constant. A get called before the matching
 * create maps the key to null rather than leaving it out. Writers and readers are paired only by
 * these constants, so renaming one leaves data saved under the old key unreachable.
 */
package com.gallenor.vapps.delicious.recipe.classes;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class DataSession {

    // Shared preferences file name
    private static final String PREFERENCE_NAME = "Delicious_Data";
    /**
     * Set to true by every create method, whichever key it saves.
     */
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";

    /**
     * Tip and tip_date are separate keys. createTip and getTip use "showtip", while tipdata and
     * gettip use "tip", so a value written through one pair is not seen by the other.
     */
    public static final String Tip = "showtip";
    public static final String tip_date = "tip";
    /**
     * Written by createMyRecpie and read by getMyRecipeList.
     */
    public static final String MyRcipe_List = "myrecipe";
    public static final String Search_Data = "search_data";
    /**
     * Recipe_Choice, Recipe_Choice1 and Recipe_Choice2 are three independent keys, each with its
     * own create and get method.
     */
    public static final String Recipe_Choice = "choice_contents";
    public static final String Recipe_List = "choice_list";
    public static final String Recipe_Choice1 = "choice_contents1";
    public static final String Recipe_Choice2 = "choice_contents2";
    public static final String Quick_List = "quick_list";
    public static final String Heal_List = "heal_list";
    public static final String Chef_List = "chef_list";
    public static final String RecentPost_List = "recentpost_list";
    /**
     * The key behind createDataSession and getData.
     */
    public static final String Fest_Contents = "contents";
    public static final String Month_Recipe = "month_contents";
    public static final String Top_Recipe = "top_contents";


    /**
     * Loaded once in the constructor; reads through it see values committed through editor.
     */
    SharedPreferences preferences;

    /**
     * One editor is reused by every create method. Each call commits its own puts, so nothing
     * stays pending between calls.
     */
    SharedPreferences.Editor editor;

    Context context;

    /**
     * 0 is the value of Context.MODE_PRIVATE, so the file is private to the app.
     */
    int PRIVATE_MODE = 0;

    /**
     * Every instance opens the same file, so all instances see the same stored values.
     */
    public DataSession(Context con) {
        this.context = con;
        preferences = context.getSharedPreferences(PREFERENCE_NAME, PRIVATE_MODE);
        editor = preferences.edit();
    }


    /**
     * Saves under Fest_Contents; getData reads it back.
     */
    public void createDataSession(String created) {

        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(Fest_Contents, created);
        // commit writes synchronously, so a get called immediately after sees the value.
        editor.commit();
    }


    /**
     * Saves under Recipe_List; getrecipelist reads it back.
     */
    public void craeterecipelist(String recipeList)
    {
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(Recipe_List, recipeList);
        editor.commit();
    }


    /**
     * Writes key "tip", not Tip, so read it back with gettip.
     */
    public void tipdata(String tip){
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(tip_date, tip);
        editor.commit();
    }
    public void createcheflist(String created) {
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(Chef_List, created);
        editor.commit();
    }

    public void createheallist(String created) {
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(Heal_List, created);
        editor.commit();
    }

    public void createpostlist(String created) {
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(RecentPost_List, created);
        editor.commit();
    }


    public void createquicklist(String created) {
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(Quick_List, created);
        editor.commit();
    }

    public void createMonthsession(String created) {
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(Month_Recipe, created);
        editor.commit();
    }

    /**
     * Writes key Tip ("showtip"), so read it back with getTip, not gettip.
     */
    public void createTip(String created) {
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(Tip, created);
        editor.commit();
    }

    public void createTopsession(String created) {
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(Top_Recipe, created);
        editor.commit();
    }

    public void createrecipechoice(String created) {
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(Recipe_Choice, created);
        editor.commit();
    }


    public void createrecipechoice1(String created) {
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(Recipe_Choice1, created);
        editor.commit();
    }


    public void createrecipechoice2(String created) {
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(Recipe_Choice2, created);
        editor.commit();
    }


    /**
     * For example, after tipdata("x") this returns {tip=x}; before any such call it returns
     * {tip=null}.
     */
    public HashMap<String, String> gettip() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(tip_date, preferences.getString(tip_date, null));
        return user;
    }


    /**
     * The returned map only ever holds Fest_Contents, so callers look up that key.
     */
    public HashMap<String, String> getData() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(Fest_Contents, preferences.getString(Fest_Contents, null));
        return user;
    }


    public HashMap<String, String> getMyRecipeList() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(MyRcipe_List, preferences.getString(MyRcipe_List, null));
        return user;
    }

    public HashMap<String, String> getrecipelist() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(Recipe_List, preferences.getString(Recipe_List, null));
        return user;
    }


    public HashMap<String, String> getDataMonth() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(Month_Recipe, preferences.getString(Month_Recipe, null));
        return user;
    }

    public HashMap<String, String> getTip() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(Tip, preferences.getString(Tip, null));
        return user;
    }

    public HashMap<String, String> getDataTop() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(Top_Recipe, preferences.getString(Top_Recipe, null));
        return user;
    }
    public HashMap<String, String> getrecipechoice() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(Recipe_Choice, preferences.getString(Recipe_Choice, null));
        return user;
    }


    public HashMap<String, String> getrecipechoice1() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(Recipe_Choice1, preferences.getString(Recipe_Choice1, null));
        return user;
    }

    public HashMap<String, String> getrecipechoice2() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(Recipe_Choice2, preferences.getString(Recipe_Choice2, null));
        return user;
    }

    public HashMap<String, String> getcheflist() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(Chef_List, preferences.getString(Chef_List, null));
        return user;
    }

    public HashMap<String, String> getheallist() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(Heal_List, preferences.getString(Heal_List, null));
        return user;
    }

    public HashMap<String, String> getpostlist() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(RecentPost_List, preferences.getString(RecentPost_List, null));
        return user;
    }



    public HashMap<String, String> getquicklist() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(Quick_List, preferences.getString(Quick_List, null));
        return user;
    }

    /**
     * Saves under MyRcipe_List; getMyRecipeList reads it back.
     */
    public void createMyRecpie(String name) {
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(MyRcipe_List, name);
        editor.commit();
    }

    public HashMap<String, String> getSearchData() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(Search_Data, preferences.getString(Search_Data, null));
        return user;
    }


    /**
     * Saves under Search_Data; getSearchData reads it back.
     */
    public void createSearchdata(String name) {
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(Search_Data, name);
        editor.commit();
    }


}
