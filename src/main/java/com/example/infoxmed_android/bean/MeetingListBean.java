/*
 * Holds one page of replay rows, each with an id, title, picture, speaker and live time; every
 * field except id is a string kept as received.
 */
package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * One page of live replays (college/meeting/getPlaybackList).
 */
public class MeetingListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String pic;
        private String speaker;
        /**
         * liveTime is text in the reply's own format, not a parsed time.
         */
        private String liveTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getSpeaker() {
            return speaker;
        }

        public String getLiveTime() {
            return liveTime;
        }
    }
}
