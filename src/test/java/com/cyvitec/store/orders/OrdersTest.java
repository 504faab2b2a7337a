/*
 * Tests the order list, its tabs and actions, and the order details against the backend's shared
 * State, picking seeded orders by status and index. orders() logs in, opens the user tab and one
 * of its order entries and waits for the answers; page() then finds the fragment the ViewPager
 * currently shows, and adapter(), buttons() and confirmIn() work on that page's RecyclerView and
 * rows. After an action the tests read the State objects back to check what the backend recorded,
 * and any edit to them is made under the State's lock.
 */
package com.cyvitec.store.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvitec.store.AppTest;
import com.cyvitec.store.R;
import com.cyvitec.store.activity.CommodityActivity;
import com.cyvitec.store.activity.MainActivity;
import com.cyvitec.store.activity.ModeOfPaymentActivity;
import com.cyvitec.store.activity.OrderCommodityListActivity;
import com.cyvitec.store.activity.OrderDetailsActivity;
import com.cyvitec.store.activity.OrderListActivity;
import com.cyvitec.store.fragment.ShoppingCartFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import storebackend.State;

/** The order list, cancel, confirm receipt, buy again, pay, the details and their item list. */
@Config(qualifiers = "h2400dp")
public class OrdersTest extends AppTest {

    /**
     * buttons() reads them in this order, so every expected list of button texts follows cancel,
     * pay, confirm, buy again, returns.
     */
    private static final int[] BUTTONS = {R.id.adapter_order_bt_cancel, R.id.adapter_order_bt_pay,
            R.id.adapter_order_bt_confirm, R.id.adapter_order_bt_buyAgain, R.id.adapter_order_bt_returns};

    /** From the app's start: the user tab's entry (its view's id) opens the order list. */
    private OrderListActivity orders(int entry) throws Exception {
        // The entry id is a view on the user tab; waiting for answers before returning lets the
        // list's first load finish.
        logIn();
        userTab();
        app.click(entry);
        OrderListActivity list = app.waitForActivity(OrderListActivity.class);
        app.waitForAnswers();
        return list;
    }

    /** The view of the order list's page that shows. */
    private View page() {
        // The current activity must be the order list for the pager id to be found.
        return page(app.current(), R.id.activity_order_list_vp_viewPager);
    }

    /** The view of the current page of the activity's ViewPager of that id. */
    static View page(android.app.Activity activity, int pagerId) {
        // FragmentPagerAdapter tags each page's fragment "android:switcher:" + pager id + ":" +
        // item id, and the item id is the position unless the adapter overrides it, so the current
        // item finds the shown fragment.
        ViewPager pager = activity.findViewById(pagerId);
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + pager.getCurrentItem());
        return fragment.getView();
    }

    /** The texts of the order row's buttons that show. */
    private List<String> buttons(View row) {
        // Only visible buttons count; hidden ones keep their text but are left out.
        List<String> shown = new ArrayList<>();
        for (int id : BUTTONS) {
            TextView button = row.findViewById(id);
            if (button.getVisibility() == View.VISIBLE) {
                shown.add(button.getText().toString());
            }
        }
        return shown;
    }

    /**
     * Looked up on each call, so after a tab switch or refresh it reads the page now shown.
     */
    private BaseQuickAdapter<?, ?> adapter() {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) page().findViewById(R.id.fragment_order_tab_rv_recyclerView)).getAdapter();
    }

    /** Clicks the button of the order's row on the page, then 确定 in the dialog that asks. */
    private void confirmIn(State.Order order, int button, String question) {
        // The row is found on the current page by its order code.
        app.click(app.row(page(), order.orderCode), button);
        app.waitForText(question);
        app.click("确定");
        // Waits for the backend's answers before the caller asserts.
        app.waitForAnswers();
    }

    @Test
    public void orderListOpensOnTheAskedTabShowsTheOrdersAndRefreshes() throws Exception {
        OrderListActivity list = orders(R.id.fragment_user_rl_order_transiting);
        ViewPager pager = list.findViewById(R.id.activity_order_list_vp_viewPager);
        // The transiting entry opens the list on tab 3, showing the seeded delivering order and
        // not the to-pay one.
        assertEquals(3, pager.getCurrentItem());
        List<String> texts = app.texts(page());
        assertTrue(texts.containsAll(Arrays.asList(seeded(3, 0).orderCode, "配送中", "共4件商品", "¥70.40", "确认收货")));
        assertFalse(texts.contains(seeded(1, 0).orderCode));

        app.click("全部");
        app.waitForAnswers();
        assertEquals(0, pager.getCurrentItem());
        // 全部 holds all nine seeded orders.
        assertEquals(9, adapter().getData().size());
        for (State.Order order : backend.state().orders) {
            assertTrue(app.texts(page()).contains(order.orderCode));
        }
        // The added order's createTime is set a second ahead under the lock, so it sorts first and
        // heads the refreshed list.
        State.Order added = addOrder(2, 0);
        synchronized (backend.state()) {
            added.createTime = System.currentTimeMillis() + 1000;   // the newest
        }
        app.pullToRefresh(page().findViewById(R.id.fragment_order_tab_srl_swipeRefreshLayout));
        app.waitForAnswers();
        assertEquals(10, adapter().getData().size());
        assertEquals(added.orderCode, ((com.cyvitec.store.bean.Order) adapter().getData().get(0)).getOrderCode());
    }

    @Test
    public void answersArrivingAfterTheListsAreGone() throws Exception {
        logIn();
        userTab();
        app.waitForAnswers();
        for (int entry : new int[]{R.id.fragment_user_rl_order_all, R.id.fragment_user_rl_order_aftersale}) {
            // Holding the lock across the click and back keeps the backend from answering until
            // the list is gone; the late answers must then change nothing, leaving MainActivity
            // current.
            synchronized (backend.state()) {   // the backend answers once the screen is left
                app.click(entry);
                app.back();
            }
            app.waitForAnswers();
            assertTrue(app.current() instanceof MainActivity);
        }
    }

    @Test
    public void buttonsByStatusAndReturnability() throws Exception {
        orders(R.id.fragment_user_rl_order_all);
        // Each entry is a status, the index of the seeded order with that status, then the button
        // texts that must show, in BUTTONS order.
        String[][] expected = {
                {"1", "0", "取消订单", "去支付"}, {"2", "0", "取消订单"}, {"3", "0", "确认收货"},
                {"4", "0", "再次购买", "申请售后"}, {"4", "1", "再次购买", "申请售后"},
                {"4", "2", "再次购买"},   // delivered 19 days ago: past the return days
                {"0", "0", "再次购买"}, {"0", "1", "再次购买"}, {"5", "0", "再次购买"}};
        for (String[] e : expected) {
            State.Order order = seeded(Integer.parseInt(e[0]), Integer.parseInt(e[1]));
            View row = app.row(page(), order.orderCode);
            assertEquals(order.orderCode, Arrays.asList(e).subList(2, e.length), buttons(row));
            // orderStatus, 0 to 5, indexes the status text the row must show.
            assertTrue(app.texts(row).contains(new String[]{"已取消", "待付款", "待配送", "配送中", "配送成功", "配送失败"}[order.orderStatus]));
        }
    }

    @Test
    public void pagingFollowsMorePage() throws Exception {
        // The expected codes put the seeded transit order first as the newest, then the twelve
        // added ones in the order added; its slot is filled once the adds are done.
        List<String> codes = new ArrayList<>();
        codes.add(null);   // the seeded one, newest
        for (int i = 0; i < 12; i++) {
            codes.add(addOrder(2, 30 + i).orderCode);
        }
        codes.set(0, seeded(2, 0).orderCode);
        orders(R.id.fragment_user_rl_order_transit);
        // The first page holds ten of the thirteen; page 2 holds the other three.
        assertEquals(10, adapter().getData().size());
        // page 2 (3 rows) is asked when the list's end shows; then there are no more pages
        RecyclerView list = page().findViewById(R.id.fragment_order_tab_rv_recyclerView);
        list.scrollToPosition(adapter().getItemCount() - 1);
        app.waitFor("page 2", () -> adapter().getData().size() == 13);
        // Scrolling to the end again after page 2 must not ask for a third page.
        list.scrollToPosition(adapter().getItemCount() - 1);
        app.idle();
        app.waitForAnswers();
        List<String> shown = new ArrayList<>();
        for (Object order : adapter().getData()) {
            shown.add(((com.cyvitec.store.bean.Order) order).getOrderCode());
        }
        assertEquals(codes, shown);
        // No load-more view remains, so the list shows its end.
        assertEquals(0, adapter().getLoadMoreViewCount());

        // exactly one page: no page 2 asked
        synchronized (backend.state()) {
            // Removing the transit orders older than 33 days leaves four, fewer than a page, so
            // the refresh must end paging without asking for page 2.
            backend.state().orders.removeIf(o -> o.orderStatus == 2 && o.createTime < System.currentTimeMillis() - 33 * State.DAY);
        }
        app.pullToRefresh(page().findViewById(R.id.fragment_order_tab_srl_swipeRefreshLayout));
        app.waitForAnswers();
        app.idle();
        app.waitForAnswers();
        assertEquals(4, adapter().getData().size());
        assertEquals(0, adapter().getLoadMoreViewCount());
    }

    @Test
    public void cancelFromTheDetailsAndFromTheList() throws Exception {
        State.Order toPay = seeded(1, 0);
        State.Order toDeliver = seeded(2, 0);
        orders(R.id.fragment_user_rl_order_pay);
        app.tap(app.row(page(), toPay.orderCode));
        app.waitForActivity(OrderDetailsActivity.class);
        app.waitForText("超时未支付，订单将自动取消");
        app.click("取消订单");
        app.waitForText("您确定要取消该订单么？");
        app.click("确定");
        app.waitForAnswers();
        // The status is read straight from the State object the backend changed.
        assertEquals(0, toPay.orderStatus);
        assertTrue(app.texts().contains("已取消"));
        // A cancelled order offers no payment on its details.
        assertFalse(app.texts().contains("继续付款"));
        app.back();
        app.waitForActivity(OrderListActivity.class);
        app.waitForAnswers();
        assertTrue(app.texts(page()).contains("暂无数据"));   // the to-pay tab reloaded: empty

        app.click("待配送");
        app.waitForAnswers();
        // The list's cancel asks through a dialog whose text differs from the details' one.
        confirmIn(toDeliver, R.id.adapter_order_bt_cancel, "确定要取消该订单么？");
        assertEquals(0, toDeliver.orderStatus);
        assertEquals(2, toDeliver.refundStatus);   // it was paid: refunded
        assertTrue(app.texts(page()).contains("暂无数据"));
        app.click("全部");
        // settle lets the tab switch finish before the row is looked up.
        app.settle();
        app.waitForAnswers();
        app.tap(app.row(page(), toDeliver.orderCode));
        app.waitForActivity(OrderDetailsActivity.class);
        app.waitForText("已退款");
        assertTrue(app.texts().containsAll(Arrays.asList("已取消", "支付宝", "¥39.80")));
    }

    @Test
    public void confirmReceiptMakesTheOrderDelivered() throws Exception {
        State.Order delivering = seeded(3, 0);
        orders(R.id.fragment_user_rl_order_transiting);
        // Confirming receipt sets status 4; the order leaves the transiting tab, which is then
        // empty, and shows under 全部 with a delivered order's buttons.
        confirmIn(delivering, R.id.adapter_order_bt_confirm, "确定已经收到了么？");
        assertEquals(4, delivering.orderStatus);
        assertTrue(app.texts(page()).contains("暂无数据"));
        app.click("全部");
        app.waitForAnswers();
        View row = app.row(page(), delivering.orderCode);
        assertTrue(app.texts(row).contains("配送成功"));
        assertEquals(Arrays.asList("再次购买", "申请售后"), buttons(row));
    }

    @Test
    public void buyAgainPutsTheItemsIntoTheCartAndOpensIt() throws Exception {
        // The cart already holds 5024, so the order's items follow it as rows 1 and 2 with their
        // order quantities.
        putInCart("5024", 1);
        State.Order cancelled = seeded(0, 1);   // 沃柑 x1, 球生菜 x2
        orders(R.id.fragment_user_rl_order_all);
        confirmIn(cancelled, R.id.adapter_order_bt_buyAgain, "确定要再来一单?");
        MainActivity main = app.waitForActivity(MainActivity.class);
        app.waitForAnswers();
        // MainActivity opens with the cart fragment visible.
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ShoppingCartFragment && f.isVisible()));
        app.waitForText("沃柑");
        List<State.CartRow> cart = backend.state().cart(user(), SHOP);
        assertEquals(3, cart.size());
        assertEquals("5015", cart.get(1).commodityId);
        assertEquals(1, cart.get(1).quantity);
        assertEquals("5028", cart.get(2).commodityId);
        assertEquals(2, cart.get(2).quantity);
    }

    @Test
    public void payAnUnpaidOrderFromTheListAndTheDetails() throws Exception {
        State.Order toPay = seeded(1, 0);
        orders(R.id.fragment_user_rl_order_pay);
        app.click(app.row(page(), toPay.orderCode), R.id.adapter_order_bt_pay);
        ModeOfPaymentActivity pay = app.waitForActivity(ModeOfPaymentActivity.class);
        assertEquals(toPay.orderCode, pay.getIntent().getStringExtra("orderCode"));
        // backType is 2 when payment starts from the list and 3 when it starts from the details.
        assertEquals(2, pay.getIntent().getIntExtra("backType", 0));
        app.waitForAnswers();
        app.back();
        app.waitForActivity(OrderListActivity.class);
        app.waitForAnswers();
        app.tap(app.row(page(), toPay.orderCode));
        app.waitForActivity(OrderDetailsActivity.class);
        app.waitForText("继续付款");
        app.click("继续付款");
        pay = app.waitForActivity(ModeOfPaymentActivity.class);
        assertEquals(toPay.orderCode, pay.getIntent().getStringExtra("orderCode"));
        assertEquals(3, pay.getIntent().getIntExtra("backType", 0));
    }

    @Test
    public void detailsShowTheOrderAndItsFullItemList() throws Exception {
        State.Order order = seeded(3, 0);   // 智利车厘子 (with a gift) x1, 上海青 x3, paid by WeChat
        orders(R.id.fragment_user_rl_order_transiting);
        app.tap(app.row(page(), order.orderCode));
        OrderDetailsActivity details = app.waitForActivity(OrderDetailsActivity.class);
        app.waitForText(order.orderCode);
        // The creation time is formatted as the details show it; the delivery date and slot are
        // joined by two spaces.
        String created = State.format(order.createTime, "yyyy-MM-dd HH:mm");
        assertTrue(app.texts().containsAll(Arrays.asList("配送中", "人民广场1号楼101室", "张三：13800000000",
                order.deliveryDate + "  09:00-11:00", "…共4件", "-¥0.00", "+¥0.00", "¥70.40", "微信", created)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_real_pay).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.tl_pay).getVisibility());
        // The details show two item rows, one per commodity, while the full list also shows the
        // gift.
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        app.click(R.id.rl_recyclerView);
        app.waitForActivity(OrderCommodityListActivity.class);
        app.waitForText("智利车厘子");
        assertTrue(app.texts().containsAll(Arrays.asList("上海青", "秘鲁蓝莓", "预估数量3份", "实际数量3份", "¥10.50")));
        app.tap("上海青");
        CommodityActivity commodity = app.waitForActivity(CommodityActivity.class);
        // Tapping an item in the full list opens its commodity by id, 5027 for 上海青.
        assertEquals("5027", commodity.getIntent().getStringExtra("commodity_id"));
    }
}
