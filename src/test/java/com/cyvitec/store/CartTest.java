/*
 * Robolectric tests of the cart tab against the backend. Each test seeds rows with putInCart, logs
 * in and opens the tab through openCart. It then drives the screen through AppDriver and checks
 * two things: the texts shown and the rows kept in backend.state(). Changes written straight into
 * the state, such as a new quantity or a commodity going out of stock, appear only after the
 * screen asks again (pull to refresh, the empty view's tap, 全选 or 结算). Checking and quantity
 * changes are answered by the backend, so results are awaited with app.waitFor rather than
 * asserted at once.
 */
package com.cyvitec.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvitec.store.activity.MainActivity;
import com.cyvitec.store.activity.OrderConfirmationActivity;
import com.mixiaoxiao.smoothcompoundbutton.SmoothRadioButton;

import org.junit.Test;
import org.robolectric.annotation.Config;

import storebackend.State;

/** The cart tab: rows, checking, quantities, deleting and checkout; a tall screen shows every row. */
@Config(qualifiers = "h1600dp")
public class CartTest extends AppTest {

    /** Logs in, starts the app and opens the cart tab; waits until it shows the text and every answer is in. */
    private void openCart(String shown) throws Exception {
        // Login comes before startApp, so the tab loads the seeded user's cart. waitForAnswers
        // lets the pending requests settle before the test reads the screen.
        logIn();
        startApp();
        app.click("购物车");
        app.waitForText(shown);
        app.waitForAnswers();
    }

    /**
     * Reads the live cart while holding the state's monitor. null means the row is gone, which the
     * delete tests rely on.
     */
    private State.CartRow row(String commodityId) {
        synchronized (backend.state()) {
            for (State.CartRow row : backend.state().cart(user(), SHOP)) {
                if (row.commodityId.equals(commodityId)) {
                    return row;
                }
            }
            return null;
        }
    }

    @Test
    public void cartTabShowsGroupsTotalsTipAndBadge() throws Exception {
        putInCart("5002", 2);   // 15.8 each
        putInCart("5013", 1);   // 满2箱减5元, one short
        putInCart("5025", 1);   // comes with a gift
        putInCart("5006", 1);   // sold out: invalid
        openCart("阿克苏冰糖心苹果");
        for (String text : new String[]{"满2箱减5元，还差1箱", "智利车厘子", "秘鲁蓝莓", "数量：1盒", "失效商品",
                "蛇果", "清空失效商品", "已满39元，免运费", "￥91.50", "￥19.90"}) {
            assertTrue(text + " in " + app.texts(), app.texts().contains(text));
        }
        // 111.40 is made up of 2 × 15.80 for 5002 plus the two other valid rows; the sold-out 5006
        // adds nothing. The badge still counts every row's quantity: 2 + 1 + 1 + 1 = 5.
        assertEquals("111.40", app.text(R.id.tv_total_money));
        assertEquals("0.00", app.text(R.id.tv_have_discount));
        assertEquals("5", app.text(R.id.include_menu_tv_total));

        // the 满减 is met by a second box: pulled down, the cart shows the reduction
        synchronized (backend.state()) {
            row("5013").quantity = 2;
        }
        // The quantity was changed only in the state, so the screen needs a refresh to pick it up.
        // The test drives this through the list's swipe layout.
        app.pullToRefresh(app.current().findViewById(R.id.swipeLayout));
        app.waitForText("满2箱减5元，已减5元");
        // A second 5013 box at 19.90 raises the goods to 131.30. Less the 5.00 reduction that
        // gives 126.30, and the badge rises from 5 to 6.
        assertEquals("126.30", app.text(R.id.tv_total_money));
        assertEquals("5.00", app.text(R.id.tv_have_discount));
        assertEquals("6", app.text(R.id.include_menu_tv_total));
    }

    @Test
    public void emptyCartShowsEmptyViewAndRefreshesOnTap() throws Exception {
        openCart("购物车还是空的");
        // An empty cart leaves the badge text empty rather than showing 0.
        assertEquals("", app.text(R.id.include_menu_tv_total));
        putInCart("5003", 3);
        // Tapping the empty view reloads the cart. The row added after the tab opened then
        // appears, and the badge shows its quantity of 3.
        app.click("点击刷新");
        app.waitForText("烟台苹果");
        assertEquals("3", app.text(R.id.include_menu_tv_total));
    }

    @Test
    public void checkingRowsAndAllIsKeptByTheBackend() throws Exception {
        putInCart("5002", 2);
        putInCart("5003", 1);
        openCart("烟台苹果");
        // 2 × 15.80 for 5002 plus 9.90 for 5003 gives 41.50.
        assertEquals("41.50", app.text(R.id.tv_total_money));
        app.click(app.row("阿克苏冰糖心苹果"), R.id.smoothRadioButton);
        // The total drops to 5003's 9.90 only after the backend answers the uncheck, so the test
        // waits and then reads the stored flag.
        app.waitFor("unchecked", () -> "9.90".equals(app.text(R.id.tv_total_money)));
        assertEquals(0, row("5002").checked);
        // 全选 toggles. With one row unchecked, it checks every row (41.50). Pressed again, it
        // unchecks them all (0.00). The backend keeps each row's flag.
        app.click("全选");
        app.waitFor("all checked", () -> "41.50".equals(app.text(R.id.tv_total_money)));
        assertEquals(1, row("5002").checked);
        app.click("全选");
        app.waitFor("none checked", () -> "0.00".equals(app.text(R.id.tv_total_money)));
        assertEquals(0, row("5002").checked + row("5003").checked);
    }

    @Test
    public void selectAllFollowsTheRowsItCovers() throws Exception {
        putInCart("5002", 1);
        putInCart("5003", 1);
        putInCart("5006", 1);   // invalid rows never count
        openCart("烟台苹果");
        SmoothRadioButton all = app.view("全选");
        // Both valid rows are checked, so 全选 shows checked even though the invalid 5006 is in the
        // cart.
        assertTrue(all.isChecked());
        app.click(app.row("烟台苹果"), R.id.smoothRadioButton);
        // With 5003's 9.90 unchecked, only 5002's 15.80 is left.
        app.waitFor("one unchecked", () -> "15.80".equals(app.text(R.id.tv_total_money)));
        assertEquals(0, row("5003").checked);
        assertFalse(all.isChecked());
        app.click(app.row("烟台苹果"), R.id.smoothRadioButton);
        app.waitFor("checked again", () -> row("5003").checked == 1 && all.isChecked());

        // only invalid rows left: nothing to check
        app.click("删除");
        app.click("确定");
        app.waitFor("deleted", () -> !app.texts().contains("烟台苹果"));
        assertTrue(app.texts().contains("清空失效商品"));
        assertFalse(all.isChecked());
        // an empty cart: the button falls back unchecked and nothing is asked
        app.click("清空失效商品");
        app.click("确定");
        app.waitForText("购物车还是空的");
        app.click("全选");
        assertFalse(all.isChecked());
        assertTrue(backend.state().cart(user(), SHOP).isEmpty());
    }

    @Test
    public void plusAndMinusChangeTheQuantity() throws Exception {
        putInCart("5002", 2);
        openCart("阿克苏冰糖心苹果");
        app.click(app.row("阿克苏冰糖心苹果"), R.id.iv_add);
        // 3 × 15.80 = 47.40 after the plus, and 2 × 15.80 = 31.60 after the minus. The badge
        // follows the quantity.
        app.waitFor("3", () -> row("5002").quantity == 3 && "47.40".equals(app.text(R.id.tv_total_money)));
        assertEquals("3", app.text(R.id.include_menu_tv_total));
        app.click(app.row("阿克苏冰糖心苹果"), R.id.iv_Reduction);
        app.waitFor("2", () -> row("5002").quantity == 2 && "31.60".equals(app.text(R.id.tv_total_money)));
    }

    @Test
    public void quantityLimitsOfCountedAndWeighedCommodities() throws Exception {
        synchronized (backend.state()) {
            State.Commodity ribs = backend.state().commodity("5031");
            // These settings turn 5031 into a weighed commodity with quantity in grams. The sale
            // weight of 500 g is its floor, and sellWeightRange sets the 100 g step.
            ribs.sellWeight = 500;
            ribs.sellWeightRange = 100;
        }
        putInCart("5003", 999);
        putInCart("5002", 1);
        putInCart("5031", 500);
        putInCart("5001", 2);   // 每人限购2件
        openCart("猪肋排");
        assertTrue(app.texts().contains("500g"));
        // counted: no more than 999, no fewer than 1 (refused by the fragment, nothing is asked)
        app.click(app.row("烟台苹果"), R.id.iv_add);
        app.click(app.row("阿克苏冰糖心苹果"), R.id.iv_Reduction);
        // weighed: not below the sale weight; up by its step
        app.click(app.row("猪肋排"), R.id.iv_Reduction);
        // These are read straight after the clicks with no wait. That only works because refused
        // changes send no request, so the rows must already be as they were.
        assertEquals(999, row("5003").quantity);
        assertEquals(1, row("5002").quantity);
        assertEquals(500, row("5031").quantity);
        // 500 g plus the 100 g step gives 600 g.
        app.click(app.row("猪肋排"), R.id.iv_add);
        app.waitForText("600g");
        assertEquals(600, row("5031").quantity);
        // the backend keeps a commodity's purchase limit
        app.click(app.row("红富士苹果"), R.id.iv_add);
        app.waitForToast("每人限购2件");
        assertEquals(2, row("5001").quantity);
        // weighed: not above 999999 g
        synchronized (backend.state()) {
            // 999950 + 100 would exceed 999999, so the next plus must be refused and the row kept
            // at 999950.
            row("5031").quantity = 999950;
        }
        // Pressing 全选 makes the cart ask the backend again, which brings in the quantity written
        // directly into the state.
        app.click("全选");
        app.waitForText("999950g");
        app.click(app.row("猪肋排"), R.id.iv_add);
        assertEquals(999950, row("5031").quantity);
    }

    @Test
    public void deleteCheckedRowsAndClearInvalidOnesAfterConfirming() throws Exception {
        putInCart("5002", 1);
        putInCart("5003", 1);
        putInCart("5006", 1);
        openCart("烟台苹果");
        app.click(app.row("烟台苹果"), R.id.smoothRadioButton);
        app.waitFor("unchecked", () -> "15.80".equals(app.text(R.id.tv_total_money)));
        // Only the checked 5002 is deleted. Answering 取消 first leaves all three rows in the state.
        app.click("删除");
        app.waitForText("您确定要删除已选中商品？");
        app.click("取消");
        assertEquals(3, backend.state().cart(user(), SHOP).size());
        app.click("删除");
        app.click("确定");
        app.waitFor("deleted", () -> row("5002") == null && !app.texts().contains("阿克苏冰糖心苹果"));
        // Clearing invalid rows removes only 5006 and leaves the unchecked 5003 in place.
        app.click("清空失效商品");
        app.waitForText("确定清除失效商品？");
        app.click("确定");
        app.waitFor("cleared", () -> row("5006") == null && !app.texts().contains("失效商品"));
        assertTrue(app.texts().contains("烟台苹果"));
    }

    @Test
    public void settleSaysWhatIsMissingOrOpensTheConfirmation() throws Exception {
        // With no past orders, the first-order coupon is the default at confirmation.
        noOrdersYet();
        putInCart("5002", 3);
        putInCart("5003", 1);
        openCart("烟台苹果");
        // Every row starts checked, so one press of 全选 unchecks both. 结算 with nothing checked is
        // then refused with a toast, and the screen does not change.
        app.click("全选");
        app.waitFor("none checked", () -> "0.00".equals(app.text(R.id.tv_total_money)));
        app.click("结算");
        assertEquals("请选择商品", app.toast());

        // 5003 is checked (9.90) and then taken out of stock in the state. 结算 is refused, and the
        // reload lists 5003 among the invalid rows.
        app.click(app.row("烟台苹果"), R.id.smoothRadioButton);
        app.waitFor("checked", () -> "9.90".equals(app.text(R.id.tv_total_money)));
        synchronized (backend.state()) {
            backend.state().commodity("5003").inStock = false;
        }
        app.click("结算");
        app.waitForToast("部分商品已售罄或下架，请重新选择");
        app.waitForText("失效商品");
        assertTrue(app.current() instanceof MainActivity);

        // 5002 (3 × 15.80 = 47.40) is now the only valid checked row, so the confirmation counts 3
        // pieces and shows 47.40 − 10.00.
        app.click(app.row("阿克苏冰糖心苹果"), R.id.smoothRadioButton);
        app.waitFor("checked", () -> "47.40".equals(app.text(R.id.tv_total_money)));
        app.click("结算");
        app.waitForActivity(OrderConfirmationActivity.class);
        app.waitForText("…共3件");
        assertEquals("¥37.40", app.text(R.id.tv_total_money));   // 47.40 less the default coupon
    }
}
