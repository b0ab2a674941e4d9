/*
 * Requests one ranking of course videos and shows it in a vertical list. RecentNewActivity extends
 * it and relies on recyclerView being set up in initView and on presenter being created with the
 * activity.
 */
package com.example.infoxmed_android.activity.college;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.VideoRecenNewAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.VideoTopBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Ranking of course videos: extras "title" and "type" (1 = most watched). A tap opens the video.
 */
public class VideoTopActivity extends BaseActivity implements MyView {
    protected RecyclerView recyclerView;
    /**
     * Created with the activity, before any lifecycle call; subclasses send their own requests
     * through it, and the replies come back to success.
     */
    protected MyPresenterImpl presenter = new MyPresenterImpl(this);

    @Override
    public int intiLayout() {
        return R.layout.activity_video_list;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText(getIntent().getStringExtra("title")).setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        HashMap<String, Object> map = new HashMap<>();
        // Without a "type" extra, type 1 is sent. Only 10 entries are asked for, and no further
        // page is requested.
        map.put("type", getIntent().getIntExtra("type", 1));
        map.put("pageSize", 10);
        presenter.getpost("college/video/getVideoTop", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), VideoTopBean.class);
    }

    @Override
    public void success(Object data) {
        if (data instanceof VideoTopBean) {
            // Each reply gets a new adapter, which replaces the whole list.
            recyclerView.setAdapter(new VideoRecenNewAdapter(this, ((VideoTopBean) data).getData()));
        }
    }

    @Override
    public void error(String error) {
        showToast(error);
    }
}
