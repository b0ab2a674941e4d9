// Stand-in for the Baidu search SDK's PoiDetailSearchResult: not the library; the app only names the type
// (the stand-in PoiSearch makes no detail or indoor searches).
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchResult {
}
