// Stand-in for the Baidu location SDK's BDAbstractLocationListener: not the library; implements
// only the members this app calls.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    /** Called on the main thread with each position the LocationClient reports. */
    public abstract void onReceiveLocation(BDLocation location);
}
