package com.example.infoxmed_android.weight;

/**
 * Lays chips out in rows that wrap, as AutoLineFeedLayoutManager does.
 */
public class FlowLayoutManager extends AutoLineFeedLayoutManager {
}
