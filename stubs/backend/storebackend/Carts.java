// Stand-in for the store's backend: the shopping cart (kept per user and shop in State), priced as the cart screen
// shows it: promotion groups, invalid rows, gifts, totals and the free-shipping tip.
package storebackend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Carts {

    /** the most of one counted commodity a cart row may hold, and the most grams of a weighed one (as the app checks) */
    static final int MAX_QUANTITY = 999, MAX_WEIGHT = 999999;

    private Carts() {
    }

    static void register(StoreBackend b) {
        b.on("/v1/xsOrder/shoppingcart/add", Carts::add);
        b.on("/v1/xsOrder/shoppingcart", r -> cart(r, shop(r)));
        b.on("/v1/xsOrder/shoppingcart/changeCheckedStatus", Carts::changeChecked);
        b.on("/v1/xsOrder/shoppingcart/checkAllAndReverseAll", Carts::checkAll);
        b.on("/v1/xsOrder/shoppingcart/change", Carts::change);
        b.on("/v1/xsOrder/shoppingcart/del", Carts::delete);
        b.on("/v1/xsOrder/shoppingcart/update", Carts::update);
    }

    /** One more of the commodity in the user's cart for the shop; answers {"total": the cart's count}. */
    static Object add(Http.Req r) {
        State s = r.state;
        State.User user = r.user();
        State.Shop shop = s.needShop(r.param("shopId"));
        State.Commodity commodity = s.commodity(r.param("commodityId"));
        if (commodity == null) {
            throw Http.fail("商品不存在");
        }
        if (!commodity.onShelf) {
            throw Http.fail("商品已下架");
        }
        if (!commodity.inStock) {
            throw Http.fail("商品已售罄");
        }
        List<State.CartRow> rows = s.cart(user, shop.id);
        State.CartRow row = rowOf(rows, commodity.id);
        if (commodity.limit > 0 && row != null && row.quantity >= commodity.limit) {
            throw overLimit(commodity);
        }
        boolean weighed = commodity.sellWeight > 0;
        if (row == null) {
            row = new State.CartRow();
            row.commodityId = commodity.id;
            // a weighed commodity starts at its sale weight, then grows by its step
            row.quantity = weighed ? commodity.sellWeight : 1;
            rows.add(row);
        } else {
            row.quantity += weighed ? commodity.sellWeightRange : 1;
        }
        return Json.obj("total", s.cartTotal(user, shop.id));
    }

    /** Toggles one row's checked state; answers the cart. */
    static Object changeChecked(Http.Req r) {
        State.Shop shop = shop(r);
        State.CartRow row = row(r, shop);
        row.checked = row.checked == 1 ? 0 : 1;
        return cart(r, shop);
    }

    /** checkFlag 1 checks every row, 0 unchecks every row; answers the cart. */
    static Object checkAll(Http.Req r) {
        State.Shop shop = shop(r);
        int flag = r.intParam("checkFlag", 1) == 1 ? 1 : 0;
        for (State.CartRow row : r.state.cart(r.user(), shop.id)) {
            row.checked = flag;
        }
        return cart(r, shop);
    }

    /** Sets a row's quantity (pieces, or grams of a weighed commodity) within the limits; answers the cart. */
    static Object change(Http.Req r) {
        State.Shop shop = shop(r);
        State.CartRow row = row(r, shop);
        State.Commodity c = r.state.commodity(row.commodityId);
        int quantity = r.intParam("quantity", 0);
        if (c.sellWeight > 0) {
            if (quantity < c.sellWeight || quantity > MAX_WEIGHT) {
                throw Http.fail("商品重量须在" + c.sellWeight + "g至" + MAX_WEIGHT + "g之间");
            }
        } else if (quantity < 1 || quantity > MAX_QUANTITY) {
            throw Http.fail("商品数量须在1至" + MAX_QUANTITY + "件之间");
        } else if (c.limit > 0 && quantity > c.limit) {
            throw overLimit(c);
        }
        row.quantity = quantity;
        return cart(r, shop);
    }

    /** Removes the rows of commodityIds ("[id1, id2]" from a form); answers the cart. */
    static Object delete(Http.Req r) {
        State.Shop shop = shop(r);
        List<String> ids = r.listParam("commodityIds");
        if (ids.isEmpty()) {
            throw Http.fail("请选择要删除的商品");
        }
        for (Iterator<State.CartRow> it = r.state.cart(r.user(), shop.id).iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().commodityId)) {
                it.remove();
            }
        }
        return cart(r, shop);
    }

    /**
     * CartApi.updateCartCommodities: puts commodityList ([{commodityId, quantity}], quantity as text such as "2.0") into
     * the shop's cart, checked, each row set to that quantity (a commodity's purchase limit caps it); answers
     * {"total": the cart's count}.
     */
    static Object update(Http.Req r) {
        State s = r.state;
        State.User user = r.user();
        State.Shop shop = shop(r);
        Object list = r.params.get("commodityList");
        if (!(list instanceof List) || ((List<?>) list).isEmpty()) {
            throw Http.fail("没有要加入购物车的商品");
        }
        List<State.CartRow> rows = s.cart(user, shop.id);
        for (Object each : (List<?>) list) {
            Map<?, ?> item = each instanceof Map ? (Map<?, ?>) each : null;
            State.Commodity c = item == null ? null : s.commodity(String.valueOf(item.get("commodityId")));
            if (c == null) {
                throw Http.fail("商品不存在");
            }
            int quantity;
            try {
                quantity = (int) Double.parseDouble(String.valueOf(item.get("quantity")));
            } catch (NumberFormatException e) {
                throw Http.fail("商品数量格式错误");
            }
            quantity = Math.max(c.sellWeight > 0 ? c.sellWeight : 1, Math.min(quantity, c.sellWeight > 0 ? MAX_WEIGHT : MAX_QUANTITY));
            if (c.limit > 0 && c.sellWeight == 0) {
                quantity = Math.min(quantity, c.limit);
            }
            State.CartRow row = rowOf(rows, c.id);
            if (row == null) {
                row = new State.CartRow();
                row.commodityId = c.id;
                rows.add(row);
            }
            row.quantity = quantity;
            row.checked = 1;
        }
        return Json.obj("total", s.cartTotal(user, shop.id));
    }

    private static State.Shop shop(Http.Req r) {
        r.user();
        return r.state.needShop(r.param("shopId"));
    }

    /** The row of commodityId in the user's cart at the shop, or a failure. */
    private static State.CartRow row(Http.Req r, State.Shop shop) {
        State.CartRow row = rowOf(r.state.cart(r.user(), shop.id), r.need("commodityId", "缺少商品id"));
        if (row == null) {
            throw Http.fail("购物车中没有该商品");
        }
        return row;
    }

    private static State.CartRow rowOf(List<State.CartRow> rows, String commodityId) {
        for (State.CartRow row : rows) {
            if (row.commodityId.equals(commodityId)) {
                return row;
            }
        }
        return null;
    }

    private static Http.Fail overLimit(State.Commodity c) {
        return Http.fail(c.limitInfo != null ? c.limitInfo : "该商品限购" + c.limit + "件");
    }

    // ---- pricing ----

    /** A cart row priced. */
    static final class Line {
        State.CartRow row;
        State.Commodity commodity;
        /** on shelf and in stock */
        boolean valid;
        /** the unit price (the promotion price of a 特价 commodity), the amount at it and at the list price */
        double unit, amount, listAmount;
        /** what a met 满减 promotion takes off (checked rows only) */
        double reduction;

        boolean checked() {
            return valid && row.checked == 1;
        }

        boolean fullReduction() {
            return commodity.promotion != null && commodity.promotion.type == 2 && commodity.promotion.full > 0;
        }
    }

    static Line line(State s, State.CartRow row) {
        Line line = new Line();
        line.row = row;
        line.commodity = s.commodity(row.commodityId);
        line.valid = line.commodity.onShelf && line.commodity.inStock;
        line.unit = line.commodity.promotion != null && line.commodity.promotion.type == 1 && line.commodity.promotionPrice != null
                ? line.commodity.promotionPrice : line.commodity.price;
        // a weighed commodity's price is for sellWeight grams
        double units = line.commodity.sellWeight > 0 ? row.quantity / (double) line.commodity.sellWeight : row.quantity;
        line.amount = money(line.unit * units);
        line.listAmount = money(line.commodity.price * units);
        if (line.checked() && line.fullReduction() && row.quantity >= line.commodity.promotion.full) {
            line.reduction = line.commodity.promotion.reduce;
        }
        return line;
    }

    static List<Line> lines(State s, List<State.CartRow> rows) {
        List<Line> lines = new ArrayList<>();
        for (State.CartRow row : rows) {
            lines.add(line(s, row));
        }
        return lines;
    }

    /** The goods amount of the checked rows after promotions. */
    static double goodsAmount(List<Line> lines) {
        double sum = 0;
        for (Line line : lines) {
            if (line.checked()) {
                sum += line.amount - line.reduction;
            }
        }
        return money(sum);
    }

    /** What promotions take off the checked rows (特价 prices and 满减). */
    static double discountAmount(List<Line> lines) {
        double sum = 0;
        for (Line line : lines) {
            if (line.checked()) {
                sum += line.listAmount - line.amount + line.reduction;
            }
        }
        return money(sum);
    }

    static double money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    // ---- JSON ----

    /**
     * bean.ShoppingCartCommodityList: the rows grouped (the plain rows, then a group for each 满减 commodity with its
     * tips, then the invalid rows), the totals of the checked rows and the free-shipping tip.
     */
    static Object cart(Http.Req r, State.Shop shop) {
        State s = r.state;
        List<Line> lines = lines(s, s.cart(r.user(), shop.id));
        List<Object> groups = new ArrayList<>();
        List<Line> normal = new ArrayList<>();
        List<Line> invalid = new ArrayList<>();
        for (Line line : lines) {
            if (!line.valid) {
                invalid.add(line);
            } else if (!line.fullReduction()) {
                normal.add(line);
            }
        }
        if (!normal.isEmpty()) {
            groups.add(group(s, normal, true, false, null));
        }
        for (Line line : lines) {
            if (line.valid && line.fullReduction()) {
                State.Promotion p = line.commodity.promotion;
                String tips = p.info + (line.reduction > 0 ? "，已减" + fmt(line.reduction) + "元"
                        : "，还差" + (p.full - line.row.quantity) + line.commodity.unit);
                List<Line> one = new ArrayList<>();
                one.add(line);
                groups.add(group(s, one, false, false, tips));
            }
        }
        if (!invalid.isEmpty()) {
            groups.add(group(s, invalid, false, true, null));
        }
        double goods = goodsAmount(lines);
        String tips = goods >= shop.freeFreightAmount ? "已满" + fmt(shop.freeFreightAmount) + "元，免运费"
                : "再买" + fmt(money(shop.freeFreightAmount - goods)) + "元免运费（满" + fmt(shop.freeFreightAmount) + "元免运费）";
        return Json.obj("commodityList", groups, "freeShippingTips", tips, "discountAmount", discountAmount(lines),
                "totalAmount", goods);
    }

    private static Object group(State s, List<Line> lines, boolean normal, boolean invalid, String tips) {
        List<Object> rows = new ArrayList<>();
        double subtotal = 0;
        for (Line line : lines) {
            rows.add(rowJson(s, line));
            if (line.checked()) {
                subtotal += line.amount - line.reduction;
            }
        }
        return Json.obj("invalid", invalid, "normal", normal, "promotionTips", tips,
                "subtotal", invalid ? null : money(subtotal), "commodityList", rows);
    }

    /** bean.ShoppingCartCommodity; id is the commodity id; checkStatus 1 = checked (an invalid row never is). */
    static Map<String, Object> rowJson(State s, Line line) {
        State.Commodity c = line.commodity;
        List<Object> gifts = new ArrayList<>();   // [] when there are none
        if (c.gifts != null && !c.gifts.isEmpty()) {
            for (State.Gift gift : c.gifts) {
                State.Commodity g = s.commodity(gift.commodityId);
                gifts.add(Json.obj("id", g.id, "coverImage", s.abs(g.cover), "commodityName", g.name, "commoditySpec", g.spec,
                        "quantity", (double) gift.quantity * (c.sellWeight > 0 ? 1 : line.row.quantity), "unitName", g.unit,
                        "isWeight", 0));
            }
        }
        return Json.obj("id", c.id, "commodityName", c.name, "commoditySpec", c.spec, "coverImage", s.abs(c.cover),
                "unitName", c.unit, "commodityPrice", c.price, "commodityPromotionPrice", line.unit,
                "isPromotion", c.promotion == null ? 0 : 1, "quantity", (double) line.row.quantity,
                "commodityAmount", line.amount, "isWeight", c.sellWeight > 0 ? 1 : 0, "sellWeight", c.sellWeight,
                "sellWeightRange", c.sellWeightRange, "checkStatus", line.checked() ? 1 : 0, "giftList", gifts);
    }

    /** 39.0 -> "39", 4.5 -> "4.50" */
    static String fmt(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.ROOT, "%.2f", value);
    }
}
