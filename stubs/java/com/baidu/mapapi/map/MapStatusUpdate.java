// Stand-in for the Baidu map SDK's MapStatusUpdate: not the library; implements only the members
// this app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change of the map's centre, its zoom level, or both (null leaves that part as it is). */
public final class MapStatusUpdate {
    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
