/*
 * Binds CollectionListFragment to the literal category 3; newInstance passes a fresh instance,
 * folder name and keyword through the base helper.
 */
package com.example.infoxmed_android.fragment.collection;

/**
 * Favourite 机构直播 in a folder (category 3).
 */
public class InstituteVideoFragment extends CollectionListFragment {

    public static InstituteVideoFragment newInstance(String folderName, String keyword) {
        return newInstance(new InstituteVideoFragment(), folderName, keyword);
    }

    @Override
    protected int category() {
        return 3;
    }
}
