package com.gallenor.vapps.delicious.recipe;

import static com.gallenor.vapps.delicious.recipe.Screens.follow;
import static com.gallenor.vapps.delicious.recipe.Screens.screenTexts;
import static com.gallenor.vapps.delicious.recipe.Screens.showsAll;
import static com.gallenor.vapps.delicious.recipe.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallenor.vapps.delicious.recipe.Activities.ApplicationVersion;
import com.gallenor.vapps.delicious.recipe.Activities.ChefDeskAct;
import com.gallenor.vapps.delicious.recipe.Activities.CollapsingTool;
import com.gallenor.vapps.delicious.recipe.Activities.MainAct;
import com.gallenor.vapps.delicious.recipe.Activities.PrivacyPolicy;
import com.gallenor.vapps.delicious.recipe.Activities.SettingActivity;
import com.gallenor.vapps.delicious.recipe.Activities.TermsOfUse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// Jobs 19, 20 and 21: settings and the information screens, the footer ad, and offline use.
@RunWith(RobolectricTestRunner.class)
public class SettingsFooterOfflineTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.startServer();
    }

    static SettingActivity settings() {
        return follow(FeedFavouritesAccountTest.menu(2), SettingActivity.class);
    }

    @Test
    public void aChosenColourIsSavedAndMainActComesBackInIt() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.theme).performClick();
        ViewGroup swatches = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View pink = swatches.findViewWithTag(0xffe91e63);
        pink.performClick();
        SharedPreferences saved = settings.getSharedPreferences("settings", Context.MODE_PRIVATE);
        assertEquals(0xffe91e63, saved.getInt("color", 0));
        assertEquals(R.style.AppTheme_pink, saved.getInt("theme", 0));

        MainAct main = follow(settings, MainAct.class);
        TypedValue primary = new TypedValue();
        main.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        assertEquals(0xffe91e63, primary.data);
        assertEquals(0xffe91e63, ((ColorDrawable) main.findViewById(R.id.tabs).getBackground()).getColor());
    }

    @Test
    public void theSupportRowOpensTheSupportDialog() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.email).performClick();
        Dialog support = ShadowDialog.getLatestDialog();
        assertTrue(support.isShowing());
        support.findViewById(R.id.submit3).performClick();
        assertFalse(support.isShowing());
    }

    @Test
    public void theInformationRowsOpenTheirPages() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.privacy).performClick();
        PrivacyPolicy privacy = follow(settings, PrivacyPolicy.class);
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.head1)).getLastLoadData().data.contains("Terms of Service - Delicious Recipes"));
        settings.findViewById(R.id.Terms).performClick();
        TermsOfUse terms = follow(settings, TermsOfUse.class);
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.Desc)).getLastLoadData().data.contains("Passwords"));
        settings.findViewById(R.id.application).performClick();
        assertTrue(screenTexts(follow(settings, ApplicationVersion.class)).contains("Version 1.8"));
    }

    @Test
    public void theFooterShowsTheServersAdAndOpensItsLink() {
        ChefDeskAct screen = BrowseTest.tile(R.id.f1, ChefDeskAct.class);
        TextView footer = screen.findViewById(R.id.ads);
        waitUntil("the footer ad", () -> footer.getText().toString().equals("Get the Delicious Recipes cookbook"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.frame).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
        footer.performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.com/delicious-recipes-cookbook", link.getDataString());
    }

    @Test
    public void offlineACachedListShowsItsLastAnswerAndOtherScreensSayNoInternet() {
        ChefDeskAct online = BrowseTest.tile(R.id.f1, ChefDeskAct.class);
        showsAll(online.findViewById(R.id.recycler_view), "Spanish Omelette");

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ChefDeskAct offline = Robolectric.buildActivity(ChefDeskAct.class).setup().get();
        showsAll(offline.findViewById(R.id.recycler_view), "Puran Poli", "Pudina Chicken", "Spanish Omelette");

        Robolectric.buildActivity(CollapsingTool.class, new Intent().putExtra("title", "2")).setup();
        Dialog noInternet = ShadowDialog.getLatestDialog();
        assertTrue(noInternet.isShowing());
        assertTrue(noInternet.findViewById(R.id.texterror).isShown());
        noInternet.findViewById(R.id.btnClose).performClick();
        assertFalse(noInternet.isShowing());
    }
}
