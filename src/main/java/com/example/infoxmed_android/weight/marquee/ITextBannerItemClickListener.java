package com.example.infoxmed_android.weight.marquee;

/**
 * Told which ticker line was tapped: its title and position.
 */
public interface ITextBannerItemClickListener {
    void onItemClick(String title, int position);
}
