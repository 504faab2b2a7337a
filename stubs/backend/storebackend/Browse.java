// Stand-in for the store's backend: shops, the home page, categories, commodity lists, search and commodity detail.
package storebackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Browse {

    /** rows of a category page request */
    static final int CATEGORY_PAGE = 20;
    /** rows of a search or shop list page */
    static final int PAGE = 10;

    private Browse() {
    }

    static void register(StoreBackend b) {
        b.on("/v1/shop/queryShopHomePageInfo", Browse::home);
        b.on("/v1/shop/queryCommodityDetail", Browse::detail);
        b.on("/v1/search/xsCategory/findFirstXSCategory", Browse::firstCategories);
        b.on("/v1/search/xsCategory/findMultiXSCategory", Browse::multiCategory);
        b.on("/v1/search/xsCategory/findXSCategoryCommodity", Browse::categoryCommodities);
        b.on("/v1/search/xsShopCommodity/pageFoApp", Browse::search);
        b.on("/v1/xsShop/xsShop/queryAllShopListByPage", Browse::shops);
        b.on("/v1/xsShop/xsShop/queryShopByLocation", Browse::shopByLocation);
        b.on("/v1/xsShop/xsShop/queryShopAddress", Browse::shopAddress);
    }

    /** {"items":[Model]}: each module with itemType, picUrl, label, items (ModelItem) and list (commodities). */
    static Object home(Http.Req r) {
        State s = r.state;
        State.Shop shop = s.needShop(r.param("shopId"));
        List<Object> models = new ArrayList<>();
        List<State.Module> modules = s.home.get(shop.id);
        for (State.Module module : modules == null ? Collections.<State.Module>emptyList() : modules) {
            List<Object> items = new ArrayList<>();
            for (State.Item item : module.items) {
                items.add(Json.obj("targetType", item.targetType, "picUrl", s.abs(item.picUrl), "targetUrl", s.abs(item.targetUrl),
                        "label", item.label, "targetTypeId", item.targetTypeId));
            }
            List<Object> list = new ArrayList<>();
            for (String id : module.commodities) {
                State.Commodity commodity = s.commodity(id);
                if (commodity != null && commodity.onShelf) {
                    list.add(s.commodityJson(commodity, false));
                }
            }
            models.add(Json.obj("itemType", module.type, "picUrl", s.abs(module.picUrl), "label", module.label,
                    "items", items, "list", list));
        }
        return Json.obj("items", models);
    }

    static Object detail(Http.Req r) {
        r.state.needShop(r.param("shopId"));
        State.Commodity commodity = r.state.commodity(r.param("commodityId"));
        if (commodity == null) {
            throw Http.fail("商品不存在");
        }
        return r.state.commodityJson(commodity, true);
    }

    /** [{id, cateName, coverImage}] */
    static Object firstCategories(Http.Req r) {
        List<Object> out = new ArrayList<>();
        for (State.Category category : r.state.categories) {
            out.add(Json.obj("id", category.id, "cateName", category.cateName, "coverImage", r.state.abs(category.coverImage)));
        }
        return out;
    }

    /**
     * {"xsCategory": the first-level category with its second and third levels, "multiCateList": its second levels,
     * "commodityList": the first page of its first second-level category}.
     */
    static Object multiCategory(Http.Req r) {
        State s = r.state;
        s.needShop(r.param("shopId"));
        State.Category first = s.category(r.param("cateFirstId"));
        if (first == null || s.parent(first.id) != null) {
            throw Http.fail("分类不存在");
        }
        Map<String, Object> firstJson = s.categoryJson(first);
        List<Object> commodities = first.subCateList.isEmpty() ? new ArrayList<>()
                : rows(s, s.listOfSecond(first.subCateList.get(0).id), 0, CATEGORY_PAGE);
        return Json.obj("xsCategory", firstJson, "multiCateList", firstJson.get("subCateList"), "commodityList", commodities);
    }

    /**
     * A page of a second-level category's list (see State.listOfSecond); each row's index is its place in that list
     * (from 1). index <= 0: from the start of cateThirdId's group, with up to a page of the rows before it (the app
     * then scrolls to the group and may ask for the page before); downOrUp true: the page after index; false: the
     * page before index, in list order.
     */
    static Object categoryCommodities(Http.Req r) {
        State s = r.state;
        s.needShop(r.param("shopId"));
        String third = r.param("cateThirdId");
        String second = r.param("cateSecondId");
        if (second == null || s.parent(second) == null) {
            State.Category parent = third == null ? null : s.parent(third);
            second = parent == null ? null : parent.id;
        }
        if (second == null) {
            throw Http.fail("分类不存在");
        }
        List<State.Commodity> all = s.listOfSecond(second);
        int index = r.intParam("index", -1);
        int from;
        int to;
        if (index <= 0) {
            int start = 0;
            while (start < all.size() && !all.get(start).category.equals(third)) {
                start++;
            }
            if (start == all.size()) {
                start = 0;
            }
            from = Math.max(0, start - CATEGORY_PAGE);
            to = Math.min(all.size(), start + CATEGORY_PAGE);
        } else if (r.boolParam("downOrUp", true)) {
            from = Math.min(index, all.size());
            to = Math.min(all.size(), from + CATEGORY_PAGE);
        } else {
            to = Math.min(index - 1, all.size());
            from = Math.max(0, to - CATEGORY_PAGE);
        }
        return rows(s, all, from, to);
    }

    private static List<Object> rows(State s, List<State.Commodity> all, int from, int to) {
        List<Object> out = new ArrayList<>();
        for (int i = from; i < Math.min(to, all.size()); i++) {
            Map<String, Object> row = s.commodityJson(all.get(i), false);
            row.put("index", i + 1);
            out.add(row);
        }
        return out;
    }

    /**
     * Search: on-shelf commodities whose name or sub-name holds each word of commoditySearchName, of second-level category
     * commoditySecondId when given; saleSort / priceSort 1 ascending, 2 descending, else seed order; pages of 10.
     */
    static Object search(Http.Req r) {
        State s = r.state;
        s.needShop(r.param("shopId"));
        String name = r.param("commoditySearchName");
        String secondId = r.param("commoditySecondId");
        List<State.Commodity> found = new ArrayList<>();
        for (State.Commodity c : s.commodities) {
            State.Category parent = s.parent(c.category);
            if (c.onShelf && matches(c, name)
                    && (secondId == null || parent != null && parent.id.equals(secondId))) {
                found.add(c);
            }
        }
        final int saleSort = r.intParam("saleSort", 0);
        final int priceSort = r.intParam("priceSort", 0);
        if (saleSort == 1 || saleSort == 2 || priceSort == 1 || priceSort == 2) {
            Collections.sort(found, new Comparator<State.Commodity>() {
                @Override
                public int compare(State.Commodity a, State.Commodity b) {
                    int order = saleSort != 0 ? Integer.compare(a.sales, b.sales) : Double.compare(a.price, b.price);
                    return (saleSort == 2 || saleSort == 0 && priceSort == 2) ? -order : order;
                }
            });
        }
        List<Object> rows = new ArrayList<>();
        for (State.Commodity c : found) {
            rows.add(s.commodityJson(c, false));
        }
        return Http.page(rows, r.intParam("pageNo", 1), PAGE);
    }

    /** Every word of the search text is in the name or the sub-name. */
    private static boolean matches(State.Commodity c, String search) {
        String text = (c.name + " " + c.subName).toLowerCase();
        for (String word : search == null ? new String[0] : search.toLowerCase().trim().split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    static Object shops(Http.Req r) {
        List<Object> rows = new ArrayList<>();
        for (State.Shop shop : r.state.shops) {
            rows.add(r.state.shopJson(shop));
        }
        return Http.page(rows, r.intParam("pageNo", 1), PAGE);
    }

    /** The nearest shop that delivers to the point, or null. */
    static Object shopByLocation(Http.Req r) {
        double lng = r.doubleParam("longitude", Double.NaN);
        double lat = r.doubleParam("latitude", Double.NaN);
        if (Double.isNaN(lng) || Double.isNaN(lat)) {
            throw Http.fail("缺少定位信息");
        }
        State.Shop shop = r.state.nearestShop(lat, lng);
        return shop == null ? null : r.state.shopJson(shop);
    }

    /**
     * {"addressInfo": the user's default address when it belongs to the shop, else the user's first address for the
     * shop, else null; "isInDistributionScope": 1 when the shop delivers to the position sent with it}.
     */
    static Object shopAddress(Http.Req r) {
        State s = r.state;
        State.Shop shop = s.needShop(r.param("shopId"));
        State.User user = r.userOrNull();
        State.Address found = null;
        if (user != null) {
            State.Address def = s.defaultAddress(user);
            if (def != null && shop.id.equals(def.shopId)) {
                found = def;
            }
            for (State.Address address : user.addresses) {
                if (found == null && shop.id.equals(address.shopId)) {
                    found = address;
                }
            }
        }
        double lng = r.doubleParam("longitude", Double.NaN);
        double lat = r.doubleParam("latitude", Double.NaN);
        boolean inScope = !Double.isNaN(lat) && !Double.isNaN(lng) && State.covers(shop, lat, lng);
        return Json.obj("addressInfo", s.addressJson(found), "isInDistributionScope", inScope ? 1 : 0);
    }
}
