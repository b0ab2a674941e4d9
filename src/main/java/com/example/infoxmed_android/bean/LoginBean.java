/*
 * Holds the login reply: a status code, a message and, nested two levels down, the token and a
 * trial-tip flag.
 */
package com.example.infoxmed_android.bean;

/**
 * Reply of registration and login: data.obj carries the session token.
 */
public class LoginBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Reading the token goes through getData().getObj().getToken(), and either of the first
         * two steps returns null when that part of the reply is absent.
         */
        private ObjBean obj;

        public ObjBean getObj() {
            return obj;
        }

        public static class ObjBean {
            private String token;
            private boolean showTrialVipTips;

            public String getToken() {
                return token;
            }

            public boolean isShowTrialVipTips() {
                return showTrialVipTips;
            }
        }
    }
}
