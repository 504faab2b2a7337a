// Stand-in for the store's backend: the user's orders (those checkout made and the seeded past ones): the list by
// status, paged; the details; cancelling and confirming receipt. Status: 0 cancelled, 1 to pay, 2 to deliver,
// 3 delivering, 4 delivered, 5 delivery failed.
package storebackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Orders {

    /** rows of a page of the order list */
    static final int PAGE = 10;
    /** how many days after delivery a return can be asked for */
    static final int RETURN_DAYS = 7;

    private Orders() {
    }

    static void register(StoreBackend b) {
        b.on("/v1/xsOrder/queryOrderList", Orders::list);
        b.on("/v1/xsOrder/queryOrderDetail", r -> detail(r.state, order(r)));
        b.on("/v1/xsOrder/cancelOrder", Orders::cancel);
        b.on("/v1/xsOrder/confirmReceipt", Orders::confirmReceipt);
    }

    /**
     * The user's orders at the shop (shopId), newest first, page pageNo of 10: all, or of orderStatus, or with
     * returnStatus 1 those that can be returned.
     */
    static Object list(Http.Req r) {
        State s = r.state;
        State.User user = r.user();
        String shopId = r.param("shopId");
        int status = r.intParam("orderStatus", -1);
        boolean returnable = r.intParam("returnStatus", -1) == 1;
        List<State.Order> orders = new ArrayList<>();
        for (State.Order order : s.orders) {
            if (user.id.equals(order.userId) && (shopId == null || shopId.equals(order.shopId))
                    && (status < 0 || order.orderStatus == status) && (!returnable || returnable(s, order))) {
                orders.add(order);
            }
        }
        Collections.sort(orders, new Comparator<State.Order>() {
            @Override
            public int compare(State.Order a, State.Order b) {
                return Long.compare(b.createTime, a.createTime);
            }
        });
        List<Object> rows = new ArrayList<>();
        for (State.Order order : orders) {
            List<Object> items = new ArrayList<>();
            for (State.OrderItem item : order.items) {
                items.add(Json.obj("commodityId", item.commodityId, "coverImage", s.abs(item.coverImage), "quantity", item.quantity));
            }
            rows.add(Json.obj("id", order.id, "orderCode", order.orderCode, "orderStatus", order.orderStatus,
                    "returnStatus", returnStatus(s, order), "totalQuantity", order.totalQuantity, "payAmount", order.payAmount,
                    "totalAmount", order.totalAmount, "freightAmount", order.freightAmount, "itemList", items));
        }
        return Http.page(rows, r.intParam("pageNo", 1), PAGE);
    }

    /** Delivered, within the return days, with an item that has no return application yet. */
    static boolean returnable(State s, State.Order order) {
        if (order.orderStatus != 4 || s.now() > order.deliveredTime + RETURN_DAYS * State.DAY) {
            return false;
        }
        for (State.OrderItem item : order.items) {
            if (Returns.sheetOf(s, item.id) == null) {
                return true;
            }
        }
        return false;
    }

    /** 1 can be returned; of a cancelled or failed order the refund (4 refunding, 2 refunded); else 0. */
    static int returnStatus(State s, State.Order order) {
        if (order.orderStatus == 0 || order.orderStatus == 5) {
            return order.refundStatus;
        }
        return returnable(s, order) ? 1 : 0;
    }

    /** The user's order of orderId (at shopId when given). */
    static State.Order order(Http.Req r) {
        State.User user = r.user();
        String id = r.need("orderId", "缺少订单id");
        String shopId = r.param("shopId");
        for (State.Order order : r.state.orders) {
            if (order.id.equals(id) && user.id.equals(order.userId) && (shopId == null || shopId.equals(order.shopId))) {
                return order;
            }
        }
        throw Http.fail("订单不存在");
    }

    /** bean.OrderDetailsBean. payStatus 2 paid (the screen shows the payment rows), 1 not; times in ms. */
    static Object detail(State s, State.Order o) {
        List<Object> items = new ArrayList<>();
        for (State.OrderItem item : o.items) {
            items.add(itemJson(s, o, item));
        }
        return Json.obj("id", o.id, "orderCode", o.orderCode, "orderStatus", o.orderStatus, "returnStatus", returnStatus(s, o),
                "payStatus", o.paid ? 2 : 1, "payType", o.payType, "receiveTime", o.receiveTime, "receiveInterval", o.deliveryTime,
                "receiveAddress", o.receiveAddress, "receiveMan", o.receiveMan, "receiveMobile", o.receiveMobile,
                "totalQuantity", o.totalQuantity, "freightAmount", o.freightAmount, "promotionAmount", o.promotionAmount,
                "couponAmount", o.couponAmount, "integralAmount", o.integralAmount, "payAmount", o.payAmount,
                "realTotalAmount", o.paid ? o.payAmount : 0.0, "totalAmount", o.totalAmount, "createTime", o.createTime,
                "itemList", items);
    }

    /**
     * bean.OrderDetailsCommodityBean; the real quantity and amount are known once the goods are out (status 3, 4);
     * gifts have no price.
     */
    static Map<String, Object> itemJson(State s, State.Order o, State.OrderItem item) {
        boolean out = o.orderStatus == 3 || o.orderStatus == 4;
        List<Object> gifts = new ArrayList<>();   // [] when there are none
        if (!item.gifts.isEmpty()) {
            for (State.OrderItem gift : item.gifts) {
                gifts.add(itemJson(s, o, gift));
            }
        }
        return Json.obj("id", item.id, "itemId", item.id, "orderId", o.id, "commodityId", item.commodityId,
                "commodityName", item.commodityName, "commoditySubName", item.commoditySubName,
                "commoditySpec", item.commoditySpec, "coverImage", s.abs(item.coverImage), "unitName", item.unitName,
                "commodityPrice", item.commodityPrice, "isWeight", item.isWeight, "quantity", item.quantity,
                "realQuantity", out ? item.quantity : 0.0, "totalAmount", item.totalAmount,
                "realAmount", out ? item.totalAmount : 0.0, "giftList", gifts);
    }

    /**
     * Cancels an order that is not out yet (to pay or to deliver): its coupon and points are given back, and a paid
     * one is refunded.
     */
    static Object cancel(Http.Req r) {
        State s = r.state;
        State.Order order = order(r);
        if (order.orderStatus != 1 && order.orderStatus != 2) {
            throw Http.fail(order.orderStatus == 0 ? "订单已取消" : "订单已在配送中，无法取消");
        }
        State.User user = s.user(order.userId);
        order.orderStatus = 0;
        if (order.paid) {
            order.refundStatus = 2;
        }
        for (State.HeldCoupon coupon : user.coupons) {
            if (coupon.id == order.couponId && order.orderCode.equals(coupon.orderCode)) {
                coupon.used = false;
                coupon.orderCode = null;
            }
        }
        if (order.integral > 0) {
            s.addBill(user, "积分退还", "订单取消", order.integral);
        }
        return null;
    }

    /** The user has the goods of an order being delivered: it is delivered. */
    static Object confirmReceipt(Http.Req r) {
        State.Order order = order(r);
        if (order.orderStatus != 3) {
            throw Http.fail("订单不在配送中，无法确认收货");
        }
        order.orderStatus = 4;
        order.deliveredTime = r.state.now();
        return null;
    }

    /** Builds a seeded past order (and its return applications) as checkout and the return screens would have. */
    static void seed(State s, State.PastOrder past, long now) {
        State.User user = s.userByName(past.userName);
        State.Shop shop = s.shop(past.shopId);
        List<State.CartRow> rows = new ArrayList<>();
        for (State.PastItem item : past.items) {
            State.CartRow row = new State.CartRow();
            row.commodityId = item.commodityId;
            row.quantity = item.quantity;
            rows.add(row);
        }
        Checkout.Quote q = Checkout.quote(s, rows, shop);
        State.Order order = Checkout.newOrder(s, user, shop, q, now - past.daysAgo * State.DAY - 2 * 3600_000L);
        order.payAmount = order.orderAmount;
        order.deliveryDate = State.format(order.createTime + State.DAY, "yyyy-MM-dd");
        order.deliveryTime = Checkout.TIMES.get(0);
        order.receiveTime = Checkout.dayStart(order.deliveryDate);
        State.Address address = s.defaultAddress(user);
        order.receiveAddress = address.poiTitle + address.address;
        order.receiveMan = address.receiveMan;
        order.receiveMobile = address.mobile;
        order.orderStatus = past.orderStatus;
        order.paid = past.paid;
        order.payType = past.paid ? past.payType : 0;
        order.refundStatus = past.refundStatus;
        if (order.orderStatus == 4) {
            order.deliveredTime = order.receiveTime + 10 * 3600_000L;
        }
        s.orders.add(order);
        for (int i = 0; i < past.items.size(); i++) {
            State.PastReturn returned = past.items.get(i).returned;
            if (returned != null) {
                State.OrderItem item = order.items.get(i);
                State.ReturnSheet sheet = Returns.sheet(s, user, order, item, returned.reasonId, returned.detailDesc,
                        returned.images, now - returned.daysAgo * State.DAY);
                for (State.OrderItem gift : item.gifts) {
                    sheet.giftItemIds.add(gift.id);
                }
                sheet.status = returned.status;
            }
        }
    }
}
