// Stand-in for the store's backend: the coupons a user holds (templates in State.coupons): the user's lists by status,
// and which of them an order can use and what they take off.
package storebackend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Coupons {

    private Coupons() {
    }

    static void register(StoreBackend b) {
        b.on("/v1/xsShop/xsCouponUser/queryUserCouponList", Coupons::list);
    }

    /** [Coupon] of status 0 unused (still valid), 1 used, 2 expired (unused), page pageNo of pageSize, soonest end first. */
    static Object list(Http.Req r) {
        State s = r.state;
        int status = r.intParam("status", 0);
        List<State.HeldCoupon> held = new ArrayList<>();
        for (State.HeldCoupon coupon : r.user().coupons) {
            int couponStatus = coupon.used ? 1 : coupon.endTime < s.now() ? 2 : 0;
            if (couponStatus == status) {
                held.add(coupon);
            }
        }
        Collections.sort(held, new Comparator<State.HeldCoupon>() {
            @Override
            public int compare(State.HeldCoupon a, State.HeldCoupon b) {
                return Long.compare(a.endTime, b.endTime);
            }
        });
        List<Object> rows = new ArrayList<>();
        for (State.HeldCoupon coupon : held) {
            rows.add(json(s, coupon));
        }
        return Http.page(rows, r.intParam("pageNo", 1), Math.max(1, r.intParam("pageSize", 10))).data;
    }

    static Map<String, Object> template(State s, int couponId) {
        for (Map<String, Object> template : s.coupons) {
            if (((Number) template.get("id")).intValue() == couponId) {
                return template;
            }
        }
        throw new IllegalStateException("no coupon " + couponId);
    }

    static double number(Map<String, Object> template, String key) {
        Object value = template.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    /** bean.MyCouponBean: id is the held coupon's; couponRuleType 1 takes reduceAmount off, else pays discount percent. */
    static Map<String, Object> json(State s, State.HeldCoupon coupon) {
        Map<String, Object> t = template(s, coupon.couponId);
        List<Object> scope = null;
        List<?> shops = (List<?>) t.get("shops");
        if (number(t, "shopScopeType") != 0 && shops != null) {
            scope = new ArrayList<>();
            for (Object id : shops) {
                State.Shop shop = s.shop(String.valueOf(id));
                scope.add(Json.obj("shopName", shop == null ? String.valueOf(id) : shop.shopName));
            }
        }
        return Json.obj("id", coupon.id, "couponName", t.get("couponName"), "couponRuleType", (int) number(t, "couponRuleType"),
                "reduceAmount", number(t, "reduceAmount"), "discount", (int) number(t, "discount"),
                "amountFull", number(t, "amountFull"), "beginTime", coupon.beginTime, "endTime", coupon.endTime,
                "firstOrderStatus", (int) number(t, "firstOrderStatus"), "scopeList", scope);
    }

    /** Unused and within its dates. */
    static boolean valid(State s, State.HeldCoupon coupon) {
        return !coupon.used && coupon.beginTime <= s.now() && s.now() <= coupon.endTime;
    }

    /** Why a valid coupon cannot be used for goods of goodsAmount at the shop, or null when it can. */
    static String unusable(State s, State.User user, State.HeldCoupon coupon, String shopId, double goodsAmount) {
        Map<String, Object> t = template(s, coupon.couponId);
        List<?> shops = (List<?>) t.get("shops");
        if (number(t, "shopScopeType") != 0 && (shops == null || !shops.contains(shopId))) {
            return "该优惠券不适用于本店";
        }
        if (goodsAmount < number(t, "amountFull")) {
            return "未满" + Carts.fmt(number(t, "amountFull")) + "元";
        }
        if (number(t, "firstOrderStatus") == 1) {
            for (State.Order order : s.orders) {
                if (user.id.equals(order.userId) && order.orderStatus != 0) {
                    return "仅限首单使用";
                }
            }
        }
        return null;
    }

    /**
     * What the coupon takes off orderAmount, as the app reckons it: rule 1 reduceAmount (at most the amount), else
     * orderAmount - discount * orderAmount / 100; to the cent.
     */
    static double amount(State s, State.HeldCoupon coupon, double orderAmount) {
        Map<String, Object> t = template(s, coupon.couponId);
        BigDecimal order = BigDecimal.valueOf(orderAmount);
        BigDecimal off = number(t, "couponRuleType") == 1 ? BigDecimal.valueOf(number(t, "reduceAmount")).min(order)
                : order.subtract(order.multiply(BigDecimal.valueOf(number(t, "discount"))).divide(BigDecimal.valueOf(100)));
        return off.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static State.HeldCoupon held(State.User user, int id) {
        for (State.HeldCoupon coupon : user.coupons) {
            if (coupon.id == id) {
                return coupon;
            }
        }
        return null;
    }
}
