/*
 * Binds CollectionListFragment to the literal category 5; newInstance passes a fresh instance, the
 * folder name and the keyword through the base helper.
 */
package com.example.infoxmed_android.fragment.collection;

/**
 * Favourite 机构文档 in a folder (category 5).
 */
public class DocumentCollectionFragment extends CollectionListFragment {

    public static DocumentCollectionFragment newInstance(String folderName, String keyword) {
        return newInstance(new DocumentCollectionFragment(), folderName, keyword);
    }

    @Override
    protected int category() {
        return 5;
    }
}
