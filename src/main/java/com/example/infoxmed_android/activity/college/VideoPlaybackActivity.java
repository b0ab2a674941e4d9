/*
 * Plays one video with its title, subtitle and author. initData posts the intent's "id" to
 * detailPath(), and success fills the text views and the JzvdStd player from the RemmendBean
 * reply. A subclass changes only the server path, so any path it returns must answer in the same
 * RemmendBean shape. Playback is released whenever the screen pauses.
 */
package com.example.infoxmed_android.activity.college;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.RemmendBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.google.gson.Gson;

import java.util.HashMap;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Course video player: extra "id" (String). Shows the course's title, subtitle and author above
 * the player.
 */
public class VideoPlaybackActivity extends BaseActivity implements MyView {
    private JzvdStd jzVideo;
    private TextView tvTitle, tvSubTitle, tvAuthor;

    @Override
    public int intiLayout() {
        return R.layout.activity_video_playback;
    }

    /**
     * Server path that answers {id} with a RemmendBean.
     */
    protected String detailPath() {
        return "college/video/getVideoDetail";
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("视频详情").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        jzVideo = findViewById(R.id.jz_video);
        tvTitle = findViewById(R.id.tv_title);
        tvSubTitle = findViewById(R.id.tv_sub_title);
        tvAuthor = findViewById(R.id.tv_author);
    }

    @Override
    public void initData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        // A new presenter is made for this one request instead of being kept in a field; the body
        // is the id map as JSON.
        new MyPresenterImpl(this).getpost(detailPath(), RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), RemmendBean.class);
    }

    @Override
    public void success(Object data) {
        // A reply of another type, or one with no data, is ignored, so the screen stays empty.
        if (data instanceof RemmendBean && ((RemmendBean) data).getData() != null) {
            RemmendBean.DataBean video = ((RemmendBean) data).getData();
            tvTitle.setText(video.getTitle());
            tvSubTitle.setText(video.getSubTitle());
            tvAuthor.setText(video.getAuthor());
            jzVideo.setUp(video.getVideoUrl(), video.getTitle());
            // The cover is loaded into the player's own poster view, so it shows until playback
            // begins.
            Glide.with(this).load(video.getVideoPic()).into(jzVideo.posterImageView);
        }
    }

    @Override
    public void error(String error) {
        showToast(error);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd player, not only this one, so playback stops when the screen is left
        // or sent to the background.
        Jzvd.releaseAllVideos();
    }
}
