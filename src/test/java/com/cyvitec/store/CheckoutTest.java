/*
 * Robolectric tests of order confirmation. Every test starts with no past orders, so the
 * first-order coupon is the default. Each test fixes the backend's clock with at(), fills the
 * cart, logs in and reaches OrderConfirmationActivity through settle(). It checks what the screen
 * shows and, after 提交订单, the order the backend appended to state().orders, read back with
 * lastOrder(). Delivery dates are compared as the strings State.format writes, so expected values
 * follow the clock each test sets rather than a fixed date.
 */
package com.cyvitec.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cyvitec.store.activity.AddressSelectActivity;
import com.cyvitec.store.activity.MainActivity;
import com.cyvitec.store.activity.ModeOfPaymentActivity;
import com.cyvitec.store.activity.MyCouponActivity;
import com.cyvitec.store.activity.OrderCommodityListActivity;
import com.cyvitec.store.activity.OrderConfirmationActivity;
import com.cyvitec.store.activity.PayForResultsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

import storebackend.State;

/** Order confirmation: address, delivery time, coupons, points, submitting. */
@Config(qualifiers = "h1600dp")
public class CheckoutTest extends AppTest {

    /** The user checks out a first order (the seeded one has past orders). */
    @Before
    public void firstOrder() {
        noOrdersYet();
    }

    /** Fixes the backend's clock at today hour:00; answers the date in days as the backend writes it. */
    private String at(int hour, int days) {
        // Only the hour and minute are set; seconds and milliseconds keep their current values,
        // and the date stays today. Each call resets the clock, so at(10, 0) followed by at(10, 1)
        // leaves the clock at today 10:00 and returns tomorrow's date.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        synchronized (backend.state()) {
            backend.state().clock = c.getTimeInMillis();
        }
        // days × State.DAY only shifts the returned date; the stored clock is not moved by it.
        return State.format(c.getTimeInMillis() + days * State.DAY, "yyyy-MM-dd");
    }

    /** From the app's start (logged in): the cart tab, then 结算 with what the cart holds checked. */
    private void settle() {
        startApp();
        app.click("购物车");
        app.waitForText("结算");
        // The total must be non-zero before 结算 is pressed, because with nothing checked the cart
        // refuses to settle and no confirmation opens.
        app.waitFor("cart", () -> !"0.00".equals(app.text(R.id.tv_total_money)));
        app.waitForAnswers();
        app.click("结算");
        app.waitForActivity(OrderConfirmationActivity.class);
    }

    private State.Order lastOrder() {
        List<State.Order> orders = backend.state().orders;
        // Orders are appended, so the last one in the list is the one just submitted; null when
        // there are none.
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    @Test
    public void confirmationShowsDefaultsAndSubmitCreatesTheOrder() throws Exception {
        String today = at(10, 0);
        String tomorrow = at(10, 1);
        putInCart("5002", 3);
        putInCart("5025", 1);
        synchronized (backend.state()) {
            // The second row (5025) is unchecked, so only 5002 is ordered and 5025 must remain in
            // the cart after submitting.
            backend.state().cart(user(), SHOP).get(1).checked = 0;
        }
        logIn();
        settle();
        assertEquals("人民广场1号楼101室", app.text(R.id.tv_shipping_address));
        assertEquals("张三 13800000000", app.text(R.id.tv_phone));
        // With the clock at 10:00 today, the default slot is today's 11:00-13:00.
        assertEquals(today + " 11:00-13:00", app.text(R.id.tv_delivery_time));
        assertEquals("新人首单立减10元", app.text(R.id.tv_coupon_type));
        assertEquals("-¥10.00", app.text(R.id.tv_coupon_deduction));
        assertEquals("+¥0.00", app.text(R.id.tv_freight));
        assertEquals("…共3件", app.text(R.id.tv_quantity));
        // 3 × 15.80 = 47.40, less the 10.00 first-order coupon, gives 37.40. Freight is 0.00 at
        // this amount.
        assertEquals("¥37.40", app.text(R.id.tv_total_money));

        // This opens the list of the ordered commodities. finish plus idle returns to the
        // confirmation screen with its state unchanged.
        app.click(R.id.rl_recyclerView);
        app.waitForActivity(OrderCommodityListActivity.class);
        app.waitForText("阿克苏冰糖心苹果");
        app.current().finish();
        app.idle();

        app.click("送货时间");
        app.click(tomorrow);
        app.click("13:00-15:00");
        app.click("确定");
        assertEquals(tomorrow + " 13:00-15:00", app.text(R.id.tv_delivery_time));
        app.click("提交订单");
        app.waitForActivity(ModeOfPaymentActivity.class);
        // The backend's order must agree with the screen: one item of 3 × 5002, 47.4 − 10 = 37.4,
        // and the chosen slot. It is unpaid with status 1 and records a coupon. 5025 stays as the
        // only cart row, and the payment screen receives the order's code.
        State.Order order = lastOrder();
        assertEquals(1, order.items.size());
        assertEquals("5002", order.items.get(0).commodityId);
        assertEquals(3, order.items.get(0).quantity, 0);
        assertEquals(47.4, order.orderAmount, 0.001);
        assertEquals(10, order.couponAmount, 0.001);
        assertEquals(37.4, order.payAmount, 0.001);
        assertEquals(tomorrow, order.deliveryDate);
        assertEquals("13:00-15:00", order.deliveryTime);
        assertEquals("张三", order.receiveMan);
        assertEquals(1, order.orderStatus);
        assertTrue(!order.paid && order.couponId > 0);
        assertEquals("5025", backend.state().cart(user(), SHOP).get(0).commodityId);
        assertEquals(1, backend.state().cart(user(), SHOP).size());
        assertEquals(order.orderCode, ((ModeOfPaymentActivity) app.current()).getIntent().getStringExtra("orderCode"));
    }

    @Test
    public void couponArithmeticFixedReductionAndDiscount() throws Exception {
        at(10, 0);
        synchronized (backend.state()) {
            State.HeldCoupon tenth = new State.HeldCoupon();   // 人民广场店9折券, 满50
            tenth.id = 77;
            tenth.couponId = 3;
            tenth.endTime = System.currentTimeMillis() + State.DAY;
            user().coupons.add(tenth);
            State.HeldCoupon big = new State.HeldCoupon();   // 满100减20: not for 63.20
            big.id = 78;
            big.couponId = 9;
            big.endTime = tenth.endTime;
            user().coupons.add(big);
            // Coupon definition 9 is added as a map, the form in which the backend keeps its
            // coupon list. Its amountFull of 100 is above 63.20, so it lands on the unusable tab.
            backend.state().coupons.add(new java.util.HashMap<>(java.util.Map.of("id", 9, "couponName", "满100减20元",
                    "couponRuleType", 1, "amountFull", 100, "reduceAmount", 20)));
        }
        putInCart("5002", 4);   // 63.20
        logIn();
        settle();
        // The default first-order coupon applies: 63.20 − 10.00 = 53.20.
        assertEquals("¥53.20", app.text(R.id.tv_total_money));
        app.click("优惠券");
        app.waitForActivity(MyCouponActivity.class);
        app.waitForText("人民广场店9折券");
        app.click("满100减20元");   // the unusable tab's: not picked
        assertTrue(app.current() instanceof MyCouponActivity);
        app.click("人民广场店9折券");
        app.waitForActivity(OrderConfirmationActivity.class);
        assertEquals("-¥6.32", app.text(R.id.tv_coupon_deduction));   // 63.20 - 90% of it
        // 63.20 − 6.32 = 56.88.
        assertEquals("¥56.88", app.text(R.id.tv_total_money));
        app.click("优惠券");
        app.waitForText("满39减5元");
        app.click("满39减5元");
        app.waitForActivity(OrderConfirmationActivity.class);
        assertEquals("-¥5.00", app.text(R.id.tv_coupon_deduction));   // back from 63.20, then 5 off
        // 63.20 − 5.00 = 58.20. The submitted order must record the same couponAmount and
        // payAmount.
        assertEquals("¥58.20", app.text(R.id.tv_total_money));
        app.click("提交订单");
        app.waitForActivity(ModeOfPaymentActivity.class);
        assertEquals(5, lastOrder().couponAmount, 0.001);
        assertEquals(58.2, lastOrder().payAmount, 0.001);
    }

    @Test
    public void pointsAreClampedToTheAvailableAndToTheOrder() throws Exception {
        at(10, 0);
        putInCart("5002", 3);   // 47.40, 37.40 after the default coupon; the user has 304 points at 100 a yuan
        logIn();
        settle();
        // Ticking the points box fills in all 304 points, worth 3.04, so 37.40 − 3.04 = 34.36.
        app.click(R.id.activity_order_confirmation_cb_integral);
        EditText points = app.current().findViewById(R.id.activity_order_confirmation_et_integral);
        assertEquals("304", points.getText().toString());
        assertEquals("¥34.36", app.text(R.id.tv_total_money));
        // 999 is above the 304 held, so the field is clamped back to 304.
        points.setText("999");
        assertEquals("304", points.getText().toString());
        // 100 points are worth 1.00, so 37.40 − 1.00 = 36.40.
        points.setText("100");
        assertEquals("¥36.40", app.text(R.id.tv_total_money));
        // Leaving confirmation returns to the cart. The points set next are read when confirmation
        // opens again.
        app.current().finish();
        app.idle();

        synchronized (backend.state()) {
            user().points = 5000;
        }
        // Back on the cart, 3 × 15.80 = 47.40 is still checked, so 结算 can be pressed again.
        app.waitFor("cart", () -> app.current() instanceof MainActivity && "47.40".equals(app.text(R.id.tv_total_money)));
        app.click("结算");
        app.waitForActivity(OrderConfirmationActivity.class);
        app.click("优惠券");
        app.waitForText("满39减5元");
        app.click("满39减5元");
        app.waitForActivity(OrderConfirmationActivity.class);
        app.click(R.id.activity_order_confirmation_cb_integral);
        points = app.current().findViewById(R.id.activity_order_confirmation_et_integral);
        // With the 5-off coupon the amount is 42.40. 9999 is therefore clamped to 4240, the whole
        // amount at 100 points a yuan, which is below the 5000 held.
        points.setText("9999");
        assertEquals("4240", points.getText().toString());
        app.click("优惠券");   // a bigger coupon: the points are clamped again to the new amount
        app.waitForText("新人首单立减10元");
        app.click("新人首单立减10元");
        app.waitForActivity(OrderConfirmationActivity.class);
        // The 10-off coupon lowers the amount to 37.40, so the 4240 already entered is cut to 3740
        // and nothing is left to pay.
        assertEquals("3740", points.getText().toString());
        assertEquals("¥0.00", app.text(R.id.tv_total_money));
        app.click("提交订单");
        // A zero amount goes straight to the result page without the payment screen. The order is
        // stored paid with payType 4 and status 2, and 5000 − 3740 = 1260 points remain.
        app.waitForActivity(PayForResultsActivity.class);
        app.waitForText("支付成功，我们将尽快为您发货");
        State.Order order = lastOrder();
        assertTrue(order.paid && order.payType == 4 && order.orderStatus == 2);
        assertEquals(3740, order.integral);
        assertEquals(1260, user().points);
    }

    @Test
    public void closedTodayMissingTimeOrAddressAndAnotherShopsAddress() throws Exception {
        // Clock at 20:00 today: today shows as 已打烊, and only tomorrow's slots can be chosen.
        String tomorrow = at(20, 1);
        synchronized (backend.state()) {
            // A second address belonging to shop 1003. Choosing it triggers the question about
            // switching shops.
            State.Address far = new State.Address();
            far.id = "8002";
            far.shopId = "1003";
            far.poiTitle = "陆家嘴";
            far.address = "2号楼";
            far.receiveMan = "李四";
            far.mobile = "13900000000";
            user().addresses.add(far);
        }
        putInCart("5002", 3);
        logIn();
        // Clearing the logged-in user's default address makes confirmation open with no address.
        App.getInstance().getBaseData().getUser().setDefaultAddress(null);
        settle();
        assertEquals("请选择收货时间", app.text(R.id.tv_delivery_time));
        assertEquals("请选择收货地址", app.text(R.id.tv_shipping_address));
        // The time is checked before the address, so the first submit asks for the time.
        app.click("提交订单");
        assertEquals("请选择配送时间", app.toast());
        app.click("送货时间");
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("今天", "已打烊", tomorrow)));
        // 确定 with only the closed day on offer keeps the placeholder text.
        app.click("确定");
        assertEquals("请选择收货时间", app.text(R.id.tv_delivery_time));
        app.click("送货时间");
        app.click(tomorrow);
        app.click("17:00-19:00");
        app.click("确定");
        app.click("提交订单");
        assertEquals("请选择配送地址", app.toast());

        app.click("请选择收货地址");
        app.waitForActivity(AddressSelectActivity.class);
        app.waitForText("陆家嘴");
        // Chosen from confirmation, the address list shows the user's addresses but no
        // current-location entry.
        assertFalse(app.texts().contains("当前定位"));
        app.click("人民广场");
        app.waitForActivity(OrderConfirmationActivity.class);
        assertEquals("人民广场1号楼101室", app.text(R.id.tv_shipping_address));

        // Tapping the shown address opens the list again.
        app.click("人民广场1号楼101室");
        app.waitForText("陆家嘴");
        app.click("陆家嘴");
        app.waitForText("您选择的地址不在该店配送范围内，是否切换门店！");
        // Confirming the switch makes 1003 the chosen shop and moves the cart row there with its
        // quantity. No order is created.
        app.click("确定");
        app.waitForActivity(MainActivity.class);
        assertEquals("1003", App.getInstance().getShopId());
        List<State.CartRow> moved = backend.state().cart(user(), "1003");
        assertEquals("5002", moved.get(0).commodityId);
        assertEquals(3, moved.get(0).quantity);
        assertTrue(backend.state().orders.isEmpty());
    }
}
