// Stand-in for the Baidu map SDK's marker Animation: not the library; implements only the members
// this app calls.
package com.baidu.mapapi.animation;

import android.view.animation.Interpolator;

/** A marker animation that runs once, for its duration, through its interpolator. */
public abstract class Animation {
    private long duration;
    private Interpolator interpolator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** Whether a run that started elapsedMs ago has ended. */
    public boolean isOver(long elapsedMs) {
        return elapsedMs >= duration;
    }

    /** The progress, from 0 to 1, of a run that started elapsedMs ago. */
    protected float progress(long elapsedMs) {
        float fraction = duration <= 0 ? 1f : Math.min(1f, Math.max(0f, elapsedMs / (float) duration));
        return interpolator != null ? interpolator.getInterpolation(fraction) : fraction;
    }

    /** The marker's rotation in degrees elapsedMs after the start. */
    public abstract float rotation(long elapsedMs);
}
