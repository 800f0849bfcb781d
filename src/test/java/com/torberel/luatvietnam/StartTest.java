/*
 * Robolectric check of the app start. Launching through AppRunner must land on MainHomeActivity
 * with five bottom tabs, the home tab selected, and a 17-entry guest drawer. It then moves between
 * tabs and checks that the More tab's title is back in the action bar.
 */
package com.torberel.luatvietnam;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torberel.luatvietnam.activities.MainHomeActivity;
import com.torberel.luatvietnam.host.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensMainScreenWithBottomBarAndDrawer() {
        // The activity returned is the one on screen once the launch settles, which must be the
        // main screen and not the splash.
        Activity main = AppRunner.startApp(new Intent());
        assertTrue(main instanceof MainHomeActivity);
        BottomNavigationView bar = main.findViewById(R.id.nav_view);
        assertEquals(5, bar.getMenu().size());
        assertEquals(R.id.navigation_main_home, bar.getSelectedItemId());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer is opened before its list is read.
        drawer.openDrawer(GravityCompat.START);
        ListView menu = main.findViewById(R.id.lvMenuDrawer);
        // A guest gets the list without the log-out entry.
        assertEquals(17, menu.getAdapter().getCount());

        // A tab shown again takes back the action bar (its menu and drawer button).
        bar.setSelectedItemId(R.id.navigation_main_more);
        // Going through Categories means More is shown a second time after another tab has taken
        // the action bar.
        bar.setSelectedItemId(R.id.navigation_main_categories);
        bar.setSelectedItemId(R.id.navigation_main_more);
        assertEquals(main.getString(R.string.title_nav_more), ((MainHomeActivity) main).getSupportActionBar().getTitle().toString());
    }
}
