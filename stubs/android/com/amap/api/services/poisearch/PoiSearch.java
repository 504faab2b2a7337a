// Stand-in for the AMap search SDK's PoiSearch: only the members this app calls. Searches the places in
// places.json (next to this class) instead of AMap's servers.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * With a bound: the places within its radius (nearest first if asked), filtered by the keyword when there is one.
 * Without: the places whose name or address holds the keyword, in the query's city or province (empty = all).
 * Pages count from 1. The answer comes on the main looper with the query that asked for it.
 * The query's type is not used (places.json has no types).
 */
public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String ctgr, String city) {
            this.queryString = query == null ? "" : query.trim();
            this.city = city == null ? "" : city.trim();
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private static JSONArray places;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        PoiResult found;
        int code = AMapException.CODE_AMAP_SUCCESS;
        // The search runs here on the calling thread, reading places.json on first use, and only
        // the answer is posted; AMap's searchPOIAsyn does its search off the calling thread.
        try {
            found = search(query, bound);
        } catch (IOException | JSONException e) {
            found = null;
            code = AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR;
        }
        final PoiResult result = found;
        final int rCode = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onPoiSearched(result, rCode);
            }
        });
    }

    private PoiResult search(Query q, SearchBound b) throws IOException, JSONException {
        ArrayList<PoiItem> found = new ArrayList<>();
        JSONArray all = places();
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            String name = p.getString("name");
            String address = p.getString("address");
            if (!name.contains(q.queryString) && !address.contains(q.queryString))
                continue;
            PoiItem item = new PoiItem(new LatLonPoint(p.getDouble("lat"), p.getDouble("lng")), name, address);
            item.setProvinceName(p.getString("province"));
            item.setCityName(p.getString("city"));
            item.setAdName(p.getString("district"));
            if (b != null) {
                int d = distance(b.center, item.getLatLonPoint());
                if (d > b.radius)
                    continue;
                item.setDistance(d);
            } else if (!q.city.isEmpty() && !sameArea(q.city, item.getCityName())
                    && !sameArea(q.city, item.getProvinceName())) {
                continue;
            }
            found.add(item);
        }
        if (b != null && b.distanceSort) {
            Collections.sort(found, (one, other) -> one.getDistance() - other.getDistance());
        }
        int from = Math.min(found.size(), (q.pageNum - 1) * q.pageSize);
        int to = Math.min(found.size(), from + q.pageSize);
        return new PoiResult(q, new ArrayList<>(found.subList(from, to)));
    }

    /** "上海" matches "上海市" and the reverse. */
    private static boolean sameArea(String asked, String name) {
        return !name.isEmpty() && (name.startsWith(asked) || asked.startsWith(name));
    }

    /** Great-circle distance in metres. */
    private static int distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    private static synchronized JSONArray places() throws IOException, JSONException {
        if (places == null) {
            InputStream in = PoiSearch.class.getResourceAsStream("places.json");
            if (in == null)
                throw new IOException("places.json not found");
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; )
                    out.write(buf, 0, n);
                places = new JSONArray(out.toString("UTF-8"));
            } finally {
                in.close();
            }
        }
        return places;
    }
}
