// Stand-in for the Baidu location SDK's Poi: not the library; implements only the members this app calls.
package com.baidu.location;

/** A named place near a reported position. */
public class Poi {
    private final String name;
    private final String addr;

    Poi(String name, String addr) {
        this.name = name;
        this.addr = addr;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }
}
