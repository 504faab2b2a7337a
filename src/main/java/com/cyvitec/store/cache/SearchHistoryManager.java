/*
 * Keeps a recent-search list as one JSON array string under KEY_HISTORY. getHistory parses that
 * string, addHistory reads, edits and writes the whole list back, and clear deletes the key.
 */
package com.cyvitec.store.cache;

import android.content.Context;
import android.text.TextUtils;

import com.cyvitec.store.utils.ObjectMapperHelper;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

import logging.ErrorLogger;

/**
 * 搜索记录：最新的在前，不重复，最多10条，以JSON数组保存在StringManager中
 */
public class SearchHistoryManager {

    private static final String KEY_HISTORY = "string.searchHistory";
    private static final int MAX_COUNT = 10;

    /**
     * Never null: an empty list when nothing is stored.
     */
    public static List<String> getHistory(Context context) {
        // A missing value, an empty string, unparsable JSON or a JSON null all fall through to the
        // empty list below; parse errors are also logged.
        String json = StringManager.get(context, KEY_HISTORY, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                List<String> history = ObjectMapperHelper.getMapper().readValue(json, new TypeReference<ArrayList<String>>() {
                });
                if (history != null) {
                    return history;
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Moves the keyword to the front (adding it if new) and drops the oldest beyond 10.
     */
    public static void addHistory(Context context, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        List<String> history = getHistory(context);
        // remove deletes the first equal entry, so searching a keyword again moves it instead of
        // duplicating it: [a, b, c] plus b gives [a, c], then [b, a, c].
        history.remove(keyword);
        history.add(0, keyword);
        // Trims from the end, where the oldest entries are; with 10 stored, adding an 11th new
        // keyword drops the last one.
        while (history.size() > MAX_COUNT) {
            history.remove(history.size() - 1);
        }
        try {
            // A failed write is only logged, and the stored list stays as it was.
            StringManager.save(context, KEY_HISTORY, ObjectMapperHelper.getMapper().writeValueAsString(history));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void clear(Context context) {
        StringManager.delete(context, KEY_HISTORY);
    }
}
