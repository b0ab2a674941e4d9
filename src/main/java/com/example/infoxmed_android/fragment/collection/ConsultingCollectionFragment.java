/*
 * Binds CollectionListFragment to the category in CollectionActivity.INFORMATION; newInstance
 * passes a fresh instance through the base helper, so callers receive this concrete type.
 */
package com.example.infoxmed_android.fragment.collection;

import com.example.infoxmed_android.activity.my.CollectionActivity;

/**
 * Favourite 资讯 in a folder (category 2).
 */
public class ConsultingCollectionFragment extends CollectionListFragment {

    public static ConsultingCollectionFragment newInstance(String folderName, String keyword) {
        return newInstance(new ConsultingCollectionFragment(), folderName, keyword);
    }

    @Override
    protected int category() {
        return CollectionActivity.INFORMATION;
    }
}
