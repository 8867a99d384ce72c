// Stand-in for the Facebook SDK (no Facebook login here): there is never a Facebook account.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context applicationContext) {
    }
}
