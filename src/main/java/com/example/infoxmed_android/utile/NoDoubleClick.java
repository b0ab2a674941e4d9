package com.example.infoxmed_android.utile;

import android.os.SystemClock;

/**
 * check(ms) is true for a click that comes less than ms after the last accepted one; callers drop
 * it. A clock that has not moved on since the last click (a restarted clock) lets the click pass.
 */
public class NoDoubleClick {
    private static long lastClickTime = Long.MAX_VALUE;

    public static synchronized boolean check(long ms) {
        long now = SystemClock.elapsedRealtime();
        boolean tooSoon = now > lastClickTime && now - lastClickTime < ms;
        if (!tooSoon) {
            lastClickTime = now;
        }
        return tooSoon;
    }
}
