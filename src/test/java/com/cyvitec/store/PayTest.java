/*
 * Tests of paying orders, the pay result page and the user's coupon list. order() creates a real
 * unpaid order on the backend with the token from logIn, and pay() opens ModeOfPaymentActivity for
 * it. PayTask.setNextResultStatus sets the status the pay call returns; it is reset to null after
 * each test, so the default cancel comes back. Progress is read from backend.state().payments and
 * from the order's paid flag, status and payType. backend.markPaid marks the order paid on the
 * backend, and the screen sees this when it is started again.
 */
package com.cyvitec.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.cyvitec.store.activity.MainActivity;
import com.cyvitec.store.activity.ModeOfPaymentActivity;
import com.cyvitec.store.activity.MyCouponActivity;
import com.cyvitec.store.activity.OrderListActivity;
import com.cyvitec.store.activity.PayForResultsActivity;
import com.cyvitec.store.adapter.CouponAdapter;
import com.cyvitec.store.bean.MyCouponBean;
import com.cyvitec.store.fragment.HomeFragment;
import com.cyvitec.store.fragment.MyCouponFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import storebackend.Http;
import storebackend.State;

/** Paying an order, the pay result page and the user's coupons. */
public class PayTest extends AppTest {

    @After
    public void cancelByDefault() {
        PayTask.setNextResultStatus(null);
    }

    /** An order of a row of the commodity, made through the backend as order confirmation makes it; its code. */
    private String order() throws Exception {
        // Three 5002 at 15.80 make 47.40, the amount later expected on the payment record.
        putInCart("5002", 3);
        // Delivery is set to tomorrow, formatted the way the backend writes dates.
        String date = State.format(System.currentTimeMillis() + State.DAY, "yyyy-MM-dd");
        String answer = post("/v1/xsOrder/createOrder/withoutCouponV2", App.getInstance().getToken(), "shopId=" + SHOP
                + "&deliveryDate=" + date + "&deliveryTime=09:00-11:00&receiveAddress=A&receiveMan=B&receiveMobile=13800000000");
        return new JSONObject(answer).getJSONObject("data").getString("orderCode");
    }

    /** Starts ModeOfPaymentActivity as its openers do (again while it is on top: single-top, it checks the pay status). */
    private void pay(String orderCode, int backType) {
        // An Intent to the same activity while it is on top reaches the existing screen, which
        // then re-checks the order's status.
        app.start(new Intent(RuntimeEnvironment.getApplication(), ModeOfPaymentActivity.class)
                .putExtra("orderCode", orderCode).putExtra("backType", backType));
    }

    private State.Order find(String orderCode) {
        for (State.Order order : backend.state().orders) {
            if (order.orderCode.equals(orderCode)) {
                return order;
            }
        }
        return null;
    }

    @Test
    public void alipayByDefaultThenWeChatWhichIsMissing() throws Exception {
        chooseShop();
        logIn();
        String code = order();
        pay(code, 2);
        app.waitForActivity(ModeOfPaymentActivity.class);
        app.click("确认支付");
        app.waitForActivity(PayForResultsActivity.class);   // the stand-in answers 6001, the user cancelled
        assertTrue(app.texts().contains("支付失败"));
        assertEquals("支付取消", app.toast());
        // Each 确认支付 adds one payment record. The first uses channel 1 and the order's 47.40.
        assertEquals(1, backend.state().payments.size());
        assertEquals(1, backend.state().payments.get(0).channel);
        assertEquals(47.4, backend.state().payments.get(0).amount, 0.001);
        app.click("关闭");
        app.waitForActivity(ModeOfPaymentActivity.class);

        // Switching to the second option records a channel 2 payment. Because of the toast, the
        // screen stays put and the order stays unpaid.
        app.click("微信支付");
        app.click("确认支付");
        app.waitForToast("请安装微信后再选择微信支付。");
        assertEquals(2, backend.state().payments.get(1).channel);
        assertTrue(app.current() instanceof ModeOfPaymentActivity);
        assertFalse(find(code).paid);
    }

    @Test
    public void payStatusesAndTheStatusRecheck() throws Exception {
        chooseShop();
        logIn();
        String code = order();
        pay(code, 2);
        app.waitForActivity(ModeOfPaymentActivity.class);
        // 9000: the backend is asked, and says unpaid
        PayTask.setNextResultStatus("9000");
        app.click("确认支付");
        app.waitForText("支付失败");
        app.click("关闭");
        app.waitForActivity(ModeOfPaymentActivity.class);
        // another status: the failure page, and the re-check opens its own page on top
        PayTask.setNextResultStatus("4000");
        app.click("确认支付");
        app.waitForActivity(PayForResultsActivity.class);
        app.waitForAnswers();
        // Two 关闭 presses are needed: the first closes the page the re-check opened, the second the
        // failure page itself.
        app.click("关闭");
        assertTrue(app.current() instanceof PayForResultsActivity);
        app.click("关闭");
        assertTrue(app.current() instanceof ModeOfPaymentActivity);
        // 6001 is not re-checked
        app.click("确认支付");
        app.waitForActivity(PayForResultsActivity.class);
        app.waitForAnswers();
        app.click("关闭");
        assertTrue(app.current() instanceof ModeOfPaymentActivity);
        // paid: the status check on the screen's new intent finds it so
        backend.markPaid(code);
        pay(code, 2);
        app.waitForText("支付成功，我们将尽快为您发货");
        assertTrue(find(code).paid && find(code).orderStatus == 2 && find(code).payType == 1);
    }

    @Test
    public void payResultPagesButtonsAndClosing() throws Exception {
        logIn();
        startApp();
        String code = order();
        pay(code, 1);
        app.waitForActivity(ModeOfPaymentActivity.class);
        app.click("确认支付");   // cancelled: the failure page
        // With backType 1, the cancelled payment shows the failure page telling the user the order
        // is kept unpaid.
        app.waitForText("订单已保存，请在“待付款”中重新支付");
        app.click("关闭");
        app.waitForActivity(ModeOfPaymentActivity.class);
        app.click("确认支付");
        app.waitForText("支付失败");
        // From a failure, 查看订单 opens the order list on tab 1; after a paid result it opens on tab
        // 2.
        app.click("查看订单");
        assertEquals(1, tab(app.waitForActivity(OrderListActivity.class)));
        // another unpaid order's 去支付: a payment screen of its own, which pays that order
        String other = seeded(1, 0).orderCode;
        app.click(app.row(other), R.id.adapter_order_bt_pay);
        app.waitForActivity(ModeOfPaymentActivity.class);
        app.click("确认支付");
        app.waitForActivity(PayForResultsActivity.class);
        // The newest payment record names the other order, not the one this test started with.
        assertEquals(other, backend.state().payments.get(backend.state().payments.size() - 1).orderCode);

        paid(code, 1);
        app.click("查看订单");
        assertEquals(2, tab(app.waitForActivity(OrderListActivity.class)));
        app.current().finish();   // the order list goes back to the main screen
        app.waitForActivity(MainActivity.class);

        // closing a paid result goes back where the payment began: backType 2 the order list
        paid(order(), 2);
        app.current().finish();
        tab(app.waitForActivity(OrderListActivity.class));
        app.current().finish();
        app.waitForActivity(MainActivity.class);

        // With backType 1, 返回首页 returns to the main screen showing HomeFragment.
        paid(order(), 1);
        app.click("返回首页");
        assertTrue(StartTest.shown(app.waitForActivity(MainActivity.class)) instanceof HomeFragment);
    }

    /** The payment screen of the order, the channel's notice that it is paid, the screen's re-check: the success page. */
    private void paid(String orderCode, int backType) {
        // The first start lets the screen load the still unpaid order. Only the second start,
        // after markPaid, finds it paid and shows the success page.
        pay(orderCode, backType);
        app.waitForAnswers();
        backend.markPaid(orderCode);
        pay(orderCode, backType);
        app.waitForText("支付成功，我们将尽快为您发货");
    }

    /** The tab the order list shows. */
    private int tab(OrderListActivity orders) {
        app.waitForAnswers();
        // getCurrentItem is the pager's zero-based tab index, once the list's requests have been
        // answered.
        return ((ViewPager) orders.findViewById(R.id.activity_order_list_vp_viewPager)).getCurrentItem();
    }

    @Test
    public void myCouponsByStatusPagedByTen() throws Exception {
        synchronized (backend.state()) {
            // Ten held copies of coupon 1, valid from yesterday and ending in 10 to 19 days, so
            // their order by end date is known.
            for (int i = 0; i < 10; i++) {
                State.HeldCoupon coupon = new State.HeldCoupon();
                coupon.id = 500 + i;
                coupon.couponId = 1;
                coupon.beginTime = System.currentTimeMillis() - State.DAY;
                coupon.endTime = System.currentTimeMillis() + (10 + i) * State.DAY;
                user().coupons.add(coupon);
            }
            // Coupon 4 copies coupon 0's fields and then overrides its name and amounts. Its held
            // copy ends in 100 days.
            Map<String, Object> big = new HashMap<>(backend.state().coupons.get(0));
            big.put("id", 4);
            big.put("couponName", "满200减120元");
            big.put("amountFull", 200);
            big.put("reduceAmount", 120);
            backend.state().coupons.add(big);
            State.HeldCoupon coupon = new State.HeldCoupon();
            coupon.id = 520;
            coupon.couponId = 4;
            coupon.beginTime = System.currentTimeMillis() - State.DAY;
            coupon.endTime = System.currentTimeMillis() + 100 * State.DAY;
            user().coupons.add(coupon);
        }
        String path = "/v1/xsShop/xsCouponUser/queryUserCouponList";
        Http.Handler answer = backend.handler(path);
        AtomicBoolean failed = new AtomicBoolean();
        // Wraps the real handler. The first request for page 2 gets a 500 with an empty body;
        // every later request, including the retry, goes to the original handler.
        backend.on(path, r -> r.intParam("pageNo", 1) == 2 && !failed.getAndSet(true) ? new Http.Raw(500, "text/plain", new byte[0]) : answer.handle(r));
        logIn();
        userTab();
        app.click("我的优惠券");
        MyCouponActivity coupons = app.waitForActivity(MyCouponActivity.class);
        app.waitForText("满39减5元");
        app.waitForAnswers();
        assertEquals(10, couponsOf(coupons, 0).size());   // 13 unused, soonest end first, the first page
        RecyclerView list = couponList(coupons, 0);
        // Scrolling to the last row makes the list ask for its second page, which fails once.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.waitForText("加载失败，请点我重试");   // the second page failed once: the retry asks for it again
        app.click("加载失败，请点我重试");
        app.waitFor("the second page", () -> couponsOf(coupons, 0).size() == 13);
        list.scrollToPosition(12);
        app.idle();
        assertTrue(app.texts(app.row("满200减120元")).containsAll(Arrays.asList("12", "0")));
        assertEquals("人民广场店9折券", couponsOf(coupons, 1).get(0).getCouponName());
        ViewPager pager = coupons.findViewById(R.id.pager);
        // Tab 2's fragment is created only when the pager reaches it, so the tab is selected
        // before its list is read. Until then couponsOf returns an empty list.
        pager.setCurrentItem(2);
        app.idle();
        app.waitFor("expired", () -> couponsOf(coupons, 2).size() == 1);
        assertEquals("满39减5元", couponsOf(coupons, 2).get(0).getCouponName());
        assertEquals("新人首单立减10元", couponsOf(coupons, 0).get(11).getCouponName());
    }

    /** The list of the tab (tabs in the order the pager made them), or null before the pager made it. */
    private static RecyclerView couponList(MyCouponActivity activity, int tab) {
        // Fragments are collected in the manager's order, and only MyCouponFragment instances
        // count, so indices follow the pager's tabs.
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCouponFragment) {
                tabs.add(f);
            }
        }
        return tab < tabs.size() ? tabs.get(tab).getView().findViewById(R.id.recyclerView) : null;
    }

    private static List<MyCouponBean> couponsOf(MyCouponActivity activity, int tab) {
        RecyclerView list = couponList(activity, tab);
        // Returns an empty list rather than null, so size checks inside waitFor work before the
        // tab exists.
        return list == null ? new ArrayList<>() : ((CouponAdapter) list.getAdapter()).getData();
    }
}
