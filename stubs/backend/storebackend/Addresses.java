// Stand-in for the store's backend: the user's delivery addresses (each tied to the shop that delivers there).
package storebackend;

import java.util.ArrayList;
import java.util.List;

final class Addresses {

    private Addresses() {
    }

    static void register(StoreBackend b) {
        b.on("/v1/xsuser/receiveAddress/list", Addresses::list);
        b.on("/v1/xsuser/receiveAddress/add", Addresses::add);
        b.on("/v1/xsuser/receiveAddress/update", Addresses::update);
        b.on("/v1/xsuser/receiveAddress/delete", Addresses::delete);
        b.on("/v1/xsuser/receiveAddress/setDefault", Addresses::setDefault);
    }

    /** [Address], the default first. */
    static Object list(Http.Req r) {
        State.User user = r.user();
        List<Object> out = new ArrayList<>();
        for (State.Address address : user.addresses) {
            if (address.defaultStatus == 1) {
                out.add(0, r.state.addressJson(address));
            } else {
                out.add(r.state.addressJson(address));
            }
        }
        return out;
    }

    /** A new address; the first one (or one added while there is no default) becomes the default. */
    static Object add(Http.Req r) {
        State.User user = r.user();
        State.Address address = new State.Address();
        fill(r, address);
        address.id = r.state.nextId();
        address.defaultStatus = r.state.defaultAddress(user) == null ? 1 : 0;
        user.addresses.add(address);
        return r.state.addressJson(address);
    }

    static Object update(Http.Req r) {
        State.Address address = find(r);
        fill(r, address);
        return r.state.addressJson(address);
    }

    /** Deleting the default leaves the user without one (the app forgets it too). */
    static Object delete(Http.Req r) {
        State.Address address = find(r);
        r.user().addresses.remove(address);
        return null;
    }

    static Object setDefault(Http.Req r) {
        State.Address address = find(r);
        for (State.Address each : r.user().addresses) {
            each.defaultStatus = each == address ? 1 : 0;
        }
        return null;
    }

    private static State.Address find(Http.Req r) {
        State.Address address = r.state.address(r.user(), r.need("id", "缺少地址id"));
        if (address == null) {
            throw Http.fail("地址不存在");
        }
        return address;
    }

    /** The fields AddressAddActivity sends, checked as it checks them. */
    private static void fill(Http.Req r, State.Address a) {
        String poiTitle = r.need("poiTitle", "请选择收货地址");
        String shopId = r.need("shopId", "该收货地址没有对应的门店，请重新选择");
        if (r.state.shop(shopId) == null) {
            throw Http.fail("该收货地址没有对应的门店，请重新选择");
        }
        String house = r.need("address", "请填写门牌号");
        String receiveMan = r.need("receiveMan", "请填写收件人");
        String mobile = r.need("mobile", "请输入手机号");
        if (!Accounts.PHONE.matcher(mobile).matches()) {
            throw Http.fail("请输入正确的手机号");
        }
        a.poiTitle = poiTitle;
        a.shopId = shopId;
        a.address = house;
        a.receiveMan = receiveMan;
        a.mobile = mobile;
        a.addressTag = r.intParam("addressTag", 0);
        a.provinceName = r.param("provinceName");
        a.cityName = r.param("cityName");
        a.districtName = r.param("districtName");
        a.latitude = r.doubleParam("latitude", 0);
        a.longitude = r.doubleParam("longitude", 0);
    }
}
