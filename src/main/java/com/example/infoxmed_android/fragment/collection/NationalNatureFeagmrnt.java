/*
 * Binds CollectionListFragment to the category in CollectionActivity.NATIONAL_NATURE; newInstance
 * passes a fresh instance through the base helper, so callers get this concrete type.
 */
package com.example.infoxmed_android.fragment.collection;

import com.example.infoxmed_android.activity.my.CollectionActivity;

/**
 * Favourite 国家自然科学基金项目 in a folder (category 9).
 */
public class NationalNatureFeagmrnt extends CollectionListFragment {

    public static NationalNatureFeagmrnt newInstance(String folderName, String keyword) {
        return newInstance(new NationalNatureFeagmrnt(), folderName, keyword);
    }

    @Override
    protected int category() {
        return CollectionActivity.NATIONAL_NATURE;
    }
}
