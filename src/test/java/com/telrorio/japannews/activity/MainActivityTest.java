/*
 * Launches MainActivity and checks its two tab titles, its visible action bar and the options menu
 * the shown tab builds.
 */
package com.telrorio.japannews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.Window;
import android.widget.PopupMenu;

import androidx.viewpager.widget.ViewPager;

import com.telrorio.japannews.Launch;
import com.telrorio.japannews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithBothTabsAndTheirMenu() {
        MainActivity activity = Launch.start();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Newspapers", pager.getAdapter().getPageTitle(0));
        assertEquals("Movies", pager.getAdapter().getPageTitle(1));
        assertTrue(activity.getActionBar().isShowing());

        // The shown tab clears the menu and inflates entry_list, which holds no item.
        Menu menu = new PopupMenu(activity, pager).getMenu();
        // The stale item makes the size check prove the menu was cleared, not merely left empty.
        menu.add("stale");
        // Asks the activity, as the framework would, to fill the options panel's menu.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertEquals(0, menu.size());
    }
}
