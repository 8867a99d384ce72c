/*
 * Loads the saved colour and theme before any view exists, then shows four fragment pages in a
 * ViewPager with tabs, and an options menu whose item ids index the activities it opens.
 */
package com.gallenor.vapps.delicious.recipe.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gallenor.vapps.delicious.recipe.Fragments.Explorer;
import com.gallenor.vapps.delicious.recipe.Fragments.Festive;
import com.gallenor.vapps.delicious.recipe.Fragments.JustYou;
import com.gallenor.vapps.delicious.recipe.Fragments.Latest;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
import com.gallenor.vapps.delicious.recipe.classes.UserSessionManager;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

// The launcher: the tabs Explorer, Festive, JustYou and Latest, in the colour and theme saved by SettingActivity.
public class MainAct extends AppCompatActivity {

    /**
     * Page titles by position; the length of this array sets the page count.
     */
    static final String[] TABS = {"Explorer", "Festive", "Just You", "Latest"};
    /**
     * Each label's index becomes its item id and order, and onOptionsItemSelected uses that id to
     * pick from screens, so both lists must keep the same order.
     */
    static final String[] MENU = {"Favourites", "My Recipes", "Settings", "Logout"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences config = getSharedPreferences("settings", MODE_PRIVATE);
        // A stored zero means nothing was saved, so the current ConstantsColor value is kept.
        if (config.getInt("color", 0) != 0) {
            ConstantsColor.color = config.getInt("color", 0);
        }
        // setTheme must run before super.onCreate and setContentView so the inflated views use it.
        if (config.getInt("theme", 0) != 0) {
            setTheme(config.getInt("theme", 0));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With this behaviour only the visible page is moved to resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // With four pages the default case is reached only at position 3, giving Latest.
                switch (position) {
                    case 0:
                        return new Explorer();
                    case 1:
                        return new Festive();
                    case 2:
                        return new JustYou();
                    default:
                        return new Latest();
                }
            }

            @Override
            public int getCount() {
                return TABS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TABS[position];
            }
        });
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        // The tab bar takes the colour loaded above, or the existing ConstantsColor value when
        // none was saved.
        tabs.setBackgroundColor(ConstantsColor.color);
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < MENU.length; i++) {
            menu.add(Menu.NONE, i, i, MENU[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?>[] screens = {FavouriteActivity.class, MyRecipes.class, SettingActivity.class, LogoutActivity.class};
        // The id is the index: id 2, for example, opens SettingActivity.
        Intent intent = new Intent(this, screens[item.getItemId()]);
        // Id 1 is My Recipes, which gets the name and email that UserSessionManager holds as
        // extras.
        if (item.getItemId() == 1) {
            HashMap<String, String> user = new UserSessionManager(this).getUserDetails();
            intent.putExtra("name", user.get("name"));
            intent.putExtra("email", user.get("email"));
        }
        startActivity(intent);
        return true;
    }
}
