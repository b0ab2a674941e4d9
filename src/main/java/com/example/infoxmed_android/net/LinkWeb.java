package com.example.infoxmed_android.net;

/**
 * Web pages of the server. Those ending in "token=" get the stored token appended by callers,
 * and sometimes further "&key=value" pairs.
 */
public class LinkWeb {
    public static String aiReply = Urls.BASEURL + "web/aiReply?token=";
    public static String aiGuideReply = Urls.BASEURL + "web/aiGuideReply?token=";
    public static String aiTranslate = Urls.BASEURL + "web/aiTranslate?token=";
    public static String invitationVip = Urls.BASEURL + "web/invitationVip?token=";
    public static String userUseTime = Urls.BASEURL + "web/userUseTime";
}
