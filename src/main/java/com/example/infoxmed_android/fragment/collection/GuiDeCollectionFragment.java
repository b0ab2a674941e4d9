/*
 * Binds CollectionListFragment to the category in CollectionActivity.GUIDE; newInstance passes a
 * fresh instance through the base helper, so callers receive this concrete type.
 */
package com.example.infoxmed_android.fragment.collection;

import com.example.infoxmed_android.activity.my.CollectionActivity;

/**
 * Favourite 指南 in a folder (category 10).
 */
public class GuiDeCollectionFragment extends CollectionListFragment {

    public static GuiDeCollectionFragment newInstance(String folderName, String keyword) {
        return newInstance(new GuiDeCollectionFragment(), folderName, keyword);
    }

    @Override
    protected int category() {
        return CollectionActivity.GUIDE;
    }
}
