package com.cyvitec.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvitec.store.activity.MainActivity;
import com.cyvitec.store.fragment.CategoryFragment;
import com.cyvitec.store.fragment.HomeFragment;
import com.cyvitec.store.fragment.UserFragment;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsAtTheHomeTabWhenAShopIsChosen() {
        App.getInstance().setShop("1", "人民广场");
        AppDriver app = new AppDriver();
        app.launch();
        MainActivity main = app.waitForActivity(MainActivity.class);
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(app.texts().contains("人民广场"));
    }

    @Test
    public void menuSwitchesToCategoryAndUserTabs() {
        App.getInstance().setShop("1", "人民广场");
        AppDriver app = new AppDriver();
        app.launch();
        MainActivity main = app.waitForActivity(MainActivity.class);
        app.click("分类");
        assertTrue(shown(main) instanceof CategoryFragment);
        app.click("我的");
        assertTrue(shown(main) instanceof UserFragment);
        System.out.println(app.texts());
    }

    /** The one fragment of the tab host that is not hidden. */
    static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }
}
