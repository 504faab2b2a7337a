// Stand-in for the store's backend: returns. The items of a delivered order with their return state, the return
// reasons, return applications (one per item, with the photos the app uploaded to /restUpload), the user's
// applications paged and one application's details. Status of an application: 0 to review, 1 to send back,
// 2 refunding, 3 refunded, 4 closed; an item without one is -1.
package storebackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Returns {

    /** the most photos an application takes */
    static final int MAX_IMAGES = 3;

    private Returns() {
    }

    static void register(StoreBackend b) {
        b.on("/v1/xsShop/xsReturnOrder/queryOrderDetailForReturn", Returns::orderItems);
        b.on("/v1/xsShop/xsReturnOrder/queryReturnReason", r -> r.state.returnReasons);
        b.on("/v1/xsShop/xsReturnOrder/applyReturn", Returns::apply);
        b.on("/v1/xsShop/xsReturnOrder/queryReturnApplyList", Returns::list);
        b.on("/v1/xsShop/xsReturnOrder/queryReturnApplyDetail", Returns::detail);
    }

    /** The application for an order item, or null. */
    static State.ReturnSheet sheetOf(State s, String itemId) {
        for (State.ReturnSheet sheet : s.returns) {
            if (sheet.itemId.equals(itemId)) {
                return sheet;
            }
        }
        return null;
    }

    /** {"orderCode", "createTime", "itemList": [bean.ReturnDetailsBean]} of a delivered order (orderId). */
    static Object orderItems(Http.Req r) {
        State s = r.state;
        State.Order order = Orders.order(r);
        if (order.orderStatus != 4) {
            throw Http.fail("该订单不可退货");
        }
        List<Object> items = new ArrayList<>();
        for (State.OrderItem item : order.items) {
            State.ReturnSheet sheet = sheetOf(s, item.id);
            Map<String, Object> json = Orders.itemJson(s, order, item);
            json.put("status", sheet == null ? -1 : sheet.status);
            items.add(json);
        }
        return Json.obj("orderCode", order.orderCode, "createTime", order.createTime, "itemList", items);
    }

    /**
     * An application for one item (itemId) of a delivered order (orderId) within the return days, with the reason
     * (returnReasonId), the description (detailDesc), 1 to 3 uploaded photos (imgNameList, the upload's relativeUrl)
     * and the item's gifts sent back (giftList, their itemIds).
     */
    static Object apply(Http.Req r) {
        State s = r.state;
        State.User user = r.user();
        State.Order order = Orders.order(r);
        if (order.orderStatus != 4) {
            throw Http.fail("该订单不可退货");
        }
        if (s.now() > order.deliveredTime + Orders.RETURN_DAYS * State.DAY) {
            throw Http.fail("已超过退货期限");
        }
        String itemId = r.need("itemId", "请选择退货商品");
        State.OrderItem item = item(order, itemId);
        if (item == null) {
            throw Http.fail("商品不存在");
        }
        if (sheetOf(s, itemId) != null) {
            throw Http.fail("该商品已申请退货");
        }
        String reasonId = r.need("returnReasonId", "请选择退货原因");
        String desc = r.need("detailDesc", "请填写详细信息");
        List<String> images = r.listParam("imgNameList");
        if (images.isEmpty()) {
            throw Http.fail("请上传退货商品图片");
        }
        if (images.size() > MAX_IMAGES) {
            throw Http.fail("最多上传" + MAX_IMAGES + "张图片");
        }
        for (String image : images) {
            if (!image.startsWith("uploads/") || !s.uploads.containsKey(image.substring("uploads/".length()))) {
                throw Http.fail("图片不存在");
            }
        }
        List<String> gifts = r.listParam("giftList");
        for (String gift : gifts) {
            boolean found = false;
            for (State.OrderItem each : item.gifts) {
                found |= each.id.equals(gift);
            }
            if (!found) {
                throw Http.fail("赠品不存在");
            }
        }
        State.ReturnSheet sheet = sheet(s, user, order, item, reasonId, desc, images, s.now());
        sheet.giftItemIds.addAll(gifts);
        return Json.obj("returnOrderId", sheet.id, "returnCode", sheet.returnCode);
    }

    /** A new application (to review) of the item, refunding what was paid for it. */
    static State.ReturnSheet sheet(State s, State.User user, State.Order order, State.OrderItem item, String reasonId,
                                   String desc, List<String> images, long time) {
        String reasonName = null;
        for (Map<String, Object> reason : s.returnReasons) {
            if (String.valueOf(reason.get("id")).equals(reasonId)) {
                reasonName = String.valueOf(reason.get("optionName"));
            }
        }
        if (reasonName == null) {
            throw Http.fail("请选择退货原因");
        }
        State.ReturnSheet sheet = new State.ReturnSheet();
        sheet.id = s.nextId();
        sheet.returnCode = "TH" + State.format(time, "yyyyMMddHHmmss") + sheet.id;
        sheet.userId = user.id;
        sheet.orderId = order.id;
        sheet.itemId = item.id;
        sheet.reasonId = reasonId;
        sheet.reasonName = reasonName;
        sheet.detailDesc = desc;
        sheet.images.addAll(images);
        sheet.refundAmount = item.totalAmount;
        sheet.returnDate = time;
        s.returns.add(sheet);
        return sheet;
    }

    /** The user's applications at the shop, newest first, page pageNo of pageSize (20). */
    static Object list(Http.Req r) {
        State s = r.state;
        State.User user = r.user();
        String shopId = r.param("shopId");
        List<State.ReturnSheet> sheets = new ArrayList<>();
        for (State.ReturnSheet sheet : s.returns) {
            State.Order order = order(s, sheet);
            if (sheet.userId.equals(user.id) && (shopId == null || shopId.equals(order.shopId))) {
                sheets.add(sheet);
            }
        }
        Collections.sort(sheets, new Comparator<State.ReturnSheet>() {
            @Override
            public int compare(State.ReturnSheet a, State.ReturnSheet b) {
                return Long.compare(b.returnDate, a.returnDate);
            }
        });
        List<Object> rows = new ArrayList<>();
        for (State.ReturnSheet sheet : sheets) {
            rows.add(json(s, sheet));
        }
        return Http.page(rows, r.intParam("pageNo", 1), Math.max(1, r.intParam("pageSize", 20)));
    }

    /** One of the user's applications (returnOrderId). */
    static Object detail(Http.Req r) {
        State.User user = r.user();
        String id = r.need("returnOrderId", "缺少售后单id");
        for (State.ReturnSheet sheet : r.state.returns) {
            if (sheet.id.equals(id) && sheet.userId.equals(user.id)) {
                return json(r.state, sheet);
            }
        }
        throw Http.fail("售后单不存在");
    }

    private static State.OrderItem item(State.Order order, String itemId) {
        for (State.OrderItem item : order.items) {
            if (item.id.equals(itemId)) {
                return item;
            }
        }
        return null;
    }

    private static State.Order order(State s, State.ReturnSheet sheet) {
        for (State.Order order : s.orders) {
            if (order.id.equals(sheet.orderId)) {
                return order;
            }
        }
        throw new IllegalStateException("no order " + sheet.orderId);
    }

    /** bean.ReturnSheetDetailsBean: its item (bean.ReshippedGoodsBean, returnOrderId = the sheet's id) and photo urls. */
    static Map<String, Object> json(State s, State.ReturnSheet sheet) {
        State.Order order = order(s, sheet);
        State.OrderItem item = item(order, sheet.itemId);
        List<Object> gifts = new ArrayList<>();   // [] when there are none
        if (!sheet.giftItemIds.isEmpty()) {
            for (State.OrderItem gift : item.gifts) {
                if (sheet.giftItemIds.contains(gift.id)) {
                    gifts.add(lineJson(s, sheet, gift, null));
                }
            }
        }
        List<String> images = new ArrayList<>();
        for (String image : sheet.images) {
            images.add(s.abs(image));
        }
        return Json.obj("id", sheet.id, "orderCode", order.orderCode, "returnCode", sheet.returnCode,
                "returnDate", sheet.returnDate, "returnReasonId", sheet.reasonId, "returnReasonName", sheet.reasonName,
                "detailDesc", sheet.detailDesc, "refundAmount", sheet.refundAmount, "status", sheet.status, "type", 1,
                "imgList", images, "itemList", Collections.singletonList(lineJson(s, sheet, item, gifts)));
    }

    private static Map<String, Object> lineJson(State s, State.ReturnSheet sheet, State.OrderItem item, List<Object> gifts) {
        return Json.obj("returnOrderId", sheet.id, "commodityName", item.commodityName,
                "commoditySubName", item.commoditySubName, "commoditySpec", item.commoditySpec,
                "coverImage", s.abs(item.coverImage), "unitName", item.unitName, "commodityPrice", item.commodityPrice,
                "realQuantity", item.quantity, "realAmount", item.totalAmount, "giftList", gifts);
    }
}
