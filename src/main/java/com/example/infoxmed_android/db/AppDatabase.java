/*
 * Room database holding search history and daily study time, reached through MyDao.
 */
package com.example.infoxmed_android.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.example.infoxmed_android.bean.home.HistoricalSearchBean;
import com.example.infoxmed_android.bean.home.TodayUserTimeBean;

/**
 * Changing either entity needs a higher version and a migration.
 */
@Database(entities = {HistoricalSearchBean.class, TodayUserTimeBean.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract MyDao MyDao();
}
