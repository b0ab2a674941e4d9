// Stand-in for the Baidu map SDK's BaiduMapOptions: not the library; implements only the members
// this app calls. The stand-in map has no rotate or overlook gestures, zoom controls or scale bar,
// so these switches are only kept.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    boolean rotateGestures = true;
    boolean overlookingGestures = true;
    boolean zoomControls = true;
    boolean scaleControl = true;

    public BaiduMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
        return this;
    }

    public BaiduMapOptions overlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        scaleControl = enabled;
        return this;
    }
}
