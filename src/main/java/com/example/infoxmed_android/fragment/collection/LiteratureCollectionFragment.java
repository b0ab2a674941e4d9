/*
 * Binds CollectionListFragment to the category in CollectionActivity.DOCUMENT; newInstance passes
 * a fresh instance through the base helper, so callers receive this concrete type.
 */
package com.example.infoxmed_android.fragment.collection;

import com.example.infoxmed_android.activity.my.CollectionActivity;

/**
 * Favourite 文献 in a folder (category 1).
 */
public class LiteratureCollectionFragment extends CollectionListFragment {

    public static LiteratureCollectionFragment newInstance(String folderName, String keyword) {
        return newInstance(new LiteratureCollectionFragment(), folderName, keyword);
    }

    @Override
    protected int category() {
        return CollectionActivity.DOCUMENT;
    }
}
