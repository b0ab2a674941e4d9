/*
 * Static helpers that each post at most one request to an endpoint under Urls.BASEURL through
 * OkHttpUtils and deliver the outcome asynchronously. Most build a HashMap of form fields, post
 * it, and in onResponse either parse the JSON with Gson into a bean or pass the raw string through
 * to a NetworkCallback. putDevices, getIp and both getUser methods write to local storage or the
 * log instead of, or as well as, calling a callback. The only shared state is the static counter
 * number, which getAllSubscribePeriodicals resets and then sums into from its response.
 */
package com.example.infoxmed_android.net;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.example.infoxmed_android.bean.HomeCustomMenuBean;
import com.example.infoxmed_android.bean.InfoMedBean;
import com.example.infoxmed_android.bean.PdfFileLinkBean;
import com.example.infoxmed_android.bean.PersonalBean;
import com.example.infoxmed_android.bean.SubscribedJournalList;
import com.example.infoxmed_android.bean.home.VipDayBean;
import com.example.infoxmed_android.bean.home.VipIpBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.utile.LogUtil;
import com.example.infoxmed_android.utile.PermissionUtils;
import com.example.infoxmed_android.utile.SharedPreferencesUtil;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.utile.SystemUtil;
import com.google.gson.Gson;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class OkHttpUtil {
    /**
     * Running total of journal updates dated yesterday; reset at the start of
     * getAllSubscribePeriodicals and handed to its callback once the response is summed.
     */
    private static int number = 0;

    /**
     * Sends the channel and a device id to system/getInitInfo and hands the parsed InfoMedBean to
     * the callback.
     */
    public static void getUserInfo(Context context, NetworkCallback callback) {
        HashMap<String, Object> data = new HashMap<>();
        String deviceId = "";
        // The IMEI is used only below API level 29 and only when READ_PHONE_STATE is granted;
        // every other device sends the UUID from SystemUtil.
        if (Build.VERSION.SDK_INT < 29
                && PermissionUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            deviceId = SystemUtil.getIMEI(context);
        } else {
            deviceId = SystemUtil.getUUID(context);
        }
        data.put("channel", "android");
        // If the IMEI lookup returns null, the UUID is sent in its place rather than a null value.
        if (deviceId != null) {
            data.put("deviceId", deviceId);
        } else {
            data.put("deviceId", SystemUtil.getUUID(context));
        }
        OkHttpUtils.build()
                .postAsync(Urls.BASEURL + "system/getInitInfo", data)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(String json) {
                        // A null body calls neither onSuccess nor onError, so the caller hears
                        // nothing for that request.
                        if (json != null) {
                            InfoMedBean userInfo = new Gson().fromJson(json, InfoMedBean.class);
                            callback.onSuccess(userInfo);
                        }
                    }
                });
    }

    /**
     * Counts how many subscribed-journal updates were dated yesterday and reports the sum as an
     * Integer.
     */
    public static void getAllSubscribePeriodicals(NetworkCallback callback) {
        // Cleared before the request so totals from an earlier call are not carried into this one.
        number = 0;
        OkHttpUtils.build()
                .postAsync(Urls.BASEURL + "home/getSubscribedJournalList", null)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(String json) {
                        if (json != null) {
                            SubscribedJournalList data = new Gson().fromJson(json, SubscribedJournalList.class);
                            // A null or empty journal list produces no callback at all, not a
                            // zero.
                            if (data != null && data.getData() != null && data.getData().size() > 0) {
                                for (int i = 0; i < data.getData().size(); i++) {
                                    // Each entry is expected as "date:count"; String.split drops
                                    // trailing empty strings, so "date:" yields one part and is
                                    // skipped, and a value with more than one colon yields three
                                    // or more parts and is skipped too.
                                    String[] updateCount = data.getData().get(i).getUpdateCount().split(":");
                                    if (updateCount.length == 2) {
                                        String date = updateCount[0];
                                        String count = updateCount[1];
                                        if (!date.isEmpty() && !count.isEmpty()) {
                                            try {
                                                // LocalDate.parse expects ISO yyyy-MM-dd, and only
                                                // an exact match with yesterday counts; for example,
                                                // two entries from yesterday with counts 3 and 4
                                                // plus one from today with 9 give number = 7.
                                                LocalDate updateDate = LocalDate.parse(date);
                                                LocalDate yesterday = LocalDate.now().minusDays(1);
                                                if (updateDate.equals(yesterday)) {
                                                    number = number + Integer.parseInt(count);
                                                }
                                            } catch (DateTimeParseException e) {
                                                e.printStackTrace();
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                // Called once after the loop, with 0 when no entry matched
                                // yesterday.
                                callback.onSuccess(number);
                            }
                        }
                    }
                });
    }

    public static void getColloegeCustomMenu(NetworkCallback callback) {
        HashMap<String, Object> data = new HashMap<>();
        // The category is sent as the string "3", not an int, unlike getBanner.
        data.put("category", "3");
        OkHttpUtils.build()
                .postAsync(Urls.BASEURL + "system/getHomeCustomMenu2", data)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(String json) {
                        if (json != null) {
                            HomeCustomMenuBean collegeCustomMenuBean = new Gson().fromJson(json, HomeCustomMenuBean.class);
                            callback.onSuccess(collegeCustomMenuBean);
                        }
                    }
                });
    }

    /**
     * Requests the PDF link for one document with channel "0"; only the bean's getData() value
     * reaches the callback, and a null parse result produces no callback.
     */
    public static void getQiNiuUrl(NetworkCallback callback, String documentId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("documentId", documentId);
        data.put("channel", "0");
        OkHttpUtils.build()
                .postAsync(Urls.BASEURL + "home/getPdfFileLinkView", data)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(String json) {
                        if (json != null) {
                            PdfFileLinkBean pdfFileLinkBean = new Gson().fromJson(json, PdfFileLinkBean.class);
                            if (pdfFileLinkBean != null) {
                                callback.onSuccess(pdfFileLinkBean.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Registers or updates this device on the server for the logged-in user; does nothing when
     * logged out, ignores errors and only logs the response.
     */
    public static void putDevices(Context context) {
        if (SystemUtil.isLogin()) {
            // Build the parameters
            HashMap<String, Object> data = new HashMap<>();
            data.clear();
            data.put("userId", SpzUtils.getString("userId"));
            // The UUID is always used here, unlike getUserInfo, which may send the IMEI.
            data.put("deviceId", SystemUtil.getUUID(context));
            data.put("deviceName", SystemUtil.getSystemModel());
            data.put("version", SystemUtil.getVersionName(context));
            data.put("systemVersion", SystemUtil.getSystemVersion());
            data.put("channel", "android");
            OkHttpUtils.build()
                    .postAsync(Urls.BASEURL + "user/upsertDevice", data)
                    .setCallback(new OkHttpUtils.OkHttpCallback() {
                        @Override
                        public void onError(Exception e) {
                        }

                        @Override
                        public void onResponse(String json) {
                            LogUtil.d("upsertDevice", json);
                        }
                    });
        }
    }

    //周三特惠
    public static void getWednesdaySpecial(NetworkCallback callback){
        // Posts an empty form and passes the parsed VipDayBean to the callback.
        HashMap<String, Object> data = new HashMap<>();
        OkHttpUtils.build()
                .postAsync(Urls.BASEURL + "user/getVipdayGiftStatus", data)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(String json) {
                        if (json != null) {
                            VipDayBean vipDayBean = new Gson().fromJson(json, VipDayBean.class);
                            callback.onSuccess(vipDayBean);
                        }
                    }
                });
    }

    /**
     * Has no callback; the result lands in the "vipIp" preferences file for other code to read.
     */
    public static void getIp(Context context) {
        HashMap<String, Object> data = new HashMap<>();
        OkHttpUtils.build()
                .postAsync(Urls.BASEURL + "system/getPartnerIpInfo", data)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onResponse(String json) {
                        if (json != null) {
                            VipIpBean vipIpBean = new Gson().fromJson(json, VipIpBean.class);
                            // Only code 0 with data present marks the network as a partner IP and
                            // stores its name and VIP expiry, then shows a long toast naming the
                            // partner; any other parsed response stores false, overwriting an
                            // earlier true.
                            if (vipIpBean.getCode() == 0 && vipIpBean.getData() != null) {
                                SharedPreferencesUtil.saveBoolean(context, "vipIp","isPartnerIp",true);
                                SharedPreferencesUtil.saveString(context, "vipIp","isPartnerIpName", vipIpBean.getData().getPartnerName());
                                SharedPreferencesUtil.saveString(context, "vipIp","vipExpiredTime", vipIpBean.getData().getVipExpiredTime());
                                Toast.makeText(context, "您当前网络已通过" + vipIpBean.getData().getPartnerName() + "IP认证，可畅享本站所有权益", Toast.LENGTH_LONG).show();
                            } else {
                                SharedPreferencesUtil.saveBoolean(context, "vipIp","isPartnerIp",false);
                            }
                        }
                    }
                });
    }

    /**
     * Refreshes the cached user info in SpzUtils when logged in; nothing is reported back and
     * errors are ignored.
     */
    public static void getUser() {
        if (SystemUtil.isLogin()) {
            OkHttpUtils.build()
                    .postAsync(Urls.BASEURL + "user/getUserInfo", null)
                    .setCallback(new OkHttpUtils.OkHttpCallback() {
                        @Override
                        public void onError(Exception e) {
                        }

                        @Override
                        public void onResponse(String json) {
                            PersonalBean ub = new Gson().fromJson(json, PersonalBean.class);
                            if (ub != null && ub.getData() != null) {
                                SpzUtils.putUserInfo(ub.getData());
                            }
                        }
                    });
        }
    }

    /**
     * onSuccess(null) only signals completion: it fires immediately when logged out, or after the
     * cache is updated; an error or missing data fires nothing.
     */
    public static void getUser(NetworkCallback callback) {
        if (SystemUtil.isLogin()) {
            OkHttpUtils.build()
                    .postAsync(Urls.BASEURL + "user/getUserInfo", null)
                    .setCallback(new OkHttpUtils.OkHttpCallback() {
                        @Override
                        public void onError(Exception e) {
                        }

                        @Override
                        public void onResponse(String json) {
                            PersonalBean ub = new Gson().fromJson(json, PersonalBean.class);
                            if (ub != null && ub.getData() != null) {
                                SpzUtils.putUserInfo(ub.getData());
                                callback.onSuccess(null);
                            }
                        }
                    });
        }else{
            callback.onSuccess(null);
        }
    }

    public static void getNearbyHospitals(int maxDistance, double myLongitude, double myLatitude, String filter, NetworkCallback callback) {
        HashMap<String, Object> data = new HashMap<>();
        // The filter key is left out entirely when the filter is null, empty or whitespace.
        if(StringUtils.isNotBlank(filter)){
            data.put("filter", filter);
        }
        data.put("maxDistance", maxDistance);
        data.put("myLongitude", myLongitude);
        data.put("myLatitude", myLatitude);
        OkHttpUtils.build()
                .postAsync(Urls.BASEURL + "doctor/getNearbyHospitalList", data)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onResponse(String json) {
                        // The raw JSON string is passed on for the caller to parse; a blank body
                        // becomes onSuccess(null). Network errors reach no callback here.
                        if(StringUtils.isNotBlank(json)){
                           callback.onSuccess(json);
                        }else{
                            callback.onSuccess(null);
                        }
                    }
                });
    }

    public static void getBanner(int category,NetworkCallback callback) {
        HashMap<String, Object> data = new HashMap<>();
        // Passes the category as an int and returns the banner JSON unparsed, with null for a
        // blank body.
        data.put("category", category);
        OkHttpUtils.build()
                .postAsync(Urls.BASEURL + "system/getBannerList", data)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(String json) {
                        if(StringUtils.isNotBlank(json)){
                            callback.onSuccess(json);
                        }else{
                            callback.onSuccess(null);
                        }
                    }
                });
    }

    public static void getHospitalRanking(int hospitalId,NetworkCallback callback) {
        HashMap<String, Object> data = new HashMap<>();
        // Returns the ranking JSON unparsed; errors go to onError and a blank body to
        // onSuccess(null).
        data.put("hospitalId", hospitalId);
        OkHttpUtils.build()
                .postAsync(Urls.BASEURL + "doctor/getHospitalRanking", data)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                    @Override
                    public void onResponse(String json) {
                        if(StringUtils.isNotBlank(json)){
                            callback.onSuccess(json);
                        }else{
                            callback.onSuccess(null);
                        }
                    }
                });
    }
}
