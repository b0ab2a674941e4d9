package com.example.infoxmed_android.net;

public class Urls {
    /**
     * The server. The system property "infoxmed.baseurl" points it elsewhere; tests may also set
     * this field before their requests.
     */
    public static String BASEURL = System.getProperty("infoxmed.baseurl", "http://127.0.0.1:8765/");
}
