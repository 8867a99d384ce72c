// Stand-in for the Facebook SDK (no Facebook login here): there is never a Facebook account.
package com.facebook;

public class Profile {
    public static Profile getCurrentProfile() {
        return null;
    }
}
