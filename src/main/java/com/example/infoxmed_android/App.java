package com.example.infoxmed_android;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import com.example.infoxmed_android.db.AppDatabase;
import com.example.infoxmed_android.net.TokenInterceptor;
import com.hjq.toast.ToastUtils;

import okhttp3.OkHttpClient;

/**
 * The application: keeps the app context, the one OkHttp client (with TokenInterceptor) and the
 * Room database of search history and study time.
 */
public class App extends Application {
    public static Context appContext;
    /**
     * Shared by OkHttpUtils and MyPresenterImpl. Built in onCreate, on the main thread, because
     * TokenInterceptor binds its Handler to the looper of the thread that creates it.
     */
    public static OkHttpClient okHttpClient;
    private static AppDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        ToastUtils.init(this);
        okHttpClient = new OkHttpClient.Builder().addInterceptor(new TokenInterceptor()).build();
        // Opened on first use with this application's context.
        database = null;
    }

    /**
     * Callers query both on the UI thread and on their own threads, so main-thread queries are
     * allowed.
     */
    public static synchronized AppDatabase getDatabase() {
        if (database == null) {
            database = Room.databaseBuilder(appContext, AppDatabase.class, "infoxmed.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return database;
    }
}
