/*
 * Holds five ranking lists for one hospital. Each entry packs a title and a rank into one string,
 * split at '#'.
 */
package com.example.infoxmed_android.bean.home;

import java.util.List;

/**
 * Reply of doctor/getHospitalRanking: the hospital's ranking lists, each entry "title#rank".
 */
public class HospitalRankingBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Splitting "X#3" at '#' gives the title "X" and the rank "3". A list stays null when the
     * reply omits it. HospitalRankingListBean pairs one of these lists with an icon and a title.
     */
    public static class DataBean {
        private List<String> nationwideList;
        private List<String> departmentList;
        private List<String> reputationList;
        private List<String> hospitalRankingList;
        private List<String> divisionList;

        public List<String> getNationwideList() {
            return nationwideList;
        }

        public List<String> getDepartmentList() {
            return departmentList;
        }

        public List<String> getReputationList() {
            return reputationList;
        }

        public List<String> getHospitalRankingList() {
            return hospitalRankingList;
        }

        public List<String> getDivisionList() {
            return divisionList;
        }
    }
}
