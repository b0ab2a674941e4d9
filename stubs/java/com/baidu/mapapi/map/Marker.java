// Stand-in for the Baidu map SDK's Marker: not the library; implements only the members this app calls.
package com.baidu.mapapi.map;

import android.os.SystemClock;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.model.LatLng;

/** A marker on a BaiduMap, made by addOverlay. */
public final class Marker {
    private static int count;

    private final BaiduMap map;
    private final String id;
    private final String title;
    private final LatLng position;
    BitmapDescriptor icon;
    private Animation animation;
    private long animationStart = -1;
    private float rotation;

    Marker(BaiduMap map, MarkerOptions options) {
        this.map = map;
        this.id = "marker" + (++count);
        this.title = options.title;
        this.position = options.position;
        this.icon = options.icon;
    }

    public String getTitle() {
        return title;
    }

    /** Unique to this marker; the same String each time. */
    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        map.invalidate();
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void startAnimation() {
        if (animation != null) {
            animationStart = SystemClock.uptimeMillis();
            map.invalidate();
        }
    }

    /** Whether an animation is still running at uptime now. */
    boolean animating(long now) {
        return animationStart >= 0 && !animation.isOver(now - animationStart);
    }

    /** The rotation in degrees at uptime now: the animation's while it runs, then where it ended. */
    float rotation(long now) {
        if (animationStart >= 0) {
            rotation = animation.rotation(now - animationStart);
            if (animation.isOver(now - animationStart)) {
                animationStart = -1;
            }
        }
        return rotation;
    }
}
