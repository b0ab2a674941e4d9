package com.example.infoxmed_android.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.example.infoxmed_android.bean.home.HistoricalSearchBean;
import com.example.infoxmed_android.bean.home.TodayUserTimeBean;

import java.util.List;

@Dao
public interface MyDao {
    /**
     * Oldest first; callers reverse the list to show the newest keyword on top.
     */
    @Query("SELECT * FROM HistoricalSearchBean WHERE type = :type ORDER BY id")
    List<HistoricalSearchBean> getHistoricalSearch(int type);

    @Query("DELETE FROM HistoricalSearchBean WHERE type = :type")
    void deleteHistoricalSearch(int type);

    @Insert
    void insertHistoricalSearchBean(HistoricalSearchBean bean);

    @Query("SELECT * FROM TodayUserTimeBean WHERE userId = :userId AND day = :day")
    List<TodayUserTimeBean> getTodayUserTime(int userId, String day);

    /**
     * Adds seconds to the user's row of that day; returns 0 when there is no such row yet.
     */
    @Query("UPDATE TodayUserTimeBean SET userTime = userTime + :seconds WHERE userId = :userId AND day = :day")
    int addTodayUserTime(int userId, String day, long seconds);

    @Insert
    void insertTodayUserTime(TodayUserTimeBean bean);
}
