// Stand-in for the Baidu map SDK's MyLocationConfiguration: not the library; implements only the
// members this app calls.
package com.baidu.mapapi.map;

/** How the map shows the device's position: its icon and the colours of its accuracy circle. */
public class MyLocationConfiguration {
    public enum LocationMode {
        /** The map does not follow the position. */
        NORMAL
    }

    final LocationMode mode;
    final boolean enableDirection;
    final BitmapDescriptor customMarker;
    final int accuracyCircleFillColor;
    final int accuracyCircleStrokeColor;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
                                   int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
        this.mode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
        this.accuracyCircleFillColor = accuracyCircleFillColor;
        this.accuracyCircleStrokeColor = accuracyCircleStrokeColor;
    }
}
