package com.example.infoxmed_android.activity.college;

/**
 * Live replay player: extra "id" (String); the replay comes from college/meeting/getPlaybackDetail
 * in the course video's shape (subtitle = time of the live, author = speaker).
 */
public class PlaybackDetailsActivity extends VideoPlaybackActivity {

    @Override
    protected String detailPath() {
        return "college/meeting/getPlaybackDetail";
    }
}
