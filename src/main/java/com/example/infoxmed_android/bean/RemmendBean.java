/*
 * Holds one course video as a single data object: the nested DataBean carries its id, texts,
 * duration, VIP flag, cover picture and stream address, and exposes only getters, so readers
 * cannot change a loaded value.
 */
package com.example.infoxmed_android.bean;

/**
 * One course video: the recommended course of the college feed (college/video/getRecommend) and
 * the course a player screen shows (college/video/getVideoDetail).
 */
public class RemmendBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * VideoTopBean.DataBean extends this class unchanged, so any field added here also appears on
     * every top-list row.
     */
    public static class DataBean {
        private int id;
        private String title;
        private String subTitle;
        private String author;
        private int videoDuration;
        private int isVip;
        private String videoPic;
        private String videoUrl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getAuthor() {
            return author;
        }

        public int getVideoDuration() {
            return videoDuration;
        }

        public int getIsVip() {
            return isVip;
        }

        public String getVideoPic() {
            return videoPic;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
