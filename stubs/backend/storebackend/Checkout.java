// Stand-in for the store's backend: checkout. The order confirmation computed from the checked cart rows (freight,
// promotions, the user's coupons, points, delivery dates and times), orders made from them, payment orders for
// Alipay and WeChat and the orders' pay status. The pay channels are billing services: nothing here pays; a test
// marks an order paid with StoreBackend.markPaid, as the channel's notice to the server would.
package storebackend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class Checkout {

    /** the delivery times of a day */
    static final List<String> TIMES = Arrays.asList("09:00-11:00", "11:00-13:00", "13:00-15:00", "15:00-17:00",
            "17:00-19:00", "19:00-21:00");
    /** how many days ahead (after today) delivery can be booked */
    static final int DAYS_AHEAD = 2;
    /** the stand-in pay channels' app ids */
    static final String ALIPAY_APP_ID = "2021000100000001", WECHAT_APP_ID = "wx0000000000000001", WECHAT_MCH_ID = "1900000001";

    private Checkout() {
    }

    static void register(StoreBackend b) {
        b.on("/v1/xsOrder/confirmOrder/freightWithoutCoupon", Checkout::confirm);
        b.on("/v1/xsOrder/createOrder/withoutCouponV2", Checkout::create);
        b.on("/v1/xsOrder/pay/alipay", Checkout::alipay);
        b.on("/v1/xsOrder/pay/wechat", Checkout::wechat);
        b.on("/v1/xsOrder/pay/check/status", r -> order(r).paid);
    }

    /** The checked, valid cart rows priced, with the amounts an order of them has. */
    static final class Quote {
        List<Carts.Line> lines = new ArrayList<>();
        /** goods at list price, after promotions; promotion; freight; goods + freight */
        double listAmount, goods, promotion, freight, orderAmount;
        int totalQuantity;
    }

    /** The quote of cart rows at the shop, or a failure whose text is the tip that stops checkout. */
    static Quote quote(State s, List<State.CartRow> rows, State.Shop shop) {
        List<Carts.Line> all = Carts.lines(s, rows);
        Quote q = new Quote();
        for (Carts.Line line : all) {
            if (!line.valid && line.row.checked == 1) {
                throw Http.fail("部分商品已售罄或下架，请重新选择");
            }
            if (line.checked()) {
                q.lines.add(line);
                q.listAmount += line.listAmount;
                q.totalQuantity += line.commodity.sellWeight > 0 ? 1 : line.row.quantity;
            }
        }
        if (q.lines.isEmpty()) {
            throw Http.fail("请选择商品");
        }
        q.listAmount = Carts.money(q.listAmount);
        q.goods = Carts.goodsAmount(all);
        q.promotion = Carts.discountAmount(all);
        q.freight = q.goods >= shop.freeFreightAmount ? 0 : shop.freight;
        q.orderAmount = Carts.money(q.goods + q.freight);
        return q;
    }

    /**
     * bean.OrderConfirmationBean of the checked rows; orderAmount is before any coupon (the app takes the default
     * coupon off itself). Where checkout cannot go on, only {"tips": why}.
     */
    static Object confirm(Http.Req r) {
        State s = r.state;
        State.User user = r.user();
        State.Shop shop = s.needShop(r.param("shopId"));
        Quote q;
        try {
            q = quote(s, s.cart(user, shop.id), shop);
        } catch (Http.Fail fail) {
            // rows that can no longer be bought stay in the cart unchecked
            for (Carts.Line line : Carts.lines(s, s.cart(user, shop.id))) {
                if (!line.valid) {
                    line.row.checked = 0;
                }
            }
            return Json.obj("tips", fail.getMessage());
        }
        List<Object> rows = new ArrayList<>();
        for (Carts.Line line : q.lines) {
            rows.add(Carts.rowJson(s, line));
        }
        List<Object> usable = new ArrayList<>();
        List<Object> unusable = new ArrayList<>();
        State.HeldCoupon best = null;
        for (State.HeldCoupon coupon : user.coupons) {
            if (!Coupons.valid(s, coupon)) {
                continue;
            }
            if (Coupons.unusable(s, user, coupon, shop.id, q.goods) == null) {
                usable.add(Coupons.json(s, coupon));
                if (best == null || Coupons.amount(s, coupon, q.orderAmount) > Coupons.amount(s, best, q.orderAmount)) {
                    best = coupon;
                }
            } else {
                unusable.add(Coupons.json(s, coupon));
            }
        }
        List<String> today = todayTimes(s);
        return Json.obj("totalQuantity", q.totalQuantity, "freight", q.freight, "orderAmount", q.orderAmount,
                "promotionAmount", q.promotion, "couponAmount", 0.0, "commodityList", rows,
                "defaultCoupon", best == null ? null : Coupons.json(s, best),
                "usableCouponList", usable, "notApplicableCouponList", unusable, "receiveDateList", dates(s, !today.isEmpty()),
                "receiveTimeList", TIMES, "todayTimeList", today,
                "userIntegral", Json.obj("availableIntegral", user.points, "integralToMoneyRatio", user.integralToMoneyRatio,
                        "online", 1),
                "tips", null);
    }

    /** Today's delivery times still to come: those starting after the current hour. Empty: today is closed. */
    static List<String> todayTimes(State s) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(s.now());
        List<String> times = new ArrayList<>();
        for (String time : TIMES) {
            if (Integer.parseInt(time.substring(0, 2)) > now.get(Calendar.HOUR_OF_DAY)) {
                times.add(time);
            }
        }
        return times;
    }

    /** yyyy-MM-dd of today (when it still has times) and the days ahead. */
    static List<String> dates(State s, boolean withToday) {
        List<String> dates = new ArrayList<>();
        for (int day = withToday ? 0 : 1; day <= DAYS_AHEAD; day++) {
            dates.add(State.format(s.now() + day * State.DAY, "yyyy-MM-dd"));
        }
        return dates;
    }

    /**
     * An order of the checked rows (taken out of the cart), with the coupon (couponId) and points (integral) given;
     * answers {"isNeedPay": something is left to pay, "orderCode"}. Points that cover everything pay the order.
     */
    static Object create(Http.Req r) {
        State s = r.state;
        State.User user = r.user();
        State.Shop shop = s.needShop(r.param("shopId"));
        Quote q = quote(s, s.cart(user, shop.id), shop);
        String date = r.need("deliveryDate", "请选择配送时间");
        String time = r.need("deliveryTime", "请选择配送时间");
        List<String> today = todayTimes(s);
        List<String> dates = dates(s, !today.isEmpty());
        if (!dates.contains(date) || !((date.equals(dates.get(0)) && !today.isEmpty()) ? today : TIMES).contains(time)) {
            throw Http.fail("该配送时间不可选，请重新选择");
        }
        String address = r.need("receiveAddress", "请选择配送地址");
        String man = r.need("receiveMan", "请选择配送地址");
        String mobile = r.need("receiveMobile", "请选择配送地址");
        State.HeldCoupon coupon = null;
        int couponId = r.intParam("couponId", 0);
        if (couponId > 0) {
            coupon = Coupons.held(user, couponId);
            if (coupon == null || !Coupons.valid(s, coupon) || Coupons.unusable(s, user, coupon, shop.id, q.goods) != null) {
                throw Http.fail("该优惠券不可用");
            }
        }
        double couponAmount = coupon == null ? 0 : Coupons.amount(s, coupon, q.orderAmount);
        BigDecimal afterCoupon = BigDecimal.valueOf(q.orderAmount).subtract(BigDecimal.valueOf(couponAmount));
        int integral = r.intParam("integral", 0);
        int ratio = user.integralToMoneyRatio;
        if (integral < 0 || integral > user.points) {
            throw Http.fail("可用积分不足");
        }
        if (integral > afterCoupon.multiply(BigDecimal.valueOf(ratio)).intValue()) {
            throw Http.fail("使用积分超过订单金额");
        }
        // points / ratio, cents beyond dropped (as the app's IntegralConverter)
        BigDecimal deduction = ratio <= 0 ? BigDecimal.ZERO
                : BigDecimal.valueOf(integral).divide(BigDecimal.valueOf(ratio), 2, RoundingMode.DOWN);

        State.Order order = newOrder(s, user, shop, q, s.now());
        order.couponAmount = couponAmount;
        order.couponId = coupon == null ? 0 : coupon.id;
        order.integral = integral;
        order.integralAmount = deduction.doubleValue();
        order.payAmount = afterCoupon.subtract(deduction).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).doubleValue();
        order.deliveryDate = date;
        order.deliveryTime = time;
        order.receiveTime = dayStart(date);
        order.receiveAddress = address;
        order.receiveMan = man;
        order.receiveMobile = mobile;
        order.orderStatus = 1;
        if (order.payAmount == 0) {
            order.paid = true;
            order.payType = 4;
            order.orderStatus = 2;
        }
        s.orders.add(order);
        for (Carts.Line line : q.lines) {
            s.cart(user, shop.id).remove(line.row);
        }
        if (coupon != null) {
            coupon.used = true;
            coupon.orderCode = order.orderCode;
        }
        if (integral > 0) {
            s.addBill(user, "积分抵扣", "订单抵扣", -integral);
        }
        return Json.obj("isNeedPay", !order.paid, "orderCode", order.orderCode);
    }

    /** An order of the quote's rows and amounts, made at createTime; the caller sets the rest. */
    static State.Order newOrder(State s, State.User user, State.Shop shop, Quote q, long createTime) {
        State.Order order = new State.Order();
        order.id = s.nextId();
        order.orderCode = "XS" + State.format(createTime, "yyyyMMddHHmmss") + order.id;
        order.userId = user.id;
        order.shopId = shop.id;
        order.createTime = createTime;
        for (Carts.Line line : q.lines) {
            order.items.add(item(s, line));
        }
        order.totalQuantity = q.totalQuantity;
        order.totalAmount = q.listAmount;
        order.promotionAmount = q.promotion;
        order.freightAmount = q.freight;
        order.orderAmount = q.orderAmount;
        return order;
    }

    static State.OrderItem item(State s, Carts.Line line) {
        State.OrderItem item = new State.OrderItem();
        item.id = s.nextId();
        item.commodityId = line.commodity.id;
        item.commodityName = line.commodity.name;
        item.commoditySubName = line.commodity.subName;
        item.commoditySpec = line.commodity.spec;
        item.coverImage = line.commodity.cover;
        item.unitName = line.commodity.unit;
        item.commodityPrice = line.unit;
        item.quantity = line.row.quantity;
        item.isWeight = line.commodity.sellWeight > 0 ? 1 : 0;
        item.totalAmount = line.amount;
        if (line.commodity.gifts != null) {
            for (State.Gift gift : line.commodity.gifts) {
                State.Commodity g = s.commodity(gift.commodityId);
                State.OrderItem free = new State.OrderItem();
                free.id = s.nextId();
                free.commodityId = g.id;
                free.commodityName = g.name;
                free.commoditySubName = g.subName;
                free.commoditySpec = g.spec;
                free.coverImage = g.cover;
                free.unitName = g.unit;
                free.quantity = gift.quantity * (item.isWeight == 1 ? 1 : line.row.quantity);
                item.gifts.add(free);
            }
        }
        return item;
    }

    static long dayStart(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            throw Http.fail("配送日期格式错误");
        }
    }

    /** The user's order of orderCode. */
    static State.Order order(Http.Req r) {
        State.User user = r.user();
        String code = r.need("orderCode", "缺少订单号");
        for (State.Order order : r.state.orders) {
            if (order.orderCode.equals(code) && order.userId.equals(user.id)) {
                return order;
            }
        }
        throw Http.fail("订单不存在");
    }

    /** A new payment order of the channel for an order that waits for payment. */
    static State.Payment payment(Http.Req r, int channel) {
        State.Order order = order(r);
        if (order.paid) {
            throw Http.fail("订单已支付");
        }
        if (order.orderStatus != 1) {
            throw Http.fail("订单已取消");
        }
        State.Payment payment = new State.Payment();
        payment.tradeNo = (channel == 1 ? "AP" : "WX") + State.format(r.state.now(), "yyyyMMddHHmmss") + r.state.nextId();
        payment.orderCode = order.orderCode;
        payment.channel = channel;
        payment.amount = order.payAmount;
        payment.createTime = r.state.now();
        r.state.payments.add(payment);
        return payment;
    }

    /** The order string PayTask.pay takes: the app pay request of the payment order. */
    static Object alipay(Http.Req r) {
        State.Payment p = payment(r, 1);
        String biz = Json.write(Json.obj("out_trade_no", p.tradeNo, "total_amount", String.format(Locale.ROOT, "%.2f", p.amount),
                "subject", "订单" + p.orderCode, "product_code", "QUICK_MSECURITY_PAY"));
        // Unlike a real Alipay app pay order string, which carries sign_type and sign fields and
        // URL-encodes each value, this one has no signature and leaves biz_content as raw JSON.
        return "app_id=" + ALIPAY_APP_ID + "&method=alipay.trade.app.pay&charset=utf-8&version=1.0&timestamp="
                + State.format(p.createTime, "yyyy-MM-dd HH:mm:ss") + "&biz_content=" + biz;
    }

    /** bean.WeChatBean: the pay request of the payment order, signed over its sorted fields (MD5, upper case). */
    static Object wechat(Http.Req r) {
        State.Payment p = payment(r, 2);
        Map<String, Object> req = new TreeMap<>();
        req.put("appid", WECHAT_APP_ID);
        req.put("partnerid", WECHAT_MCH_ID);
        // In WeChat Pay the prepayid comes back from the unified order call to WeChat; this stub
        // makes one up from its own trade number, so no WeChat prepay order stands behind it.
        req.put("prepayid", "wx" + p.tradeNo);
        req.put("noncestr", r.state.randomDigits(16));
        req.put("timestamp", String.valueOf(p.createTime / 1000));
        req.put("package", "Sign=WXPay");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : req.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        // WeChat Pay signs these sorted fields with the merchant's API key as the final key= part;
        // this stub appends a fixed text instead.
        req.put("sign", md5(text.append("key=storebackend").toString()));
        return req;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The pay channel's notice that the order is paid: by its latest payment order's channel (Alipay when none). */
    static void markPaid(State s, String orderCode) {
        for (State.Order order : s.orders) {
            if (order.orderCode.equals(orderCode)) {
                order.payType = 1;
                for (State.Payment payment : s.payments) {
                    if (payment.orderCode.equals(orderCode)) {
                        order.payType = payment.channel;
                    }
                }
                order.paid = true;
                if (order.orderStatus == 1) {
                    order.orderStatus = 2;
                }
                return;
            }
        }
        throw new IllegalArgumentException("no order " + orderCode);
    }
}
