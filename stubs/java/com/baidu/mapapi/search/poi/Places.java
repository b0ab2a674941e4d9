// Part of the stand-in for the Baidu SDK (not the library): the small list of places that the
// stand-in PoiSearch searches and the stand-in LocationClient names nearby places from.
package com.baidu.mapapi.search.poi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps a fixed list of eleven named places with GCJ-02 coordinates, and near() returns those
 * within a given number of metres of a point, nearest first, measuring by the haversine
 * great-circle distance on a sphere of radius 6,371 km.
 */
public final class Places {
    private static final double EARTH_RADIUS = 6371000;

    /** A place; its coordinates are GCJ-02. */
    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final double latitude;
        public final double longitude;

        Place(String name, String province, String city, String district, String address,
              double latitude, double longitude) {
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    static final List<Place> ALL = Collections.unmodifiableList(Arrays.asList(
            new Place("天安门广场", "北京市", "北京市", "东城区", "东长安街", 39.9055, 116.3976),
            new Place("王府井步行街", "北京市", "北京市", "东城区", "王府井大街", 39.9139, 116.4105),
            new Place("北京协和医院", "北京市", "北京市", "东城区", "帅府园1号", 39.9122, 116.4165),
            new Place("北京大学第一医院", "北京市", "北京市", "西城区", "西什库大街8号", 39.9300, 116.3783),
            new Place("北京大学人民医院", "北京市", "北京市", "西城区", "西直门南大街11号", 39.9366, 116.3535),
            new Place("北京朝阳医院", "北京市", "北京市", "朝阳区", "工人体育场南路8号", 39.9249, 116.4517),
            new Place("北京大学第三医院", "北京市", "北京市", "海淀区", "花园北路49号", 39.9825, 116.3609),
            new Place("中关村", "北京市", "北京市", "海淀区", "中关村大街", 39.9833, 116.3160),
            new Place("北京西站", "北京市", "北京市", "丰台区", "莲花池东路118号", 39.8946, 116.3219),
            new Place("瑞金医院", "上海市", "上海市", "黄浦区", "瑞金二路197号", 31.2119, 121.4682),
            new Place("外滩", "上海市", "上海市", "黄浦区", "中山东一路", 31.2400, 121.4903)));

    private Places() {
    }

    /** The places nearest first, with their distance from the point below the given metres. */
    public static List<Place> near(double latitude, double longitude, double withinMetres) {
        List<Place> near = new ArrayList<>();
        for (Place place : ALL) {
            if (distance(latitude, longitude, place.latitude, place.longitude) <= withinMetres) {
                near.add(place);
            }
        }
        near.sort(Comparator.comparingDouble(p -> distance(latitude, longitude, p.latitude, p.longitude)));
        return near;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
