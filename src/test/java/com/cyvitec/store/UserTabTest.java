/*
 * Tests the user tab and every screen it opens, on top of AppTest's logIn(), userTab(), startApp()
 * and the shared backend. Each test first shapes the backend's State under its lock, then drives
 * the app and compares what the screens show with that state. Navigation is checked through
 * clickFor() and opened(), which read the intent a click started instead of opening the screen.
 * bills(), count(), shown() and pick() serve the points screen; rows(), message() and
 * openAndBack() serve the message list; code() decodes the card's QR image so it can be compared
 * with memberCode().
 */
package com.cyvitec.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvitec.store.activity.AddressListActivity;
import com.cyvitec.store.activity.HtmlActivity;
import com.cyvitec.store.activity.IntegralActivity;
import com.cyvitec.store.activity.LoginActivity;
import com.cyvitec.store.activity.MainActivity;
import com.cyvitec.store.activity.MessageActivity;
import com.cyvitec.store.activity.MessageListActivity;
import com.cyvitec.store.activity.MyCouponActivity;
import com.cyvitec.store.activity.PwdActivity;
import com.cyvitec.store.activity.OrderListActivity;
import com.cyvitec.store.activity.ReturnAfterSaleActivity;
import com.cyvitec.store.activity.SettingActivity;
import com.cyvitec.store.activity.StoreListActivity;
import com.cyvitec.store.activity.VipCardActivity;
import com.cyvitec.store.adapter.IntegralAdapter;
import com.cyvitec.store.bean.Integral;
import com.cyvitec.store.bean.Message;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lonn.core.bean.SelectItem;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import storebackend.Http;
import storebackend.State;

/** The user tab and the screens it opens. */
public class UserTabTest extends AppTest {

    /** Clicks the view of the screen; answers the intent it starts (taken, so the screen is not opened). */
    private Intent clickFor(Activity screen, int id) {
        // The looper is idled after the click so the click's handler has run and its start is
        // recorded before it is read.
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once the looper ran
        // This consumes the recorded start, so each call sees only the intent of its own click. A
        // click that starts nothing ends the test here.
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The target must be a screen of the app's own package, not another app.
        assertEquals(screen.getPackageName(), intent.getComponent().getPackageName());
        return intent;
    }

    private Class<?> opened(Activity screen, int id) throws ClassNotFoundException {
        // The class is loaded from the intent's class name so callers can compare it with a class
        // literal.
        return Class.forName(clickFor(screen, id).getComponent().getClassName());
    }

    @Test
    public void userTabShowsTheUsersCountsAndOpensEachEntry() throws Exception {
        noOrdersYet();
        logIn();
        // Backend state is always written while holding the state object's monitor, so a write
        // does not interleave with other code using the same lock.
        synchronized (backend.state()) {
            user().points = 520;
        }
        // The assertions below tie these four orders to the badges: two of the first kind give "2"
        // on the to-pay badge, one of the second kind gives "1" on transit, and the kind-4 order
        // shows on none, leaving the third badge empty.
        addOrder(1, 0);
        addOrder(1, 0);
        addOrder(2, 0);
        addOrder(4, 0);
        MainActivity main = userTab();
        app.waitForText("会员积分：520");
        assertTrue(app.texts().contains(PHONE));
        assertEquals("2", app.text(R.id.fragment_user_tv_red_pay));
        assertEquals("1", app.text(R.id.fragment_user_tv_red_transit));
        assertEquals("", app.text(R.id.fragment_user_tv_red_transiting));
        // The message badge is polled rather than read at once. Three is the count of unread
        // messages in the backend's starting state, the three starred rows the message tests
        // expect.
        app.waitFor("the unread badge", () -> "3".equals(app.text(R.id.fragment_user_tv_red_msg)));

        int[] orders = {R.id.fragment_user_rl_order_all, R.id.fragment_user_rl_order_pay,
                R.id.fragment_user_rl_order_transit, R.id.fragment_user_rl_order_transiting};
        // Entry i opens OrderListActivity with the extra "tab" equal to i, from 0 for all orders
        // to 3. The default of -1 makes a missing extra fail.
        for (int tab = 0; tab < 4; tab++) {
            Intent intent = clickFor(main, orders[tab]);
            assertEquals(OrderListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tab, intent.getIntExtra("tab", -1));
        }
        assertEquals(ReturnAfterSaleActivity.class, opened(main, R.id.fragment_user_rl_order_aftersale));
        Intent coupons = clickFor(main, R.id.fragment_user_rl_coupon);
        assertEquals(MyCouponActivity.class.getName(), coupons.getComponent().getClassName());
        // getBooleanExtra's default of false means a missing extra fails this assertion.
        assertTrue(coupons.getBooleanExtra("MyCouponType", false));
        assertEquals(StoreListActivity.class, opened(main, R.id.fragment_user_rl_store));
        assertEquals(AddressListActivity.class, opened(main, R.id.fragment_user_rl_address));
        Intent rules = clickFor(main, R.id.fragment_user_rl_aboutAfter);
        assertEquals(HtmlActivity.class.getName(), rules.getComponent().getClassName());
        // The intent carries this fixed address; the URL the WebView then loads for the same entry
        // is checked in WebAndUpdateTest.
        assertEquals("http://static.store.example/return-rules.html", rules.getStringExtra("url"));
        assertEquals(SettingActivity.class, opened(main, R.id.fragment_user_rl_setting));
        assertEquals(MessageListActivity.class, opened(main, R.id.fragment_user_rl_message));
        assertEquals(IntegralActivity.class, opened(main, R.id.fragment_user_tv_integral));
        assertEquals(VipCardActivity.class, opened(main, R.id.fragment_user_iv_vip));
    }

    /** The bills of the points screen's list. */
    private List<Integral> bills(IntegralActivity screen) {
        // Reads the adapter's data list, so the count covers every loaded bill, not only the rows
        // laid out.
        RecyclerView list = screen.findViewById(R.id.activity_integral_rv_list);
        return ((IntegralAdapter) list.getAdapter()).getData();
    }

    /** The backend's bills of the user since daysAgo days, income (sign 1) or expense (-1). */
    private int count(int daysAgo, int sign) {
        int n = 0;
        for (State.Bill bill : user().bills) {
            // A bill counts when it is at most daysAgo days old and its sign matches. A zero bill
            // has signum 0, so it counts for neither sign.
            n += bill.daysAgo <= daysAgo && Integer.signum(bill.integral) == sign ? 1 : 0;
        }
        return n;
    }

    @Test
    public void pointsShowTheBillsPagedByTabAndRangeAndTheRules() throws Exception {
        logIn();
        userTab();
        // The label carries the user's balance from the backend's starting state and is also the
        // text that opens the points screen.
        app.waitForText("会员积分：304");
        app.click("会员积分：304");
        IntegralActivity points = app.waitForActivity(IntegralActivity.class);
        assertEquals("304", app.text(R.id.activity_integral_tv_integral));
        assertEquals("100积分可抵扣1元", app.text(R.id.activity_integral_tv_prompt));
        // income of the last month: a page of 10, then the rest when the list reaches its end
        app.waitFor("the first page", () -> bills(points).size() == 10);
        // The backend holds 11 income bills within 30 days, one more than a page of 10, so exactly
        // one more bill must arrive on the second page.
        assertEquals(11, count(30, 1));
        RecyclerView list = points.findViewById(R.id.activity_integral_rv_list);
        // Scrolling to the last loaded row is what asks for the next page; the arriving 11th bill,
        // at index 10, is worth 20.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.waitFor("the second page", () -> bills(points).size() == 11);
        assertEquals(20, bills(points).get(10).getIntegral());

        app.click("支出");
        // The expected size comes from the backend's own 30-day expense count, so the assertion
        // follows the state rather than a fixed number; the first row is -30.
        app.waitFor("the expenses", () -> bills(points).size() == count(30, -1));
        assertEquals(-30, bills(points).get(0).getIntegral());

        app.click("积分规则");
        HtmlActivity rules = app.waitForActivity(HtmlActivity.class);
        // Unlike the return-rules extra above, the rules page is loaded from the backend's base
        // URL.
        assertEquals(backend.url() + "/xs/member-integral-rules.html",
                shadowOf((WebView) rules.findViewById(R.id.activity_html_wv_webView)).getLastLoadedUrl());
    }

    /** The integrals of the list, as the screen shows them. */
    private String shown(IntegralActivity screen) {
        // Joins the integrals with spaces and trims the end, so bills of -30, -100 and -50 give
        // "-30 -100 -50", and an empty list gives "".
        StringBuilder out = new StringBuilder();
        for (Integral bill : bills(screen)) {
            out.append(bill.getIntegral()).append(' ');
        }
        return out.toString().trim();
    }

    /** Picks the range of the filter's popup (open; its list lays out only its first rows). */
    private void pick(String title) {
        // The popup is the one the app opened most recently, so the filter's popup must be the
        // last one shown.
        ListView ranges = shadowOf(App.getInstance()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_integral_select_listView);
        for (int i = 0; i < ranges.getCount(); i++) {
            if (((SelectItem) ranges.getItemAtPosition(i)).getTitle().equals(title)) {
                // Clicks by adapter position with a null view, so a row that is not laid out can
                // still be picked; a title matching no row clicks nothing.
                ranges.performItemClick(null, i, i);
            }
        }
        app.idle();
    }

    @Test
    public void pointsFilterResetsPerTabAndReloadsOnlyForAnotherRange() throws Exception {
        logIn();
        // Opens the points screen directly instead of through the user tab; it starts on the
        // income tab.
        IntegralActivity points = (IntegralActivity) app.start(new Intent(App.getInstance(), IntegralActivity.class));
        app.waitFor("the income", () -> bills(points).size() == 10);
        app.click("支出");
        // In the default range the expense tab shows a single bill, -30.
        app.waitFor("the expenses", () -> shown(points).equals("-30"));

        app.click("最近一个月");
        ListView ranges = shadowOf(App.getInstance()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_integral_select_listView);
        // The list has two fixed ranges first, then one row per year, from the current year at
        // index 2 down to the earliest year listed, which the last assertion pins.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(2 + year - 2018, ranges.getCount());
        assertEquals("最近半年", ((SelectItem) ranges.getItemAtPosition(1)).getTitle());
        assertEquals(String.valueOf(year), ((SelectItem) ranges.getItemAtPosition(2)).getTitle());
        assertEquals("2019", ((SelectItem) ranges.getItemAtPosition(ranges.getCount() - 1)).getTitle());
        app.click("最近半年");
        // Half a year holds three expenses, shown in this order.
        app.waitFor("half a year", () -> shown(points).equals("-30 -100 -50"));

        // A new expense of -7 is added on the backend only; the next steps show the list stays as
        // it is until the range actually changes.
        synchronized (backend.state()) {
            backend.state().addBill(user(), "积分抵扣", "订单抵扣", -7);
        }
        // The first click opens the popup from the range label and the second picks the range
        // already chosen; no reload follows, so the -7 is still missing.
        app.click("最近半年");
        app.click("最近半年");
        assertEquals("-30 -100 -50", shown(points));
        // Reopens the popup so pick() finds it as the latest one.
        app.click("最近半年");
        pick("2019");
        // No bills fall in the picked year, so the list empties and the screen toasts the no-more
        // text.
        app.waitFor("no bills of 2019", () -> bills(points).isEmpty());
        assertEquals("没有更多了", app.toast());
        app.click("2019");
        app.click("最近一个月");
        // Choosing the month range again reloads, and the -7 added above now comes first, ahead of
        // -30.
        app.waitFor("the new bill", () -> shown(points).equals("-7 -30"));

        app.click("收入");
        // Switching tabs resets the range label to the month range, and the list reloads with
        // positive bills.
        assertEquals("最近一个月", app.text(R.id.activity_integral_tv_select));
        app.waitFor("the income again", () -> bills(points).size() == 10 && bills(points).get(0).getIntegral() > 0);
    }

    /** The titles of the messages list and whether each shows unread ("*"). */
    private String rows(MessageListActivity screen) {
        // Reads the inner ListView of the pull-to-refresh view and keeps only Message items,
        // skipping any other rows. For example, an unread "A" then a read "B" give "*A,B,".
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.activity_message_list_plv_listView)).getRefreshableView();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Message) {
                Message message = (Message) list.getItemAtPosition(i);
                // Any status other than 1 is shown as unread here.
                out.append(message.getStatus() != 1 ? "*" : "").append(message.getTitle()).append(',');
            }
        }
        return out.toString();
    }

    private State.Message message(String title) {
        for (State.Message message : user().messages) {
            if (message.title.equals(title)) {
                return message;
            }
        }
        // Fails the test when the user has no message with that title.
        throw new AssertionError(title);
    }

    @Test
    public void messagesPageRefreshAndOpenAnUnreadOne() throws Exception {
        logIn();
        userTab();
        app.waitFor("the unread badge", () -> "3".equals(app.text(R.id.fragment_user_tv_red_msg)));
        app.click(R.id.fragment_user_rl_message);
        MessageListActivity list = app.waitForActivity(MessageListActivity.class);
        // split drops the trailing empty string, so the length equals the number of rows.
        app.waitFor("the first page", () -> rows(list).split(",").length == 10);
        assertTrue(rows(list).startsWith("*门店通知,*限时特价,积分到账提醒,*优惠券即将过期,"));
        PullToRefreshListView pull = list.findViewById(R.id.activity_message_list_plv_listView);
        // A long drag up on the pull view, past the end of the list, loads the second page, making
        // 12 rows: ten, then two.
        app.drag(pull, -3000);
        app.waitFor("the second page", () -> rows(list).endsWith("会员日预告,积分到账提醒,欢迎加入鲜果生活,"));
        assertEquals(12, rows(list).split(",").length);

        synchronized (backend.state()) {
            // The message is marked read only on the backend; the list keeps its star until it
            // reloads.
            message("限时特价").status = 1;
        }
        // The first drag moves the inner list, the second pulls the outer view down to refresh.
        // The refresh reloads only the first page, so there are 10 rows again, now with the
        // backend's changed status.
        app.drag(pull.getRefreshableView(), 3000);
        app.drag(pull, 600);
        app.waitFor("the refreshed page", () -> rows(list).startsWith("*门店通知,限时特价,"));
        assertEquals(10, rows(list).split(",").length);

        // Opening the unread notice shows its body and makes the app report it read to the
        // backend, which is polled below.
        app.click("门店通知");
        app.waitForActivity(MessageActivity.class);
        assertTrue(app.texts().contains("人民广场店今日18点后新鲜蔬菜8折。"));
        app.waitFor("the read on the backend", () -> message("门店通知").status == 1);
        // Right after the message closes, the list shows that row without its star.
        app.current().finish();
        app.idle();
        assertTrue(rows(list).startsWith("门店通知,限时特价,积分到账提醒,*优惠券即将过期,"));
        app.back();
        // Back on the user tab, the badge drops from 3 to 1: one message was marked read on the
        // backend, one through the app.
        app.waitFor("the unread badge", () -> "1".equals(app.text(R.id.fragment_user_tv_red_msg)));
    }

    /** Taps the row of the message in the list (laid out or not) and comes back from the message. */
    private void openAndBack(MessageListActivity screen, String title) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.activity_message_list_plv_listView)).getRefreshableView();
        // Stops at the first row with that title. If no row matches, nothing is clicked and the
        // wait for MessageActivity fails.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Message && ((Message) list.getItemAtPosition(i)).getTitle().equals(title)) {
                list.performItemClick(null, i, i);
                break;
            }
        }
        app.waitForActivity(MessageActivity.class).finish();
        app.waitForActivity(MessageListActivity.class);
    }

    @Test
    public void onlyAnUnreadMessageIsMarkedAndOnlyWhenTheBackendTookIt() throws Exception {
        logIn();
        MessageListActivity list = (MessageListActivity) app.start(new Intent(App.getInstance(), MessageListActivity.class));
        app.waitFor("the first page", () -> rows(list).startsWith("*门店通知,*限时特价,积分到账提醒,*优惠券即将过期,新人优惠券到账,"));
        synchronized (backend.state()) {
            message("新人优惠券到账").status = 0;
            user().messages.remove(message("限时特价"));
        }
        // Before these steps the backend was made to disagree with the list. The first message is
        // shown read but is unread on the backend, the second is shown unread but no longer exists
        // there, and the third is shown unread and exists.
        openAndBack(list, "新人优惠券到账");
        openAndBack(list, "限时特价");
        openAndBack(list, "优惠券即将过期");
        // Only the third loses its star. The one shown read is not reported, and the missing one
        // keeps its star because the backend did not take the mark.
        app.waitFor("the read", () -> rows(list).startsWith("*门店通知,*限时特价,积分到账提醒,优惠券即将过期,新人优惠券到账,"));
        assertEquals(1, message("优惠券即将过期").status);
        // The message the list showed as read was never reported, so its backend status stays 0.
        assertEquals(0, message("新人优惠券到账").status);
    }

    /** The text of the QR code the card's image shows, or null. */
    private static String code(VipCardActivity card) {
        ImageView image = card.findViewById(R.id.activity_vip_card_iv_code);
        // Null until the image holds a bitmap, so a wait on code() keeps polling.
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Copies all pixels as ARGB ints row by row, with the stride equal to the width, as
        // RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // a pure code (no photo): without the hint zxing misreads about one code in 500
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                    Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
        } catch (Exception e) {
            // Any decode failure becomes an AssertionError carrying its cause.
            throw new AssertionError(e);
        }
    }

    private String memberCode() {
        synchronized (backend.state()) {
            // Read under the lock, because a refresh on the backend replaces the user's code.
            return user().qrCode;
        }
    }

    @Test
    public void vipCardDrawsTheMemberCodeRefreshesItAndShowsTheError() throws Exception {
        logIn();
        startApp();
        app.click("会员码");
        VipCardActivity card = app.waitForActivity(VipCardActivity.class);
        // The card counts as drawn once the decoded image equals the code the backend holds for
        // the user.
        app.waitFor("the member code", () -> memberCode() != null && memberCode().equals(code(card)));
        String first = memberCode();
        // The code is the prefix "XSM" followed by the user's id.
        assertTrue(first.startsWith("XSM" + user().id));
        View error = card.findViewById(R.id.activity_vip_card_rl_error);
        assertFalse(error.isShown());

        card.findViewById(R.id.activity_vip_card_ib_refresh).performClick();
        // The wait needs both a code that differs from the first and an image redrawn with it.
        app.waitFor("a new code", () -> !first.equals(memberCode()) && memberCode().equals(code(card)));

        // From here the member-info endpoint fails with that message, so the next refresh shows
        // the error view and toasts the message.
        backend.on("/v1/xsuser/home/member/info", r -> {
            throw Http.fail("会员码生成失败");
        });
        card.findViewById(R.id.activity_vip_card_ib_refresh).performClick();
        app.waitFor("the error view", error::isShown);
        assertEquals("会员码生成失败", app.toast());
    }

    @Test
    public void settingsShowTheVersionAndOpenPasswordAndAbout() throws Exception {
        logIn();
        userTab();
        app.click("设置");
        app.waitForActivity(SettingActivity.class);
        // "1.0" is the version text the settings screen is expected to show.
        assertTrue(app.texts().contains("1.0"));
        app.click("修改密码");
        // The password screen is only checked to open and is then closed; idle lets settings
        // resume before the next click.
        app.waitForActivity(PwdActivity.class).finish();
        app.idle();
        app.click("关于我们");
        HtmlActivity about = app.waitForActivity(HtmlActivity.class);
        assertEquals(backend.url() + "/xs/about.html",
                shadowOf((WebView) about.findViewById(R.id.activity_html_wv_webView)).getLastLoadedUrl());
    }

    @Test
    public void loggedOutUserPageInvitesToLogIn() throws Exception {
        // There is no logIn() here, so the tab shows no user data: every badge is empty and the
        // points label is hidden.
        MainActivity main = userTab();
        assertTrue(app.texts().contains("点击登录"));
        assertFalse(main.findViewById(R.id.fragment_user_tv_integral).isShown());
        for (int id : new int[]{R.id.fragment_user_tv_red_pay, R.id.fragment_user_tv_red_transit,
                R.id.fragment_user_tv_red_transiting, R.id.fragment_user_tv_red_msg}) {
            assertEquals("", app.text(id));
        }
        // Each of these entries opens LoginActivity instead of its own screen while no one is
        // logged in.
        for (int id : new int[]{R.id.fragment_user_tv_user, R.id.fragment_user_rl_order_pay, R.id.fragment_user_rl_coupon,
                R.id.fragment_user_rl_address, R.id.fragment_user_rl_setting, R.id.fragment_user_rl_message,
                R.id.fragment_user_iv_vip}) {
            assertEquals(LoginActivity.class, opened(main, id));
        }
        // what the code opens without a login check
        assertEquals(StoreListActivity.class, opened(main, R.id.fragment_user_rl_store));
    }
}
