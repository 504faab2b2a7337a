/*
 * Drives the shop app's browsing screens under Robolectric against an in-process backend whose
 * shared State each test edits, then checks both what the screens show and what the backend
 * recorded. Every edit to backend.state() sits in a block synchronized on that object, so it does
 * not overlap the backend's own use of the State. A test seeds or changes data first, starts a
 * screen through the inherited app driver, and waits for a text, activity or condition before each
 * assertion, because answers arrive asynchronously. The static helpers at the end turn a screen's
 * adapter back into plain lists of names, so contents and order compare with expected lists.
 */
package com.cyvitec.store.browse;

import static com.cyvitec.store.AppDriver.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvitec.store.App;
import com.cyvitec.store.AppTest;
import com.cyvitec.store.R;
import com.cyvitec.store.activity.AddressSelectActivity;
import com.cyvitec.store.activity.CategoryActivity;
import com.cyvitec.store.activity.CommodityActivity;
import com.cyvitec.store.activity.CommodityListActivity;
import com.cyvitec.store.activity.HtmlActivity;
import com.cyvitec.store.activity.LoginActivity;
import com.cyvitec.store.activity.MainActivity;
import com.cyvitec.store.activity.MessageListActivity;
import com.cyvitec.store.activity.SearchActivity;
import com.cyvitec.store.activity.StoreListActivity;
import com.cyvitec.store.bean.Commodity;
import com.cyvitec.store.bean.CommoditySection;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lonn.core.view.IndicatorViewPager;

import cn.jzvd.JZVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import storebackend.State;

/**
 * Browsing the shop: choose a store, home, categories, search, commodity detail, add to cart. A tall screen,
 * so that the lists lay out (and show) most of their rows.
 */
@Config(qualifiers = "h2000dp")
public class BrowseTest extends AppTest {

    /**
     * Nine extra shops, ids "900" to "908", lengthen the store list so it needs a second page: it
     * shows ten rows on the first page and twelve once the second page arrives.
     */
    @Test
    public void choosesTheStoreOfTheLocationAtTheStartThenAnotherFromTheList() {
        // The shops are added under the State's lock before the app starts, so the first list
        // request already sees them.
        synchronized (backend.state()) {
            for (int i = 0; i < 9; i++) {
                State.Shop shop = new State.Shop();
                shop.id = "90" + i;
                shop.shopName = "远郊店" + i;
                backend.state().shops.add(shop);
            }
        }
        app.launch();
        app.waitForActivity(MainActivity.class);
        // The first launch has no shop picked yet, so the app chooses one itself at start; it must
        // be SHOP, and the home then names that shop's area.
        assertEquals(SHOP, App.getInstance().getShopId());
        app.waitForText("为你推荐");
        assertTrue(app.texts().contains("人民广场"));

        app.click("我的");
        app.click("附近门店");
        StoreListActivity list = app.waitForActivity(StoreListActivity.class);
        app.waitForText("鲜果生活 西湖店");
        // The pull-to-refresh view wraps a plain ListView, which holds the adapter the counts are
        // read from.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.activity_store_list_plv_listView)).getRefreshableView();
        // The ListView's adapter also counts the pull-to-refresh header and footer views, so they
        // are taken off to count the shop rows alone: ten after the first page.
        assertEquals(10, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        // Selecting the last row and dragging upward brings the list's end into view, which asks
        // the backend for the next page; the count then grows from 10 to 12.
        rows.setSelection(rows.getAdapter().getCount() - 1);
        app.drag(rows, -100);
        app.waitFor("the second page", () -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 12);
        // The rename happens after both pages are shown, so the new name can only appear through a
        // fresh request.
        synchronized (backend.state()) {
            backend.state().shops.get(2).shopName = "鲜果生活 外滩店";
        }
        rows.setSelection(0);
        app.idle();
        // Back at the top, a downward drag pulls to refresh; the list reloads from its first page,
        // so the two rows of the second page go and the count is back to ten.
        app.drag(rows, 400);
        app.waitForText("鲜果生活 外滩店");
        assertEquals(10, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());

        // Tapping a row picks that shop: the app returns to MainActivity with shop id 1002 and
        // loads that shop's home modules.
        app.tap("鲜果生活 西湖店");
        app.waitForActivity(MainActivity.class);
        assertEquals("1002", App.getInstance().getShopId());
        app.waitForText("杭州人气榜");
        assertTrue(app.texts().contains("未获取到当前位置"));

        app.click("我的");   // still logged out: the list gets a new app token
        app.click("附近门店");
        app.waitForActivity(StoreListActivity.class);
        app.waitForText("鲜果生活 人民广场店");
        app.tap("鲜果生活 人民广场店");
        app.waitForActivity(MainActivity.class);
        // Picking 人民广场店 sets both the shop and the home address; joining them with "|" checks the
        // pair in one assertion.
        assertEquals("1001|人民广场", App.getInstance().getShopId() + "|" + App.getInstance().getBaseData().getHomeAddress());
    }

    @Test
    public void homeTabDrawsEveryModuleOfTheShopAndOpensItsTargets() throws Exception {
        logIn();
        MainActivity main = startApp();
        app.waitForText("为你推荐");
        // The banner view holds its ViewPager as first child; its three pages are the three banner
        // entries of the shop's home data.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.model_home_banner_banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        // Images load asynchronously, so the test waits until AppDriver.loaded holds for one image
        // of each module kind before it reads the texts.
        app.waitFor("the module images", () -> loaded(banner.getChildAt(0)) && loaded(main.findViewById(R.id.model_home_01_image))
                && loaded(main.findViewById(R.id.model_home_02_image03)) && loaded(main.findViewById(R.id.model_home_column_image)));
        // The failure message lists every text shown, so a missing one can be found.
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("水果", "乳品烘焙", "红富士苹果", "智利车厘子", "砂糖橘", "库尔勒香梨", "人民广场")));
        assertEquals("3", ((TextView) main.findViewById(R.id.fragment_home_tv_red)).getText().toString());

        // The home data of SHOP is edited between loads: one module gets a new label and another
        // loses a picture, so the refresh must redraw text and rebuild a changed module.
        synchronized (backend.state()) {
            backend.state().home.get(SHOP).get(4).label = "今日推荐";
            backend.state().home.get(SHOP).get(3).items.remove(2);   // a 302 module of two pictures
        }
        // Only a pull to refresh asks the backend again; the new label showing proves the modules
        // were fetched and drawn anew.
        app.pullToRefresh(main.findViewById(R.id.fragment_home_mSwipeRefreshLayout));
        app.waitForText("今日推荐");

        // Each target is opened and then left with back, so the next step starts again from the
        // home tab.
        app.tap("蔬菜");
        app.waitForActivity(CategoryActivity.class);
        app.waitForText("叶菜");
        app.back();
        // The module image has no text to tap, so its click is performed on the view itself; it
        // opens the commodity 土鸡蛋.
        main.findViewById(R.id.model_home_01_image).performClick();
        app.waitForActivity(CommodityActivity.class);
        app.waitForText("土鸡蛋");
        app.back();
        // The banner pager is looked up again after the refresh rather than reusing banner.
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.model_home_banner_banner)).getChildAt(0);
        // Without smooth scrolling the page changes at once; idle lets the layout settle so the
        // tap lands on the third banner, whose target is checked through the url extra of
        // HtmlActivity.
        pages.setCurrentItem(2, false);
        app.idle();
        app.tap(pages);
        assertTrue(app.waitForActivity(HtmlActivity.class).getIntent().getStringExtra("url").endsWith("/xs/about.html"));
        app.back();
        // The search box, the message icon and the location icon each open their own activity.
        app.click("搜索商品");
        app.waitForActivity(SearchActivity.class);
        app.back();
        main.findViewById(R.id.fragment_home_rl_message).performClick();
        app.waitForActivity(MessageListActivity.class);
        app.back();
        main.findViewById(R.id.fragment_home_rl_location).performClick();
        app.waitForActivity(AddressSelectActivity.class);
    }

    @Test
    public void homeTabLoadsItsModulesAgainWhenTheAppIsOpenedAnew() {
        // Runs the home once, closes the app and launches it again: the second start must load and
        // draw the modules again and reach the recommend text.
        startApp();
        app.waitForText("为你推荐");
        app.close();
        app.launch();
        app.waitForActivity(MainActivity.class);
        app.waitForText("为你推荐");
    }

    @Test
    public void categoryTabShowsAtMostFifteenFirstLevelCategoriesAndOpensOne() {
        // Fourteen more first-level categories, ids "70" to "713", push the backend's list past
        // fifteen; the tab's adapter must still hold exactly fifteen.
        synchronized (backend.state()) {
            for (int i = 0; i < 14; i++) {
                State.Category category = new State.Category();
                category.id = "7" + i;
                category.cateName = "专区" + i;
                backend.state().categories.add(category);
            }
        }
        MainActivity main = startApp();
        app.click("分类");
        app.waitForText("专区0");
        assertEquals(15, ((RecyclerView) main.findViewById(R.id.fragment_category_rv_recyclerView)).getAdapter().getItemCount());
        // 肉禽蛋 is among the fifteen shown, and tapping it opens CategoryActivity on its sub-levels.
        app.tap("肉禽蛋");
        app.waitForActivity(CategoryActivity.class);
        app.waitForText("禽蛋");
    }

    @Test
    public void categoryPageShowsTheLevelsAndTheCommoditiesOfThePickedCategory() {
        chooseShop();
        // cartTotal is static, so the value set here before the page starts is what its badge
        // reads, the "3" among the texts below.
        MainActivity.cartTotal = 3;
        // The page opens on the first second-level category under category "10" and lists its
        // commodities grouped under third-level headers.
        CategoryActivity page = (CategoryActivity) app.start(new Intent(App.getInstance(), CategoryActivity.class).putExtra("categoryId", "10"));
        app.waitForText("红富士苹果");
        assertTrue(app.texts().containsAll(Arrays.asList("水果", "国产水果", "进口水果", "苹果梨", "柑橘橙柚", "3")));
        // 22 rows: the first section is a header and 12 commodities, indices 0 to 12, so the
        // second header sits at index 13.
        List<String> rows = rows(page);
        assertEquals(22, rows.size());
        assertEquals(Arrays.asList("#苹果梨", "红富士苹果"), rows.subList(0, 2));
        assertEquals("#柑橘橙柚", rows.get(13));

        app.tap("进口水果");
        // Tapping a second-level category replaces all rows with that category's sections: two
        // headers, each with two commodities.
        app.waitFor("the second-level pick", () -> rows(page).equals(Arrays.asList("#热带水果", "泰国金枕榴莲", "菲律宾香蕉", "#浆果", "智利车厘子", "秘鲁蓝莓")));
        assertTrue(app.texts().containsAll(Arrays.asList("热带水果", "浆果")));
        // The commodity joins category "122" after the page has shown, so it appears only if the
        // third-level pick in the popup asks the backend again.
        synchronized (backend.state()) {
            State.Commodity dried = new State.Commodity();
            dried.id = "6001";
            dried.name = "蓝莓干";
            dried.category = "122";
            backend.state().commodities.add(dried);
        }
        // The open icon shows the popup grid of third-level categories.
        app.click(R.id.activity_category_iv_open);
        app.tap("浆果");   // in the popup grid
        app.waitFor("the third-level pick", () -> rows(page).contains("蓝莓干"));
    }

    @Test
    public void categoryPagePagesDownAndUpAcrossThirdCategories() {
        // Adds the third-level category 葡萄 ("113") under "11", then 60 commodities with ids "6110"
        // to "6169": 15 in "112" named 橙0 to 橙14, and 45 in "113" named 葡萄15 to 葡萄59.
        synchronized (backend.state()) {
            State.Category grapes = new State.Category();
            grapes.id = "113";
            grapes.cateName = "葡萄";
            backend.state().category("11").subCateList.add(grapes);
            for (int i = 0; i < 60; i++) {
                State.Commodity c = new State.Commodity();
                c.id = "61" + (10 + i);
                c.name = (i < 15 ? "橙" : "葡萄") + i;
                c.category = i < 15 ? "112" : "113";
                backend.state().commodities.add(c);
            }
        }
        // all is the backend's order of the commodities under "11", which the page must follow: 82
        // names, the 45 of 葡萄 last, so 葡萄 starts at index 37.
        List<String> all = new ArrayList<>();
        for (State.Commodity c : backend.state().listOfSecond("11")) {
            all.add(c.name);
        }
        chooseShop();
        CategoryActivity page = (CategoryActivity) app.start(new Intent(App.getInstance(), CategoryActivity.class).putExtra("categoryId", "10"));
        app.waitForText("红富士苹果");
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.activity_category_mPullToRefreshListView)).getRefreshableView();
        // A page holds 20 commodities, so the first load shows all[0..20).
        assertEquals(all.subList(0, 20), commodities(page));
        // Selecting the last row and dragging up shows the list's end, which loads the next 20.
        list.setSelection(list.getCount() - 1);
        app.drag(list, -100);
        app.waitFor("the next page", () -> commodities(page).size() == 40);
        assertEquals(all.subList(0, 40), commodities(page));
        assertEquals(Arrays.asList("#苹果梨", "#柑橘橙柚", "#葡萄"), headers(page));

        // Clicking 葡萄 jumps into the middle: the page starting at its index 37 plus the 20 before
        // it, all[17..57), so only the headers of sections in that range show.
        app.click("葡萄");
        app.waitFor("the rows around 葡萄", () -> commodities(page).equals(all.subList(17, 57)));
        assertEquals(Arrays.asList("#柑橘橙柚", "#葡萄"), headers(page));
        list.setSelection(list.getCount() - 1);
        app.drag(list, -100);
        // The next page after the jump is all[57..77).
        app.waitFor("the next page", () -> commodities(page).size() == 60);
        list.setSelection(2);   // a next page leaves the page before to come
        // Near the top the page before loads; it starts at 0 and holds only 17, giving 77 rows
        // that begin with 苹果梨's header again.
        app.waitFor("the page before", () -> commodities(page).size() == 77);
        assertEquals(all.subList(0, 77), commodities(page));
        assertEquals(Arrays.asList("#苹果梨", "#柑橘橙柚", "#葡萄"), headers(page));
        // With the first section back, 柑橘橙柚's header is at index 13 once more, as on the first
        // load.
        assertEquals("#苹果梨", rows(page).get(0));
        assertEquals("#柑橘橙柚", rows(page).get(13));
        list.setSelection(list.getCount() - 1);
        app.drag(list, -100);   // the short page before does not end the next pages
        // The last page holds the remaining 5, all[77..82), so the list now equals all.
        app.waitFor("the last page", () -> commodities(page).size() == 82);
        assertEquals(all, commodities(page));
    }

    @Test
    public void searchKeepsItsKeywordsAndOpensTheirCommodityList() {
        chooseShop();
        Intent search = new Intent(App.getInstance(), SearchActivity.class);
        EditText box = app.start(search).findViewById(R.id.activity_search_et_search);
        // With an empty box the search action only shows a toast and opens nothing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", app.toast());
        // The padded keyword still searches, lists 红富士苹果, and the keyword shows on the result
        // screen.
        box.setText(" 苹果 ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.waitForActivity(CommodityListActivity.class);
        app.waitForText("红富士苹果");
        assertTrue(app.texts().contains("苹果"));
        app.back();

        // A new search screen shows the kept keyword, and tapping it searches again.
        app.start(search);
        app.tap("苹果");
        app.waitForActivity(CommodityListActivity.class);
        app.waitForText("红富士苹果");
        app.back();
        // The dustbin icon clears the kept keywords; they are gone after idle and stay gone when
        // the screen starts again, so the clearing is not only on screen.
        app.start(search).findViewById(R.id.activity_search_iv_dustbin).performClick();
        app.idle();
        assertFalse(app.texts().contains("苹果"));
        app.back();
        app.start(search);
        assertFalse(app.texts().contains("苹果"));
    }

    @Test
    public void commodityListPagesTheBackendsSearchAndSaysWhenNothingIsFound() {
        // Eight more matches for 苹果, named 苹果干0 to 苹果干7 in category "111", make 13 results.
        synchronized (backend.state()) {
            for (int i = 0; i < 8; i++) {
                State.Commodity c = new State.Commodity();
                c.id = "62" + i;
                c.name = "苹果干" + i;
                c.category = "111";
                backend.state().commodities.add(c);
            }
        }
        chooseShop();
        CommodityListActivity list = (CommodityListActivity) app.start(new Intent(App.getInstance(), CommodityListActivity.class)
                .putExtra("commoditySearchName", "苹果").putExtra("title", "苹果"));
        // The 13 rows are the backend's 5 own matches first and the 8 added after, so 苹果干7 is last
        // at index 12.
        app.waitFor("both pages", () -> names(list).size() == 13);
        assertEquals(Arrays.asList("红富士苹果", "阿克苏冰糖心苹果", "烟台苹果"), names(list).subList(0, 3));
        assertEquals("苹果干7", names(list).get(12));

        // A keyword without a match ends the search at once: the end-of-list toast shows and the
        // list stays empty.
        CommodityListActivity none = (CommodityListActivity) app.start(new Intent(App.getInstance(), CommodityListActivity.class)
                .putExtra("commoditySearchName", "榴莲蛋糕").putExtra("title", "榴莲蛋糕"));
        app.waitForToast("没有更多了");
        assertEquals(0, names(none).size());
    }

    @Test
    public void sortsToggleBetweenAscendingAndDescendingAndOneSortResetsTheOther() {
        chooseShop();
        CommodityListActivity list = (CommodityListActivity) app.start(new Intent(App.getInstance(), CommodityListActivity.class)
                .putExtra("commoditySearchName", "梨").putExtra("title", "梨"));
        // seed is the default order for 梨; bySales and byPrice are the order each sort gives on
        // its first tap.
        List<String> seed = Arrays.asList("库尔勒香梨", "砀山酥梨", "丰水梨", "雪花梨", "皇冠梨", "南果梨");
        List<String> bySales = Arrays.asList("南果梨", "雪花梨", "皇冠梨", "丰水梨", "砀山酥梨", "库尔勒香梨");
        List<String> byPrice = Arrays.asList("雪花梨", "砀山酥梨", "皇冠梨", "丰水梨", "库尔勒香梨", "南果梨");
        app.waitFor("the default order", () -> names(list).equals(seed));
        // A second tap on the same sort reverses it and a tap on another sort starts that one
        // fresh; so the fifth tap, sales after price, gives bySales again though sales was last
        // reversed, and default restores seed.
        int[] taps = {R.id.activity_commodity_list_ll_sale, R.id.activity_commodity_list_ll_sale, R.id.activity_commodity_list_ll_price,
                R.id.activity_commodity_list_ll_price, R.id.activity_commodity_list_ll_sale, R.id.activity_commodity_list_ll_default};
        List<List<String>> orders = Arrays.asList(bySales, reversed(bySales), byPrice, reversed(byPrice), bySales, seed);
        for (int i = 0; i < taps.length; i++) {
            list.findViewById(taps[i]).performClick();
            List<String> order = orders.get(i);
            // order is a new local each turn, so each wait compares against the order of its own
            // tap.
            app.waitFor("order " + i + " " + order, () -> names(list).equals(order));
        }
    }

    @Test
    public void commodityDetailShowsTheCommodityItsVideoFirstAndItsGifts() {
        synchronized (backend.state()) {
            // The limit text is set on the backend's commodity before the page asks for it.
            backend.state().commodity("5025").limitInfo = "每人限购3件";
        }
        chooseShop();
        CommodityActivity detail = (CommodityActivity) app.start(new Intent(App.getInstance(), CommodityActivity.class).putExtra("commodity_id", "5025"));
        app.waitForText("JJ级 脆甜");
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("智利车厘子", "¥59.90", "/盒", "约500g/盒", "智利",
                "冷藏0-4℃", "500g", "赠品", "买车厘子赠秘鲁蓝莓一盒", "每人限购3件", "加入购物车")));
        ViewPager media = ((IndicatorViewPager) detail.findViewById(R.id.activity_commodity_ivp_viewPager)).getViewPager();
        TextView number = detail.findViewById(R.id.activity_commodity_tv_number);
        // The counter stays hidden while the first media page shows, and the pager holds a
        // JZVideoPlayerStandard, which find looks for depth first.
        assertEquals(View.GONE, number.getVisibility());
        assertTrue(find(media, JZVideoPlayerStandard.class) != null);
        // Moving to page 3 sets the counter text; the picture description is a WebView whose last
        // loaded url Robolectric's shadow keeps.
        media.setCurrentItem(3);
        assertEquals("2/2", number.getText().toString());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.activity_commodity_wv_picDescription)).getLastLoadedUrl().endsWith("/images/detail.png"));
        // The promotion row opens the gift's list, showing 秘鲁蓝莓 with quantity x1.
        detail.findViewById(R.id.rl_promotional).performClick();
        app.waitForText("秘鲁蓝莓");
        assertTrue(app.texts().contains("x1"));
    }

    @Test
    public void addButtonOfASoldOutOrOffShelfCommodityReadsSoAndAddsNothing() throws Exception {
        // Logged in, so an active button would reach the cart; the empty cart at the end shows
        // neither disabled button added anything.
        logIn();
        chooseShop();
        app.start(new Intent(App.getInstance(), CommodityActivity.class).putExtra("commodity_id", "5006"));
        app.waitForText("已抢光");
        app.click("已抢光");
        app.start(new Intent(App.getInstance(), CommodityActivity.class).putExtra("commodity_id", "5038"));
        app.waitForText("已下架");
        app.click("已下架");
        // The available commodity shows the add button where the other two showed their state, and
        // it is not clicked.
        app.start(new Intent(App.getInstance(), CommodityActivity.class).putExtra("commodity_id", "5001"));
        app.waitForText("红富士苹果");
        assertTrue(app.texts().contains("加入购物车"));
        synchronized (backend.state()) {
            assertTrue(backend.state().userByName(PHONE).carts.isEmpty());
        }
    }

    @Test
    public void addToCartFromHomeCategoryListAndDetailPutsOneMoreIntoTheUsersCart() throws Exception {
        logIn();
        MainActivity main = startApp();
        app.waitForText("为你推荐");
        // The add icon is clicked inside the recommend row; the menu badge include_menu_tv_total
        // counts one per add.
        app.click(app.row("红富士苹果"), R.id.adapter_commodity_recommend_iv_addShoppingCart);
        app.waitFor("the cart badge", () -> "1".contentEquals(((TextView) main.findViewById(R.id.include_menu_tv_total)).getText()));

        app.click("分类");
        app.waitForText("肉禽蛋");
        app.tap("水果");
        CategoryActivity page = app.waitForActivity(CategoryActivity.class);
        app.waitForText("烟台苹果");
        // The category page's own add icon raises the badge to 2.
        app.click(app.row("烟台苹果"), R.id.adapter_commodity_category_iv_addShoppingCart);
        app.waitForText("2");

        // The search icon on the category page opens the search screen, whose result list adds the
        // third item.
        page.findViewById(R.id.activity_category_iv_search).performClick();
        EditText box = app.waitForActivity(SearchActivity.class).findViewById(R.id.activity_search_et_search);
        box.setText("沃柑");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.waitForActivity(CommodityListActivity.class);
        app.waitForText("化渣多汁");   // the results, not only the keyword
        app.click(app.row("化渣多汁"), R.id.adapter_commodity_category_iv_addShoppingCart);
        app.waitForText("3");
        app.tap("化渣多汁");
        app.waitForActivity(CommodityActivity.class);
        app.waitForText("广西武鸣");
        // The detail's button adds the same commodity again, giving 4 and a toast.
        app.click("加入购物车");
        app.waitForText("4");
        assertEquals("已加入购物车", app.toast());

        // The backend keeps one row per commodity: 5001 from the home, 5003 from the category,
        // 5015 from the list and again from the detail, so its quantity is 2 and four adds make
        // three rows.
        synchronized (backend.state()) {
            State state = backend.state();
            List<State.CartRow> cart = state.cart(state.userByName(PHONE), SHOP);
            assertEquals(3, cart.size());
            assertEquals(Arrays.asList("5001", "5003", "5015"), Arrays.asList(cart.get(0).commodityId, cart.get(1).commodityId, cart.get(2).commodityId));
            assertEquals(2, cart.get(2).quantity);
        }
        // The static cartTotal and the menu badge both read 4, the sum of the quantities.
        assertEquals(4, MainActivity.cartTotal);
        assertEquals("4", ((TextView) main.findViewById(R.id.include_menu_tv_total)).getText().toString());
    }

    @Test
    public void addToCartWithoutALoginOpensTheLoginScreenAndAddsNothing() {
        chooseShop();
        app.start(new Intent(App.getInstance(), CategoryActivity.class).putExtra("categoryId", "10"));
        app.waitForText("烟台苹果");
        // Logged out, each add, on the category page, the search list and the detail, opens
        // LoginActivity instead; back returns to try the next one.
        app.click(app.row("烟台苹果"), R.id.adapter_commodity_category_iv_addShoppingCart);
        app.waitForActivity(LoginActivity.class);
        app.back();
        app.start(new Intent(App.getInstance(), CommodityListActivity.class).putExtra("commoditySearchName", "沃柑"));
        app.waitForText("化渣多汁");
        app.click(app.row("化渣多汁"), R.id.adapter_commodity_category_iv_addShoppingCart);
        app.waitForActivity(LoginActivity.class);
        app.back();
        app.start(new Intent(App.getInstance(), CommodityActivity.class).putExtra("commodity_id", "5015"));
        app.waitForText("加入购物车");
        app.click("加入购物车");
        app.waitForActivity(LoginActivity.class);
        // PHONE's user exists in the backend, but its cart stays empty.
        synchronized (backend.state()) {
            assertTrue(backend.state().userByName(PHONE).carts.isEmpty());
        }
    }

    /** The category page's rows: "#" + a header, or a commodity's name. */
    static List<String> rows(CategoryActivity page) {
        // The rows come from the adapter, not from drawn views, so rows off screen count too.
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.activity_category_mPullToRefreshListView)).getRefreshableView();
        List<String> rows = new ArrayList<>();
        // The adapter also reports the pull-to-refresh list's header and footer views; their items
        // are not CommoditySection, so the instanceof check skips them.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof CommoditySection) {
                CommoditySection section = (CommoditySection) row;
                // Headers get a "#" prefix so one list can hold both and tests can tell them
                // apart.
                rows.add(section.isHeader ? "#" + section.header : section.t.getCommodityName());
            }
        }
        return rows;
    }

    /**
     * The "#"-prefixed rows of rows(page), in list order.
     */
    static List<String> headers(CategoryActivity page) {
        List<String> headers = new ArrayList<>();
        for (String row : rows(page)) {
            if (row.startsWith("#")) {
                headers.add(row);
            }
        }
        return headers;
    }

    /**
     * removeAll drops every row equal to a header and keeps the commodities in their order.
     */
    static List<String> commodities(CategoryActivity page) {
        List<String> names = rows(page);
        names.removeAll(headers(page));
        return names;
    }

    /** The names of the commodity list's rows. */
    static List<String> names(CommodityListActivity list) {
        List<String> names = new ArrayList<>();
        RecyclerView rows = list.findViewById(R.id.activity_commodity_list_rv_list);
        // Reads the adapter's data list, so every loaded row counts, shown or not; each item is
        // cast to Commodity.
        for (Object c : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
            names.add(((Commodity) c).getCommodityName());
        }
        return names;
    }

    /**
     * Reverses a copy: Collections.reverse works in place on an Arrays.asList list, and bySales is
     * used again after its reversed form.
     */
    static List<String> reversed(List<String> list) {
        List<String> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    /**
     * Depth-first from the view itself: returns the first match in child order, or null if none;
     * for a view that is no ViewGroup the loop ends at once.
     */
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
