/*
 * Exercises the address list, the address form with its place search, and shop selection, each
 * reached from the user tab or home tab of a logged-in app. Feature tests come first, then tests
 * of the rules they rest on, then helpers. The helpers drive the place search through its list,
 * adapter and search box, and read or edit the backend's address records under the state's lock.
 */
package com.cyvitec.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.cyvitec.store.activity.AddressAddActivity;
import com.cyvitec.store.activity.AddressListActivity;
import com.cyvitec.store.activity.AddressSelectActivity;
import com.cyvitec.store.activity.MainActivity;
import com.cyvitec.store.activity.PoiSearchActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import storebackend.State;

/** Addresses and places: the address list, the form with its place search, and choosing by address or location. */
public class AddressTest extends AppTest {

    // ---- the features ----

    @Test
    public void listShowsTheAddressesAndKeepsTheDefault() throws Exception {
        logIn();
        // With the local default cleared first, opening the list must restore it from the server,
        // as the seeded address 8001.
        App.getInstance().setDefaultAddress(null);
        openAddressList();
        assertTrue(app.texts().containsAll(List.of("张三", "13800000000", "人民广场1号楼101室", "默认地址")));
        assertEquals("8001", App.getInstance().getBaseData().getUser().getDefaultAddress().getId());
    }

    @Test
    public void deletesTheDefaultAddressAndForgetsIt() throws Exception {
        // Deleting the only address, after confirming, empties both the backend list and the app's
        // default.
        logIn();
        openAddressList();
        app.click("删除");
        app.waitForText("您确定要删除此地址吗？");
        app.click("确定");
        app.waitForText("暂无收货地址，点击右上角新增");
        assertTrue(user().addresses.isEmpty());
        assertNull(App.getInstance().getBaseData().getUser().getDefaultAddress());
    }

    @Test
    public void setsTheDefaultAddress() throws Exception {
        logIn();
        // Adds a second, non-default address for the list to show.
        seedAddress("8002", "1003", "东方明珠", "李四");
        openAddressList();
        app.waitForText("李四");
        app.click("设为默认地址");
        app.click("确定");
        // Waits until the row labels have swapped: the first row now carries the set-default
        // action and the new row the default badge, which shows the list reloaded after the
        // change.
        app.waitFor("the rows to follow", () -> {
            List<String> texts = app.texts();
            return texts.indexOf("设为默认地址") > texts.indexOf("张三") && texts.indexOf("默认地址") > texts.indexOf("李四");
        });
        assertEquals("8002", defaultId());
        assertEquals("8002", App.getInstance().getBaseData().getUser().getDefaultAddress().getId());
    }

    @Test
    public void addsAnAddressThroughThePlaceSearch() throws Exception {
        logIn();
        openAddressList();
        app.click("新增");
        app.waitForActivity(AddressAddActivity.class);
        // Picks a place from the nearby list without a keyword. The tag button pressed below is
        // stored as addressTag 2.
        pickPlace(null, "来福士广场");
        fillForm("3号楼", "李四", "13911112222");
        app.click("家");
        app.click("保存");
        app.waitForActivity(AddressListActivity.class);
        app.waitForText("来福士广场3号楼");
        // The new address is appended after the seeded one. Joining all stored fields into one
        // string shows the whole record when any field mismatches.
        State.Address added = user().addresses.get(1);
        assertEquals("来福士广场|1001|3号楼|李四|13911112222|2|上海市|黄浦区|31.233|121.4765", added.poiTitle + "|" + added.shopId
                + "|" + added.address + "|" + added.receiveMan + "|" + added.mobile + "|" + added.addressTag + "|"
                + added.cityName + "|" + added.districtName + "|" + added.latitude + "|" + added.longitude);
    }

    @Test
    public void editsAnAddressKeepingItsPlaceUnlessANewOneIsPicked() throws Exception {
        logIn();
        openAddressList();
        app.click("编辑");
        app.waitForActivity(AddressAddActivity.class);
        // The form opens prefilled with the address's place, house number, name and phone.
        assertTrue(app.texts().containsAll(List.of("人民广场", "1号楼101室", "张三", "13800000000")));
        fillForm("2号楼", "王五", "13800000000");
        app.click("保存");
        app.waitForActivity(AddressListActivity.class);
        app.waitForText("人民广场2号楼");
        State.Address edited = user().addresses.get(0);
        // The id, place and shop are kept, and only the typed fields change.
        assertEquals("8001|人民广场|1001|王五|2|31.2312", edited.id + "|" + edited.poiTitle + "|" + edited.shopId + "|"
                + edited.receiveMan + "|" + edited.addressTag + "|" + edited.latitude);

        app.click("编辑");
        app.waitForActivity(AddressAddActivity.class);
        // A place handed back without its shop is refused at save, even when the address being
        // edited already has a shop.
        placeWithoutItsShop();
        saveShows("该收货地址没有对应的门店，请重新选择");   // not the old address's shop
        // Choosing a searched place moves the same address, id 8001, to that place's shop without
        // adding a second address.
        pickPlace("世纪大道", "东方明珠");
        app.click("保存");
        app.waitForText("东方明珠2号楼");
        edited = user().addresses.get(0);
        assertEquals("8001|东方明珠|1003|1", edited.id + "|" + edited.poiTitle + "|" + edited.shopId + "|" + user().addresses.size());
    }

    @Test
    public void placeSearchFollowsTheFixFindsByKeywordAndReturnsPlaceAndShop() throws Exception {
        logIn();
        openAddressList();
        app.click("新增");
        app.waitForActivity(AddressAddActivity.class);
        app.click("收货位置");
        PoiSearchActivity search = app.waitForActivity(PoiSearchActivity.class);
        app.waitForText("人民广场");
        // The map camera starts on the location that the test environment reports.
        LatLng camera = ((MapView) search.findViewById(R.id.activity_poi_search_mapView)).getMap().getCameraPosition().target;
        assertEquals("31.2304,121.4737", camera.latitude + "," + camera.longitude);
        assertEquals("人民广场", places().get(0).getTitle());
        // The nearby list starts with a loading footer, since more pages may follow.
        int footers = list().getFooterViewsCount();   // more nearby places to come
        searchFor("故宫");   // no match: no places and no loading footer
        assertEquals(0, places().size());
        assertEquals(footers - 1, list().getFooterViewsCount());
        searchFor("世纪大道");
        // A keyword search lists its matches in the order the backend returns them.
        assertEquals("[东方明珠, 国金中心商场]", titles());
        app.click("东方明珠");
        app.waitForActivity(AddressAddActivity.class);
        assertTrue(app.texts().contains("东方明珠"));
        fillForm("1号", "李四", "13911112222");
        app.click("保存");
        app.waitForActivity(AddressListActivity.class);
        app.waitForText("东方明珠1号");
        // The saved address takes the shop that came back with the searched place.
        assertEquals("1003", user().addresses.get(1).shopId);
    }

    @Test
    public void choosesTheShopByLocationOrByAddressFromTheHomeTab() throws Exception {
        // Sets the location the test environment reports before the app starts, so the chooser
        // lists this place as the current location.
        System.setProperty("store.location", "31.2397,121.4998,上海市,上海市,浦东新区,东方明珠");
        logIn();
        startApp();
        // Tapping the home tab's current address opens the chooser, which lists both the located
        // place and the saved address.
        app.click("人民广场");
        app.waitForActivity(AddressSelectActivity.class);
        app.waitForText("东方明珠");
        app.waitForText("人民广场1号楼101室");
        app.click("东方明珠");
        app.waitForActivity(MainActivity.class);
        // Choosing the located place changes both the shop id and the home address text, and the
        // home page reloads for that shop.
        assertEquals("1003|东方明珠", App.getInstance().getShopId() + "|" + App.getInstance().getBaseData().getHomeAddress());
        app.waitForText("泰国金枕榴莲"); // the home page of the shop at 东方明珠

        app.click("东方明珠");
        app.waitForActivity(AddressSelectActivity.class);
        app.waitForText("人民广场1号楼101室");
        app.click("人民广场1号楼101室");
        app.waitForActivity(MainActivity.class);
        // Choosing the saved address switches back to its shop and its home page.
        assertEquals("1001|人民广场", App.getInstance().getShopId() + "|" + App.getInstance().getBaseData().getHomeAddress());
        app.waitForText("肉禽蛋"); // back to the home page of the shop at 人民广场
    }

    // ---- the rules they rest on ----

    @Test
    public void addressFormChecksEachFieldInTurn() throws Exception {
        logIn();
        openAddressList();
        app.click("新增");
        app.waitForActivity(AddressAddActivity.class);
        // Save checks the fields in a fixed order, and each failing check stops the save with its
        // own toast: place, the place's shop, house number, recipient, phone present, phone valid.
        saveShows("请选择收货地址");
        placeWithoutItsShop();
        saveShows("该收货地址没有对应的门店，请重新选择");
        pickPlace(null, "来福士广场");
        saveShows("请填写门牌号");
        fillForm("3号楼", "", "");
        saveShows("请填写收件人");
        fillForm("3号楼", "李四", "");
        saveShows("请输入手机号");
        fillForm("3号楼", "李四", "1391111222");
        saveShows("请输入正确的手机号");
        // No failed save added an address; only the seeded one remains.
        assertEquals(1, user().addresses.size());
    }

    @Test
    public void placeSearchPagesNearbyAndSearchesTheCityByKeyword() throws Exception {
        logIn();
        openAddressList();
        app.click("新增");
        app.waitForActivity(AddressAddActivity.class);
        app.click("收货位置");
        app.waitForActivity(PoiSearchActivity.class);
        app.waitForText("人民广场");
        // The first page of nearby places holds 10 entries.
        assertEquals(10, places().size());
        int footers = list().getFooterViewsCount();
        // Reaching the end loads a second page of 8 more places, after which the loading footer is
        // removed.
        scrollToEnd();
        app.waitFor("the second page", () -> places().size() > 10);
        assertEquals(18, places().size());
        assertEquals(footers - 1, list().getFooterViewsCount());
        // The last place lies within 5000 and is no nearer than the first place of the second
        // page, so the second page continues in distance order.
        assertTrue(places().get(17).getDistance() <= 5000 && places().get(17).getDistance() >= places().get(10).getDistance());

        // An empty keyword only shows a toast, and the list keeps its 18 places.
        searchFor("");
        assertEquals("请输入关键字", app.toast());
        assertEquals(18, places().size());

        searchFor("广场");
        // The keyword search finds places beyond the nearby pages, listed in the order shown.
        assertEquals("[人民广场, 来福士广场, 梅龙镇广场, 正大广场, 港汇恒隆广场]", titles());
    }

    @Test
    public void placeSearchLocatesAgainWhenPausedBeforeTheFirstFix() {
        // The activity is built and driven through its lifecycle directly, so it can pause before
        // any location result arrives.
        ActivityController<PoiSearchActivity> search = Robolectric.buildActivity(PoiSearchActivity.class).create().start().resume();
        search.pause().resume().visible();   // e.g. a permission dialog over it before the fix came
        // After the pause, resuming must request the location again so that the nearby list still
        // fills in.
        app.waitFor("the places near the fix", () -> app.texts(search.get().getWindow().getDecorView()).contains("人民广场"));
        // Tears down the activity this test built, since it is outside the app driver.
        search.pause().stop().destroy();
    }

    @Test
    public void noShopServesThePlaceOrTheLocation() throws Exception {
        // A location with no shop nearby.
        System.setProperty("store.location", "31.196,121.4375,上海市,上海市,徐汇区,港汇恒隆广场");
        logIn();
        // A saved address whose shop id is null.
        seedAddress("8002", null, "外婆家", "李四");
        openAddressList();
        app.click("新增");
        app.waitForActivity(AddressAddActivity.class);
        app.click("收货位置");
        app.waitForActivity(PoiSearchActivity.class);
        app.waitForText("港汇恒隆广场");
        app.click("港汇恒隆广场");
        // Picking a place that has no shop keeps the search screen open.
        assertTrue(app.current() instanceof PoiSearchActivity);

        app.close();
        // A fresh driver makes the chooser the only screen.
        app = new AppDriver();
        app.start(new Intent(RuntimeEnvironment.getApplication(), AddressSelectActivity.class));
        app.waitForText("港汇恒隆广场");
        app.click("港汇恒隆广场");
        app.waitForToast("当前位置附近暂无门店");
        app.waitForText("外婆家1号楼101室");
        app.click("外婆家1号楼101室");
        // The saved address without a shop shows the same toast, the chooser stays open, and the
        // shop id is unchanged.
        assertEquals("当前位置附近暂无门店", app.toast());
        assertTrue(app.current() instanceof AddressSelectActivity);
        assertEquals(SHOP, App.getInstance().getShopId());
    }

    // ---- helpers ----

    private void openAddressList() {
        userTab();
        app.click("收货地址");
        app.waitForActivity(AddressListActivity.class);
        app.waitForText("张三");
    }

    private String defaultId() {
        // Reads under the state's lock, as the other edits of backend state in this class do.
        synchronized (backend.state()) {
            State.Address address = backend.state().defaultAddress(user());
            return address == null ? "" : address.id;
        }
    }

    /** A second address of the seeded user (not the default), at 1号楼101室 of the place. */
    private void seedAddress(String id, String shopId, String place, String name) {
        // The seeded address has a fixed house number and phone and no tag or coordinates.
        State.Address address = new State.Address();
        address.id = id;
        address.shopId = shopId;
        address.poiTitle = place;
        address.address = "1号楼101室";
        address.receiveMan = name;
        address.mobile = "13800000000";
        synchronized (backend.state()) {
            user().addresses.add(address);
        }
    }

    /** From the address form: opens the place search, searches the keyword (null: the nearby list) and picks the place. */
    private void pickPlace(String keyword, String place) {
        app.click("收货位置");
        app.waitForActivity(PoiSearchActivity.class);
        app.waitForText("人民广场");
        if (keyword != null) {
            searchFor(keyword);
        }
        // Clicks the place by its title, then waits until the form shows that title.
        app.click(place);
        app.waitForActivity(AddressAddActivity.class);
        app.waitForText(place);
    }

    /** From the address form: the place search hands back a place without its shop. */
    private void placeWithoutItsShop() {
        app.click("收货位置");
        PoiSearchActivity search = app.waitForActivity(PoiSearchActivity.class);
        app.waitForText("人民广场");
        // Returns the first nearby place with result code 1 and only the poi extra, so the form
        // receives a place but no shop.
        search.setResult(1, new Intent().putExtra("poi", places().get(0)));
        search.finish();
        app.waitForActivity(AddressAddActivity.class);
    }

    private void fillForm(String house, String name, String phone) {
        app.type(R.id.activity_address_add_et_address, house);
        app.type(R.id.activity_address_add_et_consignee, name);
        app.type(R.id.activity_address_add_et_phone, phone);
    }

    private void saveShows(String message) {
        app.click("保存");
        assertEquals(message, app.toast());
        assertTrue(app.current() instanceof AddressAddActivity);
    }

    /** Types the keyword into the place search and presses the keyboard's search key. */
    private void searchFor(String keyword) {
        EditText box = app.current().findViewById(R.id.activity_poi_search_et_search);
        box.setText(keyword);
        // The search action is fired on the box directly, and idle() lets the results be posted to
        // the list.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.idle();
    }

    private PullToRefreshListView ptr() {
        return app.current().findViewById(R.id.activity_poi_search_mPullToRefreshListView);
    }

    private ListView list() {
        return ptr().getRefreshableView();
    }

    /** The places the list shows. */
    private List<PoiItem> places() {
        // The ListView wraps its adapter once it has headers or footers. The places sit in the
        // inner adapter, so header and footer rows are not counted.
        Adapter adapter = list().getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<PoiItem> places = new ArrayList<>();
        // For example, 10 places plus a loading footer give a count of 10 here.
        for (int i = 0; i < adapter.getCount(); i++) {
            places.add((PoiItem) adapter.getItem(i));
        }
        return places;
    }

    private String titles() {
        List<String> titles = new ArrayList<>();
        for (PoiItem place : places()) {
            titles.add(place.getTitle());
        }
        return titles.toString();
    }

    /** Scrolls the list to its last row and lets it come to rest, as a fling to the end does. */
    private void scrollToEnd() {
        // Selects the last row. The idle scroll state is then reported to the
        // PullToRefreshListView itself, with idle() before it letting the selection settle and
        // idle() after it letting the next page load.
        list().setSelection(list().getCount() - 1);
        app.idle();
        ptr().onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        app.idle();
    }
}
