package com.example.infoxmed_android.fragment.collection;

/**
 * Favourite 文献 in a folder (category 1).
 */
public class LiteratureCollectionFragment extends CollectionListFragment {

    public static LiteratureCollectionFragment newInstance(String folderName, String keyword) {
        return newInstance(new LiteratureCollectionFragment(), folderName, keyword);
    }

    @Override
    protected int category() {
        return 1;
    }
}
