// Stand-in for the Baidu map SDK's RotateAnimation: not the library; implements only the members
// this app calls.
package com.baidu.mapapi.animation;

/** Turns a marker from one angle to another, in degrees. */
public class RotateAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;

    public RotateAnimation(float fromDegrees, float toDegrees) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
    }

    @Override
    public float rotation(long elapsedMs) {
        return fromDegrees + (toDegrees - fromDegrees) * progress(elapsedMs);
    }
}
