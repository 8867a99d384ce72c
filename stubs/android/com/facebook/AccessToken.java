// Stand-in for the Facebook SDK (no Facebook login here): there is never a Facebook account.
package com.facebook;

public class AccessToken {
    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
