/*
 * Shows one hospital's detail screen. initData posts the launching intent's "id" extra to the
 * presenter, and success fills the header views (name, type, doctor count, cover image, ranking
 * index, grade badge, full name, intro, address) from the HospitalDetailsBean. success then starts
 * a second request through OkHttpUtil for ranking lists. That callback builds the tab pages, a
 * doctor list fragment plus a ranking fragment only when some ranking list is non-empty, and binds
 * them to the sliding tab layout. The intro's open and close links switch it between a seven-line
 * cap and unlimited lines.
 */
package com.example.infoxmed_android.activity.home;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.home.HospitalDetailsBean;
import com.example.infoxmed_android.bean.home.HospitalRankingBean;
import com.example.infoxmed_android.bean.home.HospitalRankingListBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.fragment.home.doctor.HospitalDetailsDoctorListFragment;
import com.example.infoxmed_android.fragment.home.doctor.HospitalDetailsRankingFragment;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.GlideUtils;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.dialog.MyCommunityDialog;
import com.example.infoxmed_android.weight.home.HospitalRankingView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 医院详情
 */

public class HospitalDetailsActivity extends BaseActivity implements MyView, View.OnClickListener {

    /**
     * Request fields for the details call, filled in initData and turned into the JSON body.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * The presenter delivers results back through this activity's success and error methods.
     */
    private MyPresenterImpl presenter = new MyPresenterImpl(this);

    /**
     * quancheng shows the value of getFnoHospital.
     */
    private TextView mFeedback, mTvName, mTvType, mTvGrade, mTvDoctorCount, mTvIntro, quancheng, mHospitalAddress;

    private ImageView mIvPicture;

    private SlidingTabLayout mTabLayout;

    private ViewPager mViewPager;

    /**
     * Pages handed to the tab layout; their order must match the hospital_menu titles: doctor list
     * first, ranking second.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    private FrameLayout mHospitalIndex;

    private LinearLayout mLinOpen, mLinClose;

    @Override
    public int intiLayout() {
        return R.layout.activity_author_address;
    }

    @Override
    public void initView() {

        new TitleBuilder(this).setTitleText("医院详情").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFeedback = findViewById(R.id.feedback);
        mTvName = findViewById(R.id.tv_name);
        mTvType = findViewById(R.id.tv_type);
        mTvGrade = findViewById(R.id.tv_grade);
        mHospitalIndex = findViewById(R.id.hospital_index);
        mLinOpen = findViewById(R.id.lin_open);
        mLinClose = findViewById(R.id.lin_close);
        mTvDoctorCount = findViewById(R.id.tv_doctorCount);
        mIvPicture = findViewById(R.id.iv_picture);
        quancheng = findViewById(R.id.quancheng);
        mTvIntro = findViewById(R.id.intro);
        mHospitalAddress = findViewById(R.id.hospital_address);
        mTabLayout = findViewById(R.id.tab_layout);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        mViewPager = findViewById(R.id.viewPager);

        // With no outline provider the app bar has no outline, so it casts no elevation shadow.
        appBarLayout.setOutlineProvider(null);
        mFeedback.setOnClickListener(this);
        mLinOpen.setOnClickListener(this);
        mLinClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // lin_open and lin_close are kept mutually exclusive: each handler hides itself and shows
        // the other.
        switch (v.getId()) {
            case R.id.feedback:
                MyCommunityDialog addServe = new MyCommunityDialog(this, "添加客服");
                addServe.builder().show();
                break;
            case R.id.lin_open:
                // Integer.MAX_VALUE lifts the line cap, and a null ellipsize shows the full text
                // without a trailing "…".
                mTvIntro.setMaxLines(Integer.MAX_VALUE);
                mTvIntro.setEllipsize(null);
                mLinOpen.setVisibility(View.GONE);
                mLinClose.setVisibility(View.VISIBLE);
                break;
            case R.id.lin_close:
                // Seven is the same count setIntro compares against when deciding whether to offer
                // the open link.
                mTvIntro.setMaxLines(7);
                mTvIntro.setEllipsize(TextUtils.TruncateAt.END);
                mLinOpen.setVisibility(View.VISIBLE);
                mLinClose.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void initData() {
        // The extra is read as a String; getHospitalRanking later parses the same extra with
        // Integer.parseInt, so it must be a decimal integer string.
        map.put("hospitalId", getIntent().getStringExtra("id"));
        // The map is serialized with org.json's JSONObject, and the parsed HospitalDetailsBean
        // arrives in success.
        presenter.getpost("doctor/getHospitalInfo", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), HospitalDetailsBean.class);
    }

    @Override
    public void success(Object o) {
        // Results of any other type are ignored. The ranking request starts only from here, so
        // tabs appear only after a details response of this type.
        if (o instanceof HospitalDetailsBean) {
            HospitalDetailsBean hospitalDetailsBean = (HospitalDetailsBean) o;
            if (hospitalDetailsBean.getData() != null) {
                hospitalDetails = hospitalDetailsBean.getData();
                String grade = hospitalDetails.getGrade();
                mTvName.setText(hospitalDetails.getHospital());
                mTvType.setText(hospitalDetails.getXingzhi() + " " + hospitalDetails.getProperty());
                mTvDoctorCount.setText("医生：" + hospitalDetails.getDoctorCount() + "位");
                String cover = hospitalDetails.getCover();

                // A blank or null cover falls back to a fixed default image address.
                if (StringUtils.isNotBlank(cover)) {
                    GlideUtils.loadImage(this, cover, mIvPicture);
                } else {
                    GlideUtils.loadImage(this, "https://img.medical-app.example/%E9%BB%98%E8%AE%A4%E5%8C%BB%E9%99%A2%E5%9B%BE%E7%89%87.jpeg", mIvPicture);
                }

                // Clearing first keeps repeated success calls from stacking several ranking views
                // in the container.
                mHospitalIndex.removeAllViews();
                mHospitalIndex.addView(new HospitalRankingView(this, hospitalDetails.getIndex()));

                // The grade "三甲" gets a pink-to-yellow gradient, and any other non-blank grade
                // gets a blue gradient. A blank grade hides the badge.
                if (StringUtils.isNotBlank(grade)) {
                    if ("三甲".equals(grade)) {
                        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFFF657A, 0xFFFFCC66});
                    } else {
                        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF206BED, 0xFFA4D7FF});
                    }
                    mTvGrade.setVisibility(View.VISIBLE);
                    mTvGrade.setText(grade);
                } else {
                    mTvGrade.setVisibility(View.GONE);
                }
                // gradientDrawable is a field, so it stays null on a first response with a blank
                // grade, and the hidden badge then gets no background.
                if (gradientDrawable != null) {
                    // The corner radius comes from the dp_8 dimension resource, already converted
                    // to pixels.
                    gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.dp_8));
                    LayerDrawable background = new LayerDrawable(new Drawable[]{gradientDrawable});
                    // setBackground exists from API 16; older devices use setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mTvGrade.setBackground(background);
                    } else {
                        mTvGrade.setBackgroundDrawable(background);
                    }
                }


                // The doctor-count badge always gets the same green-to-blue rounded gradient,
                // whatever the data.
                GradientDrawable gradientDrawable1 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF51E1B0, 0xFF85C2FF});
                gradientDrawable1.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.dp_8));
                LayerDrawable background1 = new LayerDrawable(new Drawable[]{gradientDrawable1});
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mTvDoctorCount.setBackground(background1);
                } else {
                    mTvDoctorCount.setBackgroundDrawable(background1);
                }

                quancheng.setText(hospitalDetails.getFnoHospital());
                // A blank intro shows the placeholder "暂无" instead.
                mTvIntro.setText(StringUtils.isNotBlank(hospitalDetails.getIntro()) ? hospitalDetails.getIntro() : "暂无");
                setIconText(hospitalDetails.getAddress(), mHospitalAddress);
                // Runs right after setText and reads the TextView's current layout, so the result
                // depends on whether the view has already been laid out.
                setIntro(hospitalDetails.getIntro());
            }
            // This runs even when the response had no data, so hospitalDetails may still be null when
            // the doctor list fragment is created.
            getHospitalRanking();
        }
    }

    /**
     * Fetches the ranking lists for the same hospital id and, on a reply with data, builds and
     * attaches the tab pages. The list field is replaced with a new empty list on every call.
     */
    private void getHospitalRanking() {
        mHospitalRankingListBeans = new ArrayList<>();
        OkHttpUtil.getHospitalRanking(Integer.parseInt(getIntent().getStringExtra("id")), new NetworkCallback() {
            @Override
            public void onSuccess(Object response) {
                // The callback's response is cast to String, the raw JSON body parsed by Gson
                // below.
                String jsonData = (String) response;
                if (StringUtils.isNotBlank(jsonData)) {
                    HospitalRankingBean hospitalRankingBean = new Gson().fromJson(jsonData, HospitalRankingBean.class);
                    HospitalRankingBean.DataBean hospitalRankingData = hospitalRankingBean.getData();
                    if (hospitalRankingData != null) {
                        List<String> nationwideList = hospitalRankingData.getNationwideList();
                        List<String> hospitalRankingList = hospitalRankingData.getHospitalRankingList();
                        List<String> divisionList = hospitalRankingData.getDivisionList();
                        List<String> reputationList = hospitalRankingData.getReputationList();
                        List<String> departmentList = hospitalRankingData.getDepartmentList();
                        // Each non-empty list becomes one entry with an icon and a title. The
                        // order of these checks sets the display order: nationwide, department,
                        // reputation, hospitalRankingList, then division.
                        if (nationwideList != null && nationwideList.size() > 0) {
                            mHospitalRankingListBeans.add(new HospitalRankingListBean("https://img.medical-app.example/icon_hospital_ranking_nationwide.png", "全国综合排名", nationwideList));
                        }
                        if (departmentList != null && departmentList.size() > 0) {
                            mHospitalRankingListBeans.add(new HospitalRankingListBean("https://img.medical-app.example/icon_hospital_ranking_department.png", "专科综合排名", departmentList));
                        }
                        if (reputationList != null && reputationList.size() > 0) {
                            mHospitalRankingListBeans.add(new HospitalRankingListBean("https://img.medical-app.example/icon_hospital_ranking_reputation.png", "专科声誉排名", reputationList));
                        }
                        if (hospitalRankingList != null && hospitalRankingList.size() > 0) {
                            mHospitalRankingListBeans.add(new HospitalRankingListBean("https://img.medical-app.example/icon_hospital_ranking_hospitalRanking.png", "分区综合排名", hospitalRankingList));
                        }
                        if (divisionList != null && divisionList.size() > 0) {
                            mHospitalRankingListBeans.add(new HospitalRankingListBean("https://img.medical-app.example/icon_hospital_ranking_division.png", "分区专科声誉排名", divisionList));
                        }

                        // When no ranking entry exists, the last title is dropped so the title
                        // count equals the fragment count. This relies on the ranking title being
                        // last in hospital_menu.
                        String[] hospitalMenu = getResources().getStringArray(R.array.hospital_menu);
                        mFragmentList.add(HospitalDetailsDoctorListFragment.newInstance(hospitalDetails));

                        if (mHospitalRankingListBeans != null && mHospitalRankingListBeans.size() > 0) {
                            mFragmentList.add(HospitalDetailsRankingFragment.newInstance(mHospitalRankingListBeans));
                        } else {
                            // For example, a two-title menu is copied to a one-element array
                            // holding only the first title, which matches the single doctor list
                            // fragment.
                            hospitalMenu = Arrays.copyOf(hospitalMenu, hospitalMenu.length - 1);
                        }
                        // Titles, this activity and the fragment list go together to the tab
                        // layout, which pairs titles with pages by index.
                        mTabLayout.setViewPager(mViewPager, hospitalMenu, HospitalDetailsActivity.this, mFragmentList);
                    }
                }
            }

            // Failures are ignored, so the tab area stays empty.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Shows the open link only when the laid-out intro has exactly seven lines, the cap the close
     * handler restores. If getLayout returns null because the view has not been measured yet, the
     * link stays as it is.
     */
    private void setIntro(String intro) {
        if (StringUtils.isNotBlank(intro)) {
            Layout layout = mTvIntro.getLayout();
            if (layout != null) {
                if (mTvIntro.getLayout().getLineCount() == 7) {
                    mLinOpen.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds the address text: each newline-separated segment gets a leading 8dp dot icon,
     * vertically centred on the text, and segments are separated by a blank line. A blank or null
     * address shows "暂无".
     */
    private void setIconText(String word, TextView textView) {
        if (StringUtils.isNotBlank(word)) {
            String[] split = word.split("\n");
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // One drawable instance backs every span, and its bounds are reset to the same 8dp
            // square on each pass.
            Drawable drawable = getResources().getDrawable(R.drawable.current_shape);
            for (int i = 0; i < split.length; i++) {
                String string = split[i];
                drawable.setBounds(0, 0, PixelUtil.dip2px(this, 8), PixelUtil.dip2px(this, 8));
                // 图标与文字垂直居中
                DynamicDrawableSpan imageSpan = new DynamicDrawableSpan() {
                    @Override
                    public Drawable getDrawable() {
                        return drawable;
                    }

                    @Override
                    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                        // Example: text bounds top -20 and bottom 4 give centerY -8. An 8dp icon
                        // at density 2 is 16px tall, half is 8, so ascent becomes -16 and descent
                        // 0. The returned width is the icon width plus a 10dp gap after it.
                        Rect bounds = getDrawable().getBounds();
                        if (fm != null) {
                            Rect rect = new Rect();
                            paint.getTextBounds(text.toString(), start, end, rect);
                            int centerY = (rect.top + rect.bottom) / 2;
                            int halfHeight = bounds.height() / 2;
                            fm.ascent = centerY - halfHeight;
                            fm.descent = centerY + halfHeight;
                            fm.top = fm.ascent;
                            fm.bottom = fm.descent;
                        }
                        return bounds.width() + PixelUtil.dip2px(HospitalDetailsActivity.this, 10.0F);
                    }

                    @Override
                    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                                     int bottom, Paint paint) {
                        Drawable spanDrawable = getDrawable();
                        canvas.save();
                        // Centres the icon between the line's top and bottom. For example, top 0,
                        // bottom 40 and icon height 16 give (0+40-16)/2 = 12.
                        canvas.translate(x, (top + bottom - spanDrawable.getBounds().height()) / 2);
                        spanDrawable.draw(canvas);
                        canvas.restore();
                    }
                };
                // 替换占位符成图片
                builder.append("  ");
                // The span covers only the second of the two appended spaces. In the first segment
                // the builder is "  " with length 2, so the span is [1,2) and the first space
                // stays as leading padding.
                builder.setSpan(imageSpan, builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(string);
                // No separator is added after the last segment, so the text has no trailing blank
                // line.
                if (i < split.length - 1) {
                    builder.append("\n\n");
                }
            }
            textView.setText(builder);
        } else {
            textView.setText("暂无");
        }
    }

    /**
     * Presenter errors are ignored, and the views keep their layout defaults.
     */
    @Override
    public void error(String s) {

    }


    /**
     * Set in success and read by the ranking callback when the doctor list fragment is created.
     */
    private HospitalDetailsBean.DataBean hospitalDetails;

    /**
     * 等级标签背景
     */
    private GradientDrawable gradientDrawable;
    /**
     * Entries for the ranking fragment, rebuilt from scratch by each getHospitalRanking call.
     */
    private List<HospitalRankingListBean> mHospitalRankingListBeans;
}
