// Stand-in for the Baidu location SDK's LocationClient: not the library; implements only the
// members this app calls. There is no location device here: the position comes from the system
// property infoxmed.location, "lat,lng" in GCJ-02 (default central Beijing), and its address and
// nearby places from the stand-in place list. Reports reach the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.poi.Places;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    public static final String LOCATION_PROPERTY = "infoxmed.location";
    static final String DEFAULT_LOCATION = "39.9087,116.3975";
    /** The address is that of the nearest listed place within this distance. */
    private static final double ADDRESS_RANGE = 50000;
    /** Listed places within this distance are reported as nearby, at most MAX_POIS of them. */
    private static final double POI_RANGE = 3000;
    private static final int MAX_POIS = 5;

    private static volatile boolean agreePrivacy;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    /** @throws Exception when the user's consent has not been recorded with setAgreePrivacy(true) */
    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new Exception("LocationClient.setAgreePrivacy(true) must be called first");
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        if (!started) {
            started = true;
            report();
        }
    }

    /** Asks for one more report; does nothing before start. */
    public void requestLocation() {
        if (started) {
            report();
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacksAndMessages(null);
    }

    private void report() {
        main.post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                main.postDelayed(this::report, option.scanSpan);
            }
        });
    }

    private BDLocation locate() {
        String[] parts = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",");
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(parts[0].trim());
        location.longitude = Double.parseDouble(parts[1].trim());
        location.locType = option.openGnss ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        location.radius = option.openGnss ? 10 : 40;
        if (option.needAddress) {
            location.country = "中国";
            List<Places.Place> near = Places.near(location.latitude, location.longitude, ADDRESS_RANGE);
            if (!near.isEmpty()) {
                Places.Place nearest = near.get(0);
                location.province = nearest.province;
                location.city = nearest.city;
                location.district = nearest.district;
                location.street = nearest.address;
            }
        }
        if (option.needPoiList) {
            List<Poi> pois = new ArrayList<>();
            for (Places.Place place : Places.near(location.latitude, location.longitude, POI_RANGE)) {
                if (pois.size() < MAX_POIS) {
                    pois.add(new Poi(place.name, place.city + place.district + place.address));
                }
            }
            location.poiList = pois;
        }
        return location;
    }
}
