/*
 * Holds the process-wide state: onCreate sets the static instance and everything else reaches the
 * app through getInstance, which returns null before that. onCreate restores the user, token, shop
 * id and home address into BaseData from their stores, and the setters write both BaseData and the
 * persisted copy so the two stay in step. setShop also clears the home and category fragments'
 * caches, and logout drops the user, the saved users and the token together.
 */
package com.cyvitec.store;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvitec.store.activity.LoginActivity;
import com.cyvitec.store.bean.Address;
import com.cyvitec.store.bean.Store;
import com.cyvitec.store.bean.User;
import com.cyvitec.store.cache.BaseData;
import com.cyvitec.store.cache.SearchHistoryManager;
import com.cyvitec.store.cache.StoreManager;
import com.cyvitec.store.cache.StringManager;
import com.cyvitec.store.cache.UserManager;
import com.cyvitec.store.fragment.CategoryFragment;
import com.cyvitec.store.fragment.HomeFragment;

import java.util.List;

/**
 * Application：保存登录用户（含默认地址）、令牌、所选门店和定位（BaseData），
 * 用户、令牌和门店同时持久化，启动时读回。
 */
public class App extends Application {

    /**
     * Assigned only in onCreate; code that can run earlier must allow for null, as RequestFactory
     * does.
     */
    private static App instance;

    private final BaseData baseData = new BaseData();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // UserManager中最后保存的用户就是当前登录的用户
        List<User> users = UserManager.getUsers(this);
        if (users != null && !users.isEmpty()) {
            baseData.setUser(users.get(users.size() - 1));
        }
        baseData.setToken(StringManager.get(this, StringManager.KEY_TOKEN, null));
        Store store = StoreManager.getStore(this);
        if (store != null) {
            // Only the id is restored; setShop saves the same value as both id and shopCode.
            baseData.setShopId(store.getId());
        }
        baseData.setHomeAddress(StringManager.get(this, StringManager.KEY_HOME_ADDRESS, null));
    }

    public BaseData getBaseData() {
        return baseData;
    }

    public boolean isLogin() {
        return baseData.getUser() != null;
    }

    /**
     * True when logged in; otherwise opens the login screen and returns false.
     */
    public boolean checkLogin(Context context) {
        if (isLogin()) {
            return true;
        }
        Context from = context != null ? context : this;
        Intent intent = new Intent(from, LoginActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so it is
        // added when falling back to the Application or when given any other non-Activity context.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        return false;
    }

    public boolean hasLocation() {
        return baseData.getLocation() != null;
    }

    public String getToken() {
        return baseData.getToken();
    }

    public void setToken(String token) {
        baseData.setToken(token);
        // Null or empty deletes the stored token instead of saving an empty string, so the next
        // onCreate reads back the default null.
        if (TextUtils.isEmpty(token)) {
            StringManager.delete(this, StringManager.KEY_TOKEN);
        } else {
            StringManager.save(this, StringManager.KEY_TOKEN, token);
        }
    }

    public String getShopId() {
        return baseData.getShopId();
    }

    /**
     * Selects the shop (saved as a Store whose id and shopCode are shopId) and the address shown
     * on the home page; the home and category tabs then load the shop's data anew.
     */
    public void setShop(String shopId, String homeAddress) {
        // An empty id is ignored entirely: nothing is saved, BaseData keeps the old shop and the
        // caches stay.
        if (TextUtils.isEmpty(shopId)) {
            return;
        }
        Store store = new Store();
        store.setId(shopId);
        store.setShopCode(shopId);
        StoreManager.saveStore(this, store);
        // A null homeAddress deletes the stored one, so the next onCreate restores null for it as
        // well.
        if (homeAddress == null) {
            StringManager.delete(this, StringManager.KEY_HOME_ADDRESS);
        } else {
            StringManager.save(this, StringManager.KEY_HOME_ADDRESS, homeAddress);
        }
        baseData.setShopId(shopId);
        baseData.setHomeAddress(homeAddress);
        HomeFragment.clearCache();
        CategoryFragment.clearCache();
    }

    /**
     * Sets it on the logged-in user (and saves the user), where the order screens read it.
     * Null forgets it.
     */
    public void setDefaultAddress(Address address) {
        User user = baseData.getUser();
        if (user != null) {
            user.setDefaultAddress(address);
            // A user without a user name is updated in memory only and is not written to
            // UserManager.
            if (user.getUserName() != null) {
                UserManager.saveUser(this, user);
            }
        }
    }

    /**
     * Forgets the logged-in user and the token.
     */
    public void logout() {
        baseData.setUser(null);
        // Clears every saved user, not only the current one; setToken(null) then deletes the
        // stored token too.
        UserManager.clearUsers(this);
        setToken(null);
    }

    /**
     * Logs out and also forgets the search history.
     */
    public void clearUserData() {
        logout();
        SearchHistoryManager.clear(this);
    }
}
