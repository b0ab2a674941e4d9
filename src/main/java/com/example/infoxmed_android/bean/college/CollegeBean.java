/*
 * Gathers the six college-feed replies into one object that the page can read. Each setter
 * attaches one reply whenever it arrives, in any order, so every getter may still return null and
 * callers must check it.
 */
package com.example.infoxmed_android.bean.college;

import com.example.infoxmed_android.bean.BannerBean;
import com.example.infoxmed_android.bean.HomeCustomMenuBean;
import com.example.infoxmed_android.bean.RecentNewBean;
import com.example.infoxmed_android.bean.RemmendBean;
import com.example.infoxmed_android.bean.ShortVideoListBean;
import com.example.infoxmed_android.bean.VideoTopBean;

/**
 * The six sections of the college feed, each filled by its own server reply; a section not yet
 * loaded is null.
 */
public class CollegeBean {
    /**
     * Each setter replaces its field whole; a second reply for the same section overwrites the
     * first rather than merging with it.
     */
    private BannerBean bannerBean;
    private HomeCustomMenuBean homeCustomMenuBean;
    private ShortVideoListBean shortVideoListBean;
    /**
     * Uses the same type as the course-detail reply; here it carries only the recommended course.
     */
    private RemmendBean remmendBean;
    private VideoTopBean videoTopBean;
    private RecentNewBean recentNewBean;

    public BannerBean getBannerBean() {
        return bannerBean;
    }

    public void setBannerBean(BannerBean bannerBean) {
        this.bannerBean = bannerBean;
    }

    public HomeCustomMenuBean getHomeCustomMenuBean() {
        return homeCustomMenuBean;
    }

    public void setHomeCustomMenuBean(HomeCustomMenuBean homeCustomMenuBean) {
        this.homeCustomMenuBean = homeCustomMenuBean;
    }

    public ShortVideoListBean getShortVideoListBean() {
        return shortVideoListBean;
    }

    public void setShortVideoListBean(ShortVideoListBean shortVideoListBean) {
        this.shortVideoListBean = shortVideoListBean;
    }

    public RemmendBean getRemmendBean() {
        return remmendBean;
    }

    public void setRemmendBean(RemmendBean remmendBean) {
        this.remmendBean = remmendBean;
    }

    public VideoTopBean getVideoTopBean() {
        return videoTopBean;
    }

    public void setVideoTopBean(VideoTopBean videoTopBean) {
        this.videoTopBean = videoTopBean;
    }

    public RecentNewBean getRecentNewBean() {
        return recentNewBean;
    }

    public void setRecentNewBean(RecentNewBean recentNewBean) {
        this.recentNewBean = recentNewBean;
    }
}
