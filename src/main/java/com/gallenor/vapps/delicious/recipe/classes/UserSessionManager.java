/*
 * Keeps the user's login session in the "Delicious" shared preferences file, using one editor
 * created in the constructor and reused by every write. createUserLoginSession sets the login flag
 * and the profile fields. isUserLoggedIn and checkLogin read that flag, and the getters return
 * stored values as maps. logoutUser wipes the file and opens SignupActivity, as checkLogin does
 * when no session exists.
 */
package com.gallenor.vapps.delicious.recipe.classes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.gallenor.vapps.delicious.recipe.Activities.SignupActivity;

import java.util.HashMap;

public class UserSessionManager {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * Zero is the value of Context.MODE_PRIVATE, so only this app can read the file.
     */
    int PRIVATE_MODE = 0;

    private static final String IS_USER_LOGIN = "IsUserLoggedIn";
    public static final String MANUAL_EMAIL = "manual_email";
    public static final String KEY_FBID = "fb_id";

    public static final String KEY_NAME = "name";
    public static final String KEY_EMAIL = "email";

    public static final String KEY_IMAGE = "img";


    private static final String PREFER_NAME = "Delicious";


    public UserSessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * The flag and the three fields are saved together by one commit, which writes synchronously.
     */
    public void createUserLoginSession(String name, String email, String img) {
        editor.putBoolean(IS_USER_LOGIN, true);


        editor.putString(KEY_NAME, name);


        editor.putString(KEY_EMAIL, email);


        editor.putString(KEY_IMAGE, img);


        editor.commit();
    }

    /**
     * Returns true when there is no session and SignupActivity has been started, and false when
     * the user is logged in.
     */
    public boolean checkLogin() {
        if (!this.isUserLoggedIn()) {

            Intent i = new Intent(_context, SignupActivity.class);

            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // NEW_TASK lets the stored Context start an activity even when that Context is not an
            // Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            _context.startActivity(i);

            return true;
        }
        return false;
    }


    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_IMAGE, pref.getString(KEY_IMAGE, null));

        return user;
    }

    /**
     * This class never writes these two keys, so each one maps to null unless it is stored
     * somewhere else in the same file.
     */
    public HashMap<String, String> getManualemailid() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_FBID, pref.getString(KEY_FBID, null));

        user.put(MANUAL_EMAIL, pref.getString(MANUAL_EMAIL, null));

        return user;
    }


    public void logoutUser() {
        // Clearing removes every key in the file, including the manual email and id keys, not only
        // the login fields.
        editor.clear();
        editor.commit();

        Intent i = new Intent(_context, SignupActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        _context.startActivity(i);
    }



    public boolean isUserLoggedIn() {
        return pref.getBoolean(IS_USER_LOGIN, false);
    }
}
