// Stand-in for the Baidu search SDK's PoiResult: not the library; implements only the members this
// app calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
    private final List<PoiInfo> allPoi;

    PoiResult(List<PoiInfo> allPoi) {
        this.allPoi = allPoi;
    }

    /** The places of the page asked for; empty when none matched. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
