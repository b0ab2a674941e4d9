/*
 * Wraps one page of short-video rows with their texts, media addresses and like state; the like
 * flag and count are the only values that can change after loading.
 */
package com.example.infoxmed_android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of short videos (college/shortVideo/getShortVideoList). isLike is 1 when the logged-in
 * user likes the video.
 */
public class ShortVideoListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so a row can travel whole in a Bundle or Intent.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String videoIntroduction;
        private String videoUrl;
        private String videoPic;
        private int isLike;
        private int likeCount;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoIntroduction() {
            return videoIntroduction;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoPic() {
            return videoPic;
        }

        public int getIsLike() {
            return isLike;
        }

        /**
         * Together with setLikeCount, this is the only way to change a row in place after a like
         * toggle; nothing here keeps the two values consistent, so a caller that flips isLike must
         * also adjust likeCount itself.
         */
        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }
    }
}
