package com.example.infoxmed_android.bean.home;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One search keyword; type tells which search screen it belongs to (3 = doctor search).
 */
@Entity
public class HistoricalSearchBean {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int type;
    public String searchContext;

    public String getSearchContext() {
        return searchContext;
    }

    public void setSearchContext(String searchContext) {
        this.searchContext = searchContext;
    }

    public void setType(int type) {
        this.type = type;
    }
}
