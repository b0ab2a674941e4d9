/*
 * Binds CollectionListFragment to the category in CollectionActivity.ACADEMIC_RECORDED;
 * newInstance passes a fresh instance through the base helper, so callers get this concrete type.
 */
package com.example.infoxmed_android.fragment.collection;

import com.example.infoxmed_android.activity.my.CollectionActivity;

/**
 * Favourite 机构回放 in a folder (category 6).
 */
public class InstitutePlaybackFragment extends CollectionListFragment {

    public static InstitutePlaybackFragment newInstance(String folderName, String keyword) {
        return newInstance(new InstitutePlaybackFragment(), folderName, keyword);
    }

    @Override
    protected int category() {
        return CollectionActivity.ACADEMIC_RECORDED;
    }
}
