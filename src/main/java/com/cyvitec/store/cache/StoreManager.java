/*
 * Keeps Store objects in shared preferences as one JSON array under a single key, using the
 * Jackson mapper to write and read it. Each public change reads the whole list, edits it in memory
 * and writes the whole list back. With DEFAULT_MAX_NUM at 1, saving a store leaves only that
 * store, so getStore returns the one saved last. Read and parse failures are printed and treated
 * as no list.
 */
package com.cyvitec.store.cache;

import android.content.Context;

import com.lonn.core.utils.PreferencesUtils;
import com.cyvitec.store.bean.Store;
import com.cyvitec.store.utils.ObjectMapperHelper;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class StoreManager {
    private static final String KEY_STORE = "store";
    private final static int DEFAULT_MAX_NUM = 1;

    public static void saveStore(Context context, Store store) {
        if (null == store) {
            return;
        }
        // Any entry with the same shop code is dropped first, so one shop is not stored twice.
        deleteStore(context, store.getShopCode());

        List<Store> stores = getStoreList(context);
        if (null == stores) {
            stores = new ArrayList<>();
        }
        // At the limit the list is emptied: c is the last index, and removing index 0 c+1 times
        // clears it. For example, one saved store becomes none before the new one is added.
        if (stores.size() >= DEFAULT_MAX_NUM) {
            for (int i = 0, c = stores.size() - 1; i <= c; i++) {
                stores.remove(0);
            }
        }
        stores.add(store);
        saveStoreList(context, stores);
    }

    public static void deleteStore(Context context, String shopCode) {
        List<Store> stores = getStoreList(context);
        if (null == stores || stores.size() == 0) {
            return;
        }
        for (int i = 0; i < stores.size(); i++) {
            if (shopCode.equals(stores.get(i).getShopCode())) {
                stores.remove(i);
            }
        }
        saveStoreList(context, stores);
    }

    private static void saveStoreList(Context context, List<Store> stores) {
        if (null == stores) {
            return;
        }
        try {
            // On a serialization error, nothing is written and the previous value stays.
            String jsonData = ObjectMapperHelper.getMapper().writeValueAsString(stores);
            PreferencesUtils.put(context, KEY_STORE, jsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Store getStore(Context context) {
        List<Store> stores = getStoreList(context);
        if (null != stores && stores.size() > 0) {
            return getStoreList(context).get(0);
        }
        return null;
    }

    private static List<Store> getStoreList(Context context) {
        if (PreferencesUtils.contains(context, KEY_STORE)) {
            String jsonData = PreferencesUtils.getString(context, KEY_STORE, null);
            try {
                // The anonymous TypeReference keeps the element type, so Jackson builds Store
                // objects rather than maps.
                List<Store> stores = ObjectMapperHelper.getMapper().readValue(jsonData, new TypeReference<ArrayList<Store>>() {
                });
                return stores;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void clearAll(Context context) {
        PreferencesUtils.remove(context, KEY_STORE);
    }
}
