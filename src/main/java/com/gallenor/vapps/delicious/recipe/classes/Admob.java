/*
 * Loads a banner into the given AdView, then picks at random whether to show the banner or a
 * fallback layout in its place. The fallback layout is sized to a share of the given height. The
 * ad request is sent in every case, even when the banner is then hidden. If loading fails, the
 * listener switches to the fallback at the same 9% size.
 */
package com.gallenor.vapps.delicious.recipe.classes;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class Admob {


    public static void adMob1(Context context, String adid, final AdView mAdView, final RelativeLayout adds, boolean isok, final int height) {

        MobileAds.initialize(context, adid);
        AdRequest adRequest;
        adRequest = new AdRequest.Builder()
                .build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Takes 9% of height in whole pixels; for example, a height of 1000 gives 90.
                int val = height * 9;
                int val1 = val / 100;

                adds.getLayoutParams().height = val1;
                mAdView.setVisibility(View.GONE);
                adds.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        mAdView.loadAd(adRequest);

        Log.e("11111111  ", "heigh   " + height);
        int size = AdSize.SMART_BANNER.getHeightInPixels(context);
        Log.e("111111admob   ", "size  " + size);

        // Gives the banner height as a truncated percentage of height; for example, a 150 px
        // banner with a height of 1000 gives 15. height must not be 0, or this division throws.
        int val = size * 100;
        int val1 = val / height;

        Random rand = new Random();
        // nextInt(2) yields 0 or 1, so each branch is taken about half the time.
        int value = rand.nextInt((1) + 1);

        Log.e("choose act ", "admob111   " + value + "   :   " + isok);

        if (value == 0) {
            int val2 = height * 9;
            int val3 = val2 / 100;

            adds.getLayoutParams().height = val3;
            mAdView.setVisibility(View.GONE);
            adds.setVisibility(View.VISIBLE);
        } else {

            // When isok is true, the fallback layout is sized to the banner's percentage (1000 *
            // 15 / 100 = 150) and made INVISIBLE, so it still keeps that space.
            if (isok) {

                int val2 = height * val1;
                int val3 = val2 / 100;

                adds.getLayoutParams().height = val3;
                adds.setVisibility(View.INVISIBLE);
                mAdView.setVisibility(View.VISIBLE);

            } else {

                int val2 = height * 9;
                int val3 = val2 / 100;

                adds.getLayoutParams().height = val3;
                adds.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.GONE);
            }
        }

    }


}
