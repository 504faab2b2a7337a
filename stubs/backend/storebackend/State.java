// Stand-in for the store's backend: its whole in-memory state (seeded from seed.json beside this file) and the
// JSON shapes of the app's beans that several areas answer. Handlers run one at a time (StoreBackend locks it).
package storebackend;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@JsonIgnoreProperties({"_comment"})
public final class State {

    public static final long DAY = 24L * 60 * 60 * 1000;

    // ---- seeded (seed.json keys) ----
    public Version version;
    public List<Shop> shops = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Commodity> commodities = new ArrayList<>();
    /** shopId -> home page modules */
    public Map<String, List<Module>> home = new HashMap<>();
    /** coupon templates, kept as the seed has them (id, couponName, couponRuleType, amountFull, reduceAmount, ...) */
    public List<Map<String, Object>> coupons = new ArrayList<>();
    /** {id, optionName} */
    public List<Map<String, Object>> returnReasons = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    /** orders the seeded users made before (built into orders at load) */
    public List<PastOrder> pastOrders = new ArrayList<>();

    // ---- made by requests ----
    /** token -> session */
    public final Map<String, Session> sessions = new HashMap<>();
    /** phone + "/" + type -> the last SMS code */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final List<Order> orders = new ArrayList<>();
    /** payment orders handed to Alipay or WeChat (Checkout) */
    public final List<Payment> payments = new ArrayList<>();
    /** return applications (Returns) */
    public final List<ReturnSheet> returns = new ArrayList<>();
    /** name -> uploaded file */
    public final Map<String, Http.Part> uploads = new HashMap<>();
    /** name -> a file served at /download/name (the app's installer packages that version.url points at) */
    public final Map<String, byte[]> downloads = new HashMap<>();
    /** the server's url, for absolute links */
    public String base = "";
    /** the backend's clock in ms when a test fixes it (delivery times, coupon validity, order times); null: the system's */
    public Long clock;
    private static final SecureRandom RANDOM = new SecureRandom();
    private long sequence = 900000;

    public static class Version {
        public int versionCode;
        public String versionName;
        public String logMsg;
        public String url;
        public int mustUpdate;
        public int minVersion;
    }

    public static class Shop {
        public String id, shopCode, shopName, shopImg, detailAddress;
        public double latitude, longitude;
        /** metres */
        public int deliveryRadius;
        /** the freight, and the goods amount from which delivery is free */
        public double freight = 5, freeFreightAmount = 39;
    }

    public static class Category {
        public String id, cateName, coverImage;
        public List<Category> subCateList = new ArrayList<>();
    }

    public static class Commodity {
        public String id, name, subName, unit, spec, weight, weightUnit = "g", origin, storage = "常温", cover, videoUrl;
        public String detailImage = "images/detail.png";
        /** third-level category id */
        public String category;
        public double price;
        /** the price while the promotion runs (null: none) */
        public Double promotionPrice;
        public List<String> images;
        public boolean inStock = true, onShelf = true;
        public int sales;
        /** most one user may have in a cart (0: no limit) and its text */
        public int limit;
        public String limitInfo;
        public Promotion promotion;
        public List<Gift> gifts;
        /** a weighed commodity (sellWeight > 0): price is for sellWeight grams, sold from sellWeight grams in steps of sellWeightRange */
        public int sellWeight, sellWeightRange;
    }

    public static class Promotion {
        public int type;
        public String sign, info;
        /** type 2 (满减): buying full of the commodity takes reduce yuan off */
        public int full;
        public double reduce;
    }

    public static class Gift {
        public String commodityId;
        public int quantity = 1;
    }

    public static class Module {
        public int type;
        public String picUrl, label;
        public List<Item> items = new ArrayList<>();
        /** commodity ids of the module's list (401, 501) */
        public List<String> commodities = new ArrayList<>();
    }

    public static class Item {
        public int targetType;
        public String picUrl, targetUrl, label, targetTypeId;
    }

    public static class User {
        public String id, userName, password;
        public int integralToMoneyRatio = 100;
        /** available points: the sum of the bills */
        public int points;
        public List<Address> addresses = new ArrayList<>();
        public List<Message> messages = new ArrayList<>();
        public List<Bill> bills = new ArrayList<>();
        /** held coupons */
        public List<HeldCoupon> coupons = new ArrayList<>();
        /** shopId -> cart rows in the order they were added */
        public Map<String, List<CartRow>> carts = new LinkedHashMap<>();
        /** the last member QR code handed out */
        public String qrCode;
    }

    /** A coupon a user holds: couponId names the template in State.coupons; id (1, 2, ... over all users), beginTime and endTime are set at load. */
    public static class HeldCoupon {
        public int id, couponId;
        public int beginDaysAgo, endDaysAhead;
        public long beginTime, endTime;
        public boolean used;
        /** the order it was used for */
        public String orderCode;
    }

    public static class Address {
        public String id, shopId, poiTitle, address, receiveMan, mobile, provinceName, cityName, districtName;
        public int addressTag, defaultStatus;
        public double latitude, longitude;
    }

    public static class Message {
        public String appMsgId, title, msgContent;
        /** 1 = read */
        public int status;
        public int daysAgo;
        public long time;
    }

    public static class Bill {
        public String billCode, integralTypeName, sourceTypeName;
        public int integral;
        public int daysAgo;
        public long time;
    }

    public static class CartRow {
        public String commodityId;
        public int quantity;
        /** 1 = checked */
        public int checked = 1;
    }

    /**
     * An order, made by Checkout from the checked cart rows. orderStatus: 0 cancelled, 1 to pay, 2 to deliver, 3 delivering,
     * 4 delivered, 5 failed. Amounts in yuan: totalAmount the goods at list price, promotionAmount what promotions took
     * off, freightAmount, orderAmount = totalAmount - promotionAmount + freightAmount, then couponAmount and
     * integralAmount (the points' money) off it give payAmount, what is to pay.
     */
    public static class Order {
        public String id, orderCode, userId, shopId;
        public int orderStatus;
        public long createTime;
        public List<OrderItem> items = new ArrayList<>();
        /** counted items by quantity, weighed ones as 1 each */
        public int totalQuantity;
        public double totalAmount, promotionAmount, freightAmount, orderAmount, couponAmount, integralAmount, payAmount;
        /** the held coupon used (0: none) and the points used */
        public int couponId, integral;
        /** as the app sent them (deliveryDate yyyy-MM-dd); receiveTime the date's start in ms */
        public String deliveryDate, deliveryTime;
        public long receiveTime;
        public String receiveAddress, receiveMan, receiveMobile;
        /** pay status; payType 1 Alipay, 2 WeChat, 4 points (nothing left to pay) */
        public boolean paid;
        public int payType;
        /** when it was delivered (status 4), in ms: returns are taken for Orders.RETURN_DAYS after it */
        public long deliveredTime;
        /** the refund of a paid order that was cancelled or failed: 0 none, 4 refunding, 2 refunded */
        public int refundStatus;
    }

    /** A row of an order; gifts are the free commodities that came with it. */
    public static class OrderItem {
        public String id, commodityId, commodityName, commoditySubName, commoditySpec, coverImage, unitName;
        /** the unit price paid (the promotion price where there is one) */
        public double commodityPrice;
        /** pieces, or grams when isWeight is 1 */
        public double quantity;
        public int isWeight;
        /** quantity at commodityPrice */
        public double totalAmount;
        public List<OrderItem> gifts = new ArrayList<>();
    }

    /**
     * A return application for one item of a delivered order (and the gifts that came with it). status: 0 to review,
     * 1 to send back, 2 refunding, 3 refunded, 4 closed. images: paths of this server ("uploads/x.jpg").
     */
    public static class ReturnSheet {
        public String id, returnCode, userId, orderId, itemId, reasonId, reasonName, detailDesc;
        public List<String> giftItemIds = new ArrayList<>();
        public List<String> images = new ArrayList<>();
        public int status;
        public double refundAmount;
        public long returnDate;
    }

    /** seed.json "pastOrders": an order of a seeded user, priced at load as checkout would price it. */
    public static class PastOrder {
        public String userName, shopId;
        public int orderStatus, daysAgo, payType, refundStatus;
        public boolean paid;
        public List<PastItem> items = new ArrayList<>();
    }

    public static class PastItem {
        public String commodityId;
        public int quantity = 1;
        /** a return application made for it, or null */
        public PastReturn returned;
    }

    public static class PastReturn {
        public int status, daysAgo;
        public String reasonId, detailDesc;
        public List<String> images = new ArrayList<>();
    }

    /** A payment order handed to a pay channel (1 Alipay, 2 WeChat) for an order. */
    public static class Payment {
        public String tradeNo, orderCode;
        public int channel;
        public double amount;
        public long createTime;
    }

    public static class Session {
        /** null until a login */
        public String userId;
    }

    // ---- loading ----

    public static State load() {
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("storebackend/seed.json is not on the class path");
            }
            State state = Json.MAPPER.readValue(in, State.class);
            state.prepare();
            return state;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    private void prepare() {
        long now = System.currentTimeMillis();
        int heldCoupons = 0;
        for (User user : users) {
            for (HeldCoupon coupon : user.coupons) {
                coupon.id = ++heldCoupons;
                coupon.beginTime = now - coupon.beginDaysAgo * DAY;
                coupon.endTime = now + coupon.endDaysAhead * DAY;
            }
            for (Message message : user.messages) {
                message.appMsgId = nextId();
                message.time = now - message.daysAgo * DAY - 3600_000L;
            }
            for (Bill bill : user.bills) {
                bill.time = now - bill.daysAgo * DAY - 3600_000L;
                bill.billCode = "JF" + format(bill.time, "yyyyMMdd") + nextId();
                user.points += bill.integral;
            }
        }
        for (PastOrder past : pastOrders) {
            Orders.seed(this, past, now);
        }
    }

    // ---- ids, times, links ----

    public synchronized String nextId() {
        return String.valueOf(++sequence);
    }

    /** n random digits (SMS codes, member codes) */
    public String randomDigits(int n) {
        StringBuilder digits = new StringBuilder();
        while (digits.length() < n) {
            digits.append(RANDOM.nextInt(10));
        }
        return digits.toString();
    }

    /** The backend's time: the clock a test fixed, or the system's. */
    public long now() {
        return clock != null ? clock : System.currentTimeMillis();
    }

    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** An absolute url for a path of this server ("images/x.png", "/xs/a.html"); absolute urls and null stay. */
    public String abs(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return base + (path.startsWith("/") ? "" : "/") + path;
    }

    // ---- look-ups ----

    public Shop shop(String id) {
        for (Shop shop : shops) {
            if (shop.id.equals(id)) {
                return shop;
            }
        }
        return null;
    }

    /** The shop, or a failure when the id is missing or unknown. */
    public Shop needShop(String id) {
        Shop shop = id == null ? null : shop(id);
        if (shop == null) {
            throw Http.fail(id == null ? "请先选择门店" : "门店不存在");
        }
        return shop;
    }

    public Commodity commodity(String id) {
        for (Commodity commodity : commodities) {
            if (commodity.id.equals(id)) {
                return commodity;
            }
        }
        return null;
    }

    /** The category of any level. */
    public Category category(String id) {
        return find(categories, id);
    }

    private static Category find(List<Category> list, String id) {
        for (Category category : list) {
            Category found = category.id.equals(id) ? category : find(category.subCateList, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The category one level up (null for a first-level or unknown one). */
    public Category parent(String id) {
        for (Category first : categories) {
            for (Category second : first.subCateList) {
                if (second.id.equals(id)) {
                    return first;
                }
                for (Category third : second.subCateList) {
                    if (third.id.equals(id)) {
                        return second;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The on-shelf commodities of a second-level category as the category page lists them: by third-level category in
     * tab order, in stock before sold out, then seed order.
     */
    public List<Commodity> listOfSecond(String secondId) {
        List<Commodity> out = new ArrayList<>();
        Category second = category(secondId);
        if (second == null) {
            return out;
        }
        for (Category third : second.subCateList) {
            List<Commodity> group = new ArrayList<>();
            for (Commodity commodity : commodities) {
                if (commodity.onShelf && third.id.equals(commodity.category)) {
                    group.add(commodity);
                }
            }
            Collections.sort(group, new Comparator<Commodity>() {
                @Override
                public int compare(Commodity a, Commodity b) {
                    return Boolean.compare(b.inStock, a.inStock);
                }
            });
            out.addAll(group);
        }
        return out;
    }

    public User user(String id) {
        for (User user : users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    public User userByName(String userName) {
        for (User user : users) {
            if (user.userName.equals(userName)) {
                return user;
            }
        }
        return null;
    }

    public Address address(User user, String id) {
        for (Address address : user.addresses) {
            if (address.id.equals(id)) {
                return address;
            }
        }
        return null;
    }

    public Address defaultAddress(User user) {
        for (Address address : user.addresses) {
            if (address.defaultStatus == 1) {
                return address;
            }
        }
        return null;
    }

    /** The user's cart rows for a shop (made empty on first use). */
    public List<CartRow> cart(User user, String shopId) {
        List<CartRow> rows = user.carts.get(shopId);
        if (rows == null) {
            rows = new ArrayList<>();
            user.carts.put(shopId, rows);
        }
        return rows;
    }

    /** The cart's count as the app's badge shows it: the sum of the quantities, a weighed commodity counting 1. */
    public int cartTotal(User user, String shopId) {
        int total = 0;
        for (CartRow row : cart(user, shopId)) {
            Commodity commodity = commodity(row.commodityId);
            total += commodity != null && commodity.sellWeight > 0 ? 1 : row.quantity;
        }
        return total;
    }

    /** Adds a points bill (now) and changes the user's points by it. */
    public Bill addBill(User user, String typeName, String sourceName, int integral) {
        Bill bill = new Bill();
        bill.time = System.currentTimeMillis();
        bill.billCode = "JF" + format(bill.time, "yyyyMMdd") + nextId();
        bill.integralTypeName = typeName;
        bill.sourceTypeName = sourceName;
        bill.integral = integral;
        user.bills.add(bill);
        user.points += integral;
        return bill;
    }

    /** Metres between two points (haversine). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static boolean covers(Shop shop, double lat, double lng) {
        return distance(shop.latitude, shop.longitude, lat, lng) <= shop.deliveryRadius;
    }

    /** The nearest shop whose delivery radius covers the point, or null. */
    public Shop nearestShop(double lat, double lng) {
        Shop best = null;
        for (Shop shop : shops) {
            if (covers(shop, lat, lng) && (best == null
                    || distance(shop.latitude, shop.longitude, lat, lng) < distance(best.latitude, best.longitude, lat, lng))) {
                best = shop;
            }
        }
        return best;
    }

    // ---- JSON shapes of the app's beans ----

    /** bean.Store */
    public Map<String, Object> shopJson(Shop shop) {
        return Json.obj("id", shop.id, "shopCode", shop.shopCode, "shopName", shop.shopName, "shopImg", abs(shop.shopImg),
                "detailAddress", shop.detailAddress);
    }

    /** bean.Category with its sub-categories */
    public Map<String, Object> categoryJson(Category category) {
        Map<String, Object> json = Json.obj("id", category.id, "cateName", category.cateName, "coverImage", abs(category.coverImage));
        if (!category.subCateList.isEmpty()) {
            List<Object> subs = new ArrayList<>();
            for (Category sub : category.subCateList) {
                subs.add(categoryJson(sub));
            }
            json.put("subCateList", subs);
        }
        return json;
    }

    /** bean.Commodity: a list row, or with detail the detail page's fields too. soldOut 1 = can be bought; appStatus 1 = off shelf. */
    public Map<String, Object> commodityJson(Commodity c, boolean detail) {
        Map<String, Object> json = Json.obj("commodityId", c.id, "commodityName", c.name, "commoditySubName", c.subName,
                "commoditySpec", c.spec, "commodityPrice", c.price, "unitName", c.unit, "coverImage", abs(c.cover),
                "soldOut", c.inStock ? 1 : 0, "appStatus", c.onShelf ? 0 : 1, "isPromotion", c.promotion == null ? 0 : 1,
                "limitInfo", c.limitInfo, "isWeight", 0, "xsThirdCategoryId", c.category,
                "promotionDto", c.promotion == null ? null
                        : Json.obj("promotionSign", c.promotion.sign, "promotionInfo", c.promotion.info));
        if (detail) {
            List<String> images = new ArrayList<>();
            for (String image : c.images == null ? Collections.singletonList(c.cover) : c.images) {
                images.add(abs(image));
            }
            json.put("imgList", images);
            json.put("videoUrl", abs(c.videoUrl));
            json.put("origin", c.origin);
            json.put("storageCondition", c.storage);
            json.put("commodityWeight", c.weight);
            json.put("weightUnitName", c.weight == null ? null : c.weightUnit);
            json.put("imgTextPicUrl", abs(c.detailImage));
            List<Object> gifts = null;
            if (c.gifts != null) {
                gifts = new ArrayList<>();
                for (Gift gift : c.gifts) {
                    Map<String, Object> row = commodityJson(commodity(gift.commodityId), false);
                    row.put("quantity", gift.quantity);
                    gifts.add(row);
                }
            }
            json.put("promotionList", gifts);
        }
        return json;
    }

    /** bean.Address */
    public Map<String, Object> addressJson(Address a) {
        if (a == null) {
            return null;
        }
        return Json.obj("id", a.id, "shopId", a.shopId, "poiTitle", a.poiTitle, "address", a.address,
                "wholeAddress", (a.poiTitle == null ? "" : a.poiTitle) + (a.address == null ? "" : a.address),
                "receiveMan", a.receiveMan, "mobile", a.mobile, "addressTag", a.addressTag, "defaultStatus", a.defaultStatus,
                "provinceName", a.provinceName, "cityName", a.cityName, "districtName", a.districtName,
                "latitude", a.latitude, "longitude", a.longitude);
    }

    /** bean.User */
    public Map<String, Object> userJson(User u) {
        return Json.obj("id", u.id, "userName", u.userName, "accountNumber", 1, "availableIntegral", u.points,
                "integralToMoneyRatio", u.integralToMoneyRatio, "defaultAddress", addressJson(defaultAddress(u)));
    }

    /** bean.Message */
    public Map<String, Object> messageJson(Message m) {
        return Json.obj("appMsgId", m.appMsgId, "title", m.title, "msgContent", m.msgContent,
                "createTime", format(m.time, "yyyy-MM-dd HH:mm"), "status", m.status);
    }

    /** bean.Integral */
    public Map<String, Object> billJson(Bill b) {
        return Json.obj("integralTypeName", b.integralTypeName, "billCode", b.billCode,
                "tradeTime", format(b.time, "yyyy-MM-dd HH:mm:ss"), "sourceTypeName", b.sourceTypeName, "integral", b.integral);
    }

    /** com.lonn.core.bean.Version */
    public Map<String, Object> versionJson() {
        return Json.obj("versionCode", version.versionCode, "versionName", version.versionName, "logMsg", version.logMsg,
                "url", abs(version.url), "mustUpdate", version.mustUpdate, "minVersion", version.minVersion);
    }
}
