package com.example.infoxmed_android.bean;

import com.example.infoxmed_android.base.BaseEntity;

/**
 * Reply of system/getCollectStatus: data is true when the item is in the user's favourites.
 */
public class CollectStatusBean extends BaseEntity {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
