package com.example.infoxmed_android.bean.home;

import com.example.infoxmed_android.base.BaseEntity;

/**
 * Reply of system/getPartnerIpInfo: data is set when the current network belongs to a partner.
 */
public class VipIpBean extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String partnerName;
        private String vipExpiredTime;

        public String getPartnerName() {
            return partnerName;
        }

        public String getVipExpiredTime() {
            return vipExpiredTime;
        }
    }
}
