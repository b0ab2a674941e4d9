// Stand-in for the Baidu map SDK's MapView: not the library; implements only the members this app
// calls. It has no tiles: on a plain background it draws its BaiduMap's markers (their icons, or a
// dot) and the device position, placed around the map status centre in Web Mercator at the zoom
// level; a tap on a marker goes to the OnMarkerClickListener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private static final int BACKGROUND = 0xFFF2EFE9;
    private static final int MARKER_COLOR = 0xFFE53935;
    private static final int MY_LOCATION_COLOR = 0xFF1E88E5;
    private static final double TILE_SIZE = 256;
    private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137;

    private final BaiduMap map = new BaiduMap(this);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean rendered;
    private boolean paused;
    private boolean destroyed;

    /**
     * The options are ignored in this stub, so switching off rotate or overlook gestures, zoom
     * controls or the scale bar has no effect here. The SDK's MapView applies them when it builds
     * the map.
     */
    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        setBackgroundColor(BACKGROUND);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    /**
     * Here pausing only stops animated markers from asking for more frames; an invalidate still
     * redraws the view. The SDK's MapView pauses its map rendering until onResume.
     */
    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        destroyed = true;
        map.clear();
        main.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!rendered) {
            rendered = true;
            notifyRendered();
        }
    }

    /** Tells the render callback, on the main thread, once the map has been laid out. */
    void notifyRendered() {
        if (rendered && !destroyed) {
            main.post(() -> {
                if (!destroyed) {
                    map.renderFinished();
                }
            });
        }
    }

    private double worldSize() {
        return TILE_SIZE * Math.pow(2, map.zoom) * density;
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** Where a point falls on the view, with the map status centre in the middle. */
    private float[] toScreen(LatLng point) {
        double size = worldSize();
        return new float[]{
                (float) ((mercatorX(point.longitude) - mercatorX(map.centre.longitude)) * size + getWidth() / 2.0),
                (float) ((mercatorY(point.latitude) - mercatorY(map.centre.latitude)) * size + getHeight() / 2.0)};
    }

    /** An icon stands on its point; a marker without one is a dot centred on it. */
    private RectF bounds(Marker marker) {
        float[] xy = toScreen(marker.getPosition());
        Bitmap icon = marker.icon != null ? marker.icon.bitmap(getResources()) : null;
        if (icon != null) {
            return new RectF(xy[0] - icon.getWidth() / 2f, xy[1] - icon.getHeight(), xy[0] + icon.getWidth() / 2f, xy[1]);
        }
        float r = 6 * density;
        return new RectF(xy[0] - r, xy[1] - r, xy[0] + r, xy[1] + r);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        boolean animating = false;
        for (Marker marker : map.markers) {
            if (marker.getPosition() == null) {
                continue;
            }
            animating |= marker.animating(now);
            RectF box = bounds(marker);
            Bitmap icon = marker.icon != null ? marker.icon.bitmap(getResources()) : null;
            canvas.save();
            canvas.rotate(marker.rotation(now), box.centerX(), box.bottom);
            if (icon != null) {
                canvas.drawBitmap(icon, box.left, box.top, null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(MARKER_COLOR);
                canvas.drawCircle(box.centerX(), box.centerY(), box.width() / 2, paint);
            }
            canvas.restore();
        }
        drawMyLocation(canvas);
        if (animating && !paused) {
            postInvalidateOnAnimation();
        }
    }

    private void drawMyLocation(Canvas canvas) {
        MyLocationData data = map.myLocationData;
        if (!map.myLocationEnabled || data == null) {
            return;
        }
        MyLocationConfiguration configuration = map.myLocationConfiguration;
        float[] xy = toScreen(new LatLng(data.latitude, data.longitude));
        if (configuration != null) {
            double metresPerPixel = Math.cos(Math.toRadians(data.latitude)) * EARTH_CIRCUMFERENCE / worldSize();
            float radius = (float) (data.accuracy / metresPerPixel);
            if (Color.alpha(configuration.accuracyCircleFillColor) > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(configuration.accuracyCircleFillColor);
                canvas.drawCircle(xy[0], xy[1], radius, paint);
            }
            if (Color.alpha(configuration.accuracyCircleStrokeColor) > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(configuration.accuracyCircleStrokeColor);
                canvas.drawCircle(xy[0], xy[1], radius, paint);
            }
        }
        Bitmap icon = configuration != null && configuration.customMarker != null
                ? configuration.customMarker.bitmap(getResources()) : null;
        canvas.save();
        if (configuration != null && configuration.enableDirection) {
            canvas.rotate(data.direction, xy[0], xy[1]);
        }
        if (icon != null) {
            canvas.drawBitmap(icon, xy[0] - icon.getWidth() / 2f, xy[1] - icon.getHeight() / 2f, null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(MY_LOCATION_COLOR);
            canvas.drawCircle(xy[0], xy[1], 6 * density, paint);
        }
        canvas.restore();
    }

    /**
     * Only a finger lift is handled, so the map never pans or zooms by touch, unlike the SDK's
     * MapView, where dragging and pinching move the map. The click listener's return value is
     * ignored, and every touch event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Marker hit = null;
            for (int i = map.markers.size() - 1; i >= 0 && hit == null; i--) {
                Marker marker = map.markers.get(i);
                if (marker.getPosition() != null && bounds(marker).contains(event.getX(), event.getY())) {
                    hit = marker;
                }
            }
            if (hit != null && map.markerClickListener != null) {
                map.markerClickListener.onMarkerClick(hit);
            } else {
                performClick();
            }
        }
        return true;
    }
}
