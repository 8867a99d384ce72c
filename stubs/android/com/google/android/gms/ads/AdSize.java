// Stand-in for Google Mobile Ads (not served by any registry): the smart banner's height.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    // 32, 50 or 90 dp, as the screen is short, middling or tall
    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float heightDp = metrics.heightPixels / metrics.density;
        int dp = heightDp <= 400 ? 32 : heightDp <= 720 ? 50 : 90;
        return Math.round(dp * metrics.density);
    }
}
