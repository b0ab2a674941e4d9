package com.example.infoxmed_android.weight.searchhistory.utils;

import android.content.Context;

/**
 * Search history kept in the preferences file "search_history".
 */
public class SearchHistoryUtils {
    public static void clearALlSearchHistory(Context context) {
        context.getSharedPreferences("search_history", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
