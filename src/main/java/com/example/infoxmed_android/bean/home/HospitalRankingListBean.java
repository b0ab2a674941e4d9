package com.example.infoxmed_android.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * One ranking group of a hospital: its icon, its title and its "title#rank" entries.
 */
public class HospitalRankingListBean implements Serializable {
    private String pic;
    private String title;
    private List<String> list;

    public HospitalRankingListBean(String pic, String title, List<String> list) {
        this.pic = pic;
        this.title = title;
        this.list = list;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getList() {
        return list;
    }
}
