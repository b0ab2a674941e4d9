// Stand-in for the Baidu location SDK's LocationClientOption: not the library; implements only the
// members this app calls.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean needAddress;
    boolean needLocationDescribe;
    boolean needPoiList;
    boolean openGnss;
    int priority;
    String coorType = "gcj02";
    int scanSpan;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    /** Whether a report carries country, province, city, district and street. */
    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        needLocationDescribe = need;
    }

    /** Whether a report carries the places near the position. */
    public void setIsNeedLocationPoiList(boolean need) {
        needPoiList = need;
    }

    /** With satellites on, a report is a GPS fix; otherwise a network one. */
    public void setOpenGnss(boolean open) {
        openGnss = open;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** The stand-in reports GCJ-02 whatever is asked; the app asks for "GCJ02". */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** 0 gives one report per start or request; 1000 ms or more repeats the report at that interval. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
