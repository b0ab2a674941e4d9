package com.example.infoxmed_android.weight.tiktok;

/**
 * Page events of RecyViewLayoutManager.
 */
public interface OnRecyViewListener {
    /**
     * The first page has been laid out.
     */
    void onInitComplete();

    /**
     * A page left the screen; isNext is true when the list moved on to a later page.
     */
    void onPageRelease(Boolean isNext, int position);

    /**
     * The list came to rest on a page; bottom is true on the last loaded page.
     */
    void onPageSelected(int position, Boolean bottom);
}
