// Stand-in for the Baidu place search (PoiSearch): not the library; implements only the members
// this app calls. Searches the small place list in Places by city and keyword, instead of Baidu's
// servers, and answers on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    static final int PAGE_CAPACITY = 10;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Places whose name or address holds the keyword: the city's first, then, without cityLimit,
     * the others. Returns false, and answers nothing, when there is no keyword.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.keyword.trim().isEmpty()) {
            return false;
        }
        String keyword = option.keyword.trim();
        List<Places.Place> inCity = new ArrayList<>();
        List<Places.Place> elsewhere = new ArrayList<>();
        for (Places.Place place : Places.ALL) {
            if (place.name.contains(keyword) || place.address.contains(keyword)) {
                (inCity(place, option.city) ? inCity : elsewhere).add(place);
            }
        }
        if (!option.cityLimit) {
            inCity.addAll(elsewhere);
        }
        int from = Math.max(0, option.pageNum - 1) * PAGE_CAPACITY;
        List<PoiInfo> page = new ArrayList<>();
        for (int i = from; i < inCity.size() && i < from + PAGE_CAPACITY; i++) {
            Places.Place place = inCity.get(i);
            LatLng bd09 = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON)
                    .coord(new LatLng(place.latitude, place.longitude)).convert();
            page.add(new PoiInfo(place.name, place.district + place.address, bd09));
        }
        main.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetPoiResult(new PoiResult(page));
            }
        });
        return true;
    }

    /** "北京" and "北京市" name the same city; no city means any. */
    private static boolean inCity(Places.Place place, String city) {
        return city == null || city.isEmpty() || place.city.startsWith(city) || city.startsWith(place.city);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
