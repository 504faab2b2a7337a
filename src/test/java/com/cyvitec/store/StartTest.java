/*
 * Checks which tab the app shows first and that the bottom menu switches tabs, using AppTest's
 * startApp() and app driver. shown() finds the single visible tab fragment that each assertion
 * inspects.
 */
package com.cyvitec.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvitec.store.activity.MainActivity;
import com.cyvitec.store.base.BaseFragment;
import com.cyvitec.store.fragment.CategoryFragment;
import com.cyvitec.store.fragment.HomeFragment;
import com.cyvitec.store.fragment.UserFragment;

import android.support.v4.app.Fragment;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startsAtTheHomeTabWhenAShopIsChosen() {
        MainActivity main = startApp();
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(app.texts().contains("人民广场"));
    }

    @Test
    public void menuSwitchesToCategoryAndUserTabs() {
        MainActivity main = startApp();
        app.click("分类");
        assertTrue(shown(main) instanceof CategoryFragment);
        app.click("我的");
        assertTrue(shown(main) instanceof UserFragment);
    }

    /** The one tab of the tab host that is not hidden (Glide adds fragments of its own). */
    static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only BaseFragment instances count as tabs. assertEquals fails if a second visible
            // one turns up, so exactly one may be showing, and null comes back when none is.
            if (f instanceof BaseFragment && !f.isHidden()) {
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }
}
