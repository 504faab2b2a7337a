// Stand-in for the store's backend: the user tab's data (messages, order counts, points bills, member QR code) and the
// app version check.
package storebackend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class UserCenter {

    static final int PAGE = 10;

    private UserCenter() {
    }

    static void register(StoreBackend b) {
        b.on("/v1/xsuser/appMsg/unreadCount", UserCenter::unreadCount);
        b.on("/v1/xsuser/appMsg/list", UserCenter::messages);
        b.on("/v1/xsuser/appMsg/read", UserCenter::read);
        b.on("/v1/xsOrder/countOrder", UserCenter::countOrder);
        b.on("/v1/xsuser/home/integral/queryBillList", UserCenter::bills);
        b.on("/v1/xsuser/home/member/info", UserCenter::memberCode);
        b.on("/v1/m/appVersion/info", r -> r.state.versionJson());
    }

    static Object unreadCount(Http.Req r) {
        int count = 0;
        for (State.Message message : r.user().messages) {
            if (message.status != 1) {
                count++;
            }
        }
        return Json.obj("unReadCount", count);
    }

    /** The user's messages, newest first, pages of 10. */
    static Object messages(Http.Req r) {
        List<State.Message> messages = new ArrayList<>(r.user().messages);
        Collections.sort(messages, new Comparator<State.Message>() {
            @Override
            public int compare(State.Message a, State.Message b) {
                return Long.compare(b.time, a.time);
            }
        });
        List<Object> rows = new ArrayList<>();
        for (State.Message message : messages) {
            rows.add(r.state.messageJson(message));
        }
        return Http.page(rows, r.intParam("pageNo", 1), PAGE);
    }

    static Object read(Http.Req r) {
        String id = r.need("appMsgId", "缺少消息id");
        for (State.Message message : r.user().messages) {
            if (message.appMsgId.equals(id)) {
                message.status = 1;
                return null;
            }
        }
        throw Http.fail("消息不存在");
    }

    /** Points and the counts of the user's orders to pay (1), to deliver (2) and being delivered (3). */
    static Object countOrder(Http.Req r) {
        State.User user = r.user();
        int[] counts = new int[4];
        for (State.Order order : r.state.orders) {
            if (user.id.equals(order.userId) && order.orderStatus >= 1 && order.orderStatus <= 3) {
                counts[order.orderStatus]++;
            }
        }
        return Json.obj("availableIntegral", user.points, "integralToMoneyRatio", user.integralToMoneyRatio,
                "pendingPaymentCount", counts[1], "pendingDeliveryCount", counts[2], "inDeliveryCount", counts[3]);
    }

    /**
     * Points bills, newest first, pages of 10. type 1 income, 2 expense; timeRange "1" the last month, "2" the last six
     * months, "3" the calendar year named by year.
     */
    static Object bills(Http.Req r) {
        int type = r.intParam("type", 0);
        String range = r.param("timeRange");
        Calendar since = Calendar.getInstance();
        since.add(Calendar.MONTH, "1".equals(range) ? -1 : "2".equals(range) ? -6 : -1200);
        int year = "3".equals(range) ? r.intParam("year", 0) : 0;
        List<State.Bill> bills = new ArrayList<>();
        for (State.Bill bill : r.user().bills) {
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(bill.time);
            boolean inRange = year != 0 ? time.get(Calendar.YEAR) == year : bill.time >= since.getTimeInMillis();
            if (inRange && (type == 1 ? bill.integral > 0 : type != 2 || bill.integral < 0)) {
                bills.add(bill);
            }
        }
        Collections.sort(bills, new Comparator<State.Bill>() {
            @Override
            public int compare(State.Bill a, State.Bill b) {
                return Long.compare(b.time, a.time);
            }
        });
        List<Object> rows = new ArrayList<>();
        for (State.Bill bill : bills) {
            rows.add(r.state.billJson(bill));
        }
        return Http.page(rows, r.intParam("pageNo", 1), PAGE);
    }

    /** bean.QRCode: a fresh member code on every call (the last one is kept on the user). */
    static Object memberCode(Http.Req r) {
        State.User user = r.user();
        user.qrCode = "XSM" + user.id + State.format(System.currentTimeMillis(), "yyyyMMddHHmmss")
                + r.state.randomDigits(6);
        return Json.obj("qrCode", user.qrCode);
    }
}
