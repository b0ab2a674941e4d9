/*
 * Reads the figure list and start position from the intent and pages through them with a ViewPager
 * whose pages are plain ImageViews made on demand. The page listener and the initial call both go
 * through showIndex, which keeps the counter and the figure title in step with the visible page.
 */
package com.example.infoxmed_android.activity.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.ChartBean;
import com.example.infoxmed_android.utile.GlideUtils;

import java.util.List;

/**
 * The figures of a document full screen, one per page, opened at extra "position" of the list in
 * extra "data". A tap on a figure closes the screen.
 */
public class ViewBigPictureActivity extends BaseActivity {
    private List<ChartBean.DataBean> data;
    private TextView mTvIndex;
    private TextView mTvTitle;

    @Override
    public int intiLayout() {
        return R.layout.activity_view_big_picture;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        // Null when the extra is missing; getCount then returns 0 and showIndex does nothing.
        data = (List<ChartBean.DataBean>) getIntent().getSerializableExtra("data");
        mTvIndex = findViewById(R.id.tv_index);
        mTvTitle = findViewById(R.id.tv_title);
        ViewPager viewPager = findViewById(R.id.vp_picture);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data == null ? 0 : data.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ViewBigPictureActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each image loads when its page is created, not all up front.
                GlideUtils.loadImage(ViewBigPictureActivity.this, data.get(position).getUrl(), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Undoes the addView of instantiateItem when the pager drops the page.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // false jumps without animation. When the position is already current, as 0 is on a fresh
        // pager, no onPageSelected follows, so the index is also shown directly below.
        viewPager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int position) {
        // Covers a missing list or a position past its end, for example position 5 in a list of 3.
        if (data == null || position >= data.size()) {
            return;
        }
        mTvIndex.setText((position + 1) + "/" + data.size());
        mTvTitle.setText(data.get(position).getTitle());
    }

    @Override
    public void initData() {
    }
}
