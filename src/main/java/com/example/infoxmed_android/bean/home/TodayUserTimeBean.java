package com.example.infoxmed_android.bean.home;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Study time of one user on one day (day as DateUtils.getDay(DateUtils.format_sign)), in seconds.
 */
@Entity
public class TodayUserTimeBean {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int userId;
    public String day;
    public long userTime;

    public long getUserTime() {
        return userTime;
    }
}
