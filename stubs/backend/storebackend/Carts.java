// Stand-in for the store's backend: the shopping cart (kept per user and shop in State).
package storebackend;

import java.util.List;

final class Carts {

    private Carts() {
    }

    static void register(StoreBackend b) {
        b.on("/v1/xsOrder/shoppingcart/add", Carts::add);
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
        State.CartRow row = null;
        for (State.CartRow each : rows) {
            if (each.commodityId.equals(commodity.id)) {
                row = each;
            }
        }
        if (commodity.limit > 0 && row != null && row.quantity >= commodity.limit) {
            throw Http.fail(commodity.limitInfo != null ? commodity.limitInfo : "该商品限购" + commodity.limit + "件");
        }
        if (row == null) {
            row = new State.CartRow();
            row.commodityId = commodity.id;
            rows.add(row);
        }
        row.quantity++;
        return Json.obj("total", s.cartTotal(user, shop.id));
    }
}
