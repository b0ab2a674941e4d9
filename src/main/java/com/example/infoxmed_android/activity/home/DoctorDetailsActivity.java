/*
 * Shows one doctor's profile. The doctor's id arrives as the "doctorId" string extra. initView
 * parses the id, finds the header views and builds tab entities from the doctor_detail_menu
 * titles. initData posts that id to "doctor/getDoctorInfo" through the presenter. success then
 * fills the header (avatar, name, category, hospital, job title, summary and a grade badge), adds
 * a ranking view and attaches five DoctorDetailsFragment pages to the tab layout. Tapping the
 * hospital name opens HospitalDetailsActivity with the hospital id.
 */
package com.example.infoxmed_android.activity.home;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.DoctorInfoBean;
import com.example.infoxmed_android.bean.TabEntity;
import com.example.infoxmed_android.fragment.home.DoctorDetailsFragment;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.GlideUtils;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.dialog.MyCommunityDialog;
import com.example.infoxmed_android.weight.home.HospitalRankingView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.google.android.material.appbar.AppBarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Receives the info request's result through the MyView callbacks.
 */
public class DoctorDetailsActivity extends BaseActivity implements MyView {

    private CircleImageView head;
    private TextView name, category, hospital, introduction, type, title, feedback;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private FrameLayout hospitalRankingView;
    /**
     * Stays null when the doctor has no grade, which skips the badge background step in success.
     */
    private GradientDrawable gradientDrawable;
    /**
     * The single info object handed to every detail fragment.
     */
    private DoctorInfoBean.DataBean doctorInfo;

    private List<String> mDataList;
    private int doctorId;

    private HashMap<String, Object> map = new HashMap<>();
    private MyPresenterImpl presenter = new MyPresenterImpl(this);

    private ArrayList<CustomTabEntity> list = new ArrayList<>();
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    @Override
    public int intiLayout() {
        return R.layout.activity_pharmacopoeia_particulars;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("医生详情")//设置主标题名称
                .setLeftIco(R.drawable.icon_back)
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The extra must be a decimal integer string, as DoctorActivity supplies it.
        // Integer.parseInt throws NumberFormatException otherwise, including when the extra is
        // absent.
        doctorId = Integer.parseInt(getIntent().getStringExtra("doctorId"));
        head = findViewById(R.id.head);
        name = findViewById(R.id.name);
        title = findViewById(R.id.title);
        category = findViewById(R.id.category);
        hospital = findViewById(R.id.hospital);
        type = findViewById(R.id.type);
        introduction = findViewById(R.id.introduction);
        feedback = findViewById(R.id.feedback);
        hospitalRankingView = findViewById(R.id.hospitalRankingView);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);

        mViewPager = findViewById(R.id.viewPager);
        // A null outline provider removes the app bar's elevation shadow.
        appBarLayout.setOutlineProvider(null);

        mDataList = Arrays.asList(getResources().getStringArray(R.array.doctor_detail_menu));

        mTabLayout = findViewById(R.id.tab_layout);
        for (int i = 0; i < mDataList.size(); i++) {
            list.add(new TabEntity(mDataList.get(i)));
        }
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The feedback text opens a community dialog titled "添加客服".
                new MyCommunityDialog(DoctorDetailsActivity.this, "添加客服").builder().show();
            }
        });
    }


    @Override
    public void initData() {
        // The request carries only the doctor id parsed in initView.
        map.put("doctorId", doctorId);
        presenter.getpost1("doctor/getDoctorInfo", map, DoctorInfoBean.class);
    }


    @Override
    public void success(Object result) {
        if (result instanceof DoctorInfoBean) {
            DoctorInfoBean doctorInfoBean = (DoctorInfoBean) result;
            if (doctorInfoBean != null && doctorInfoBean.getData() != null) {
                doctorInfo = doctorInfoBean.getData();
                // setViewPager pairs titles with fragments by index, so the five fragments (types
                // 1 to 5) need five titles. All of them share doctorInfo.
                fragmentList.add(DoctorDetailsFragment.newInstance(1, doctorInfo));
                fragmentList.add(DoctorDetailsFragment.newInstance(2, doctorInfo));
                fragmentList.add(DoctorDetailsFragment.newInstance(3, doctorInfo));
                fragmentList.add(DoctorDetailsFragment.newInstance(4, doctorInfo));
                fragmentList.add(DoctorDetailsFragment.newInstance(5, doctorInfo));
                mTabLayout.setViewPager(mViewPager, getResources().getStringArray(R.array.doctor_detail_menu), this, fragmentList);
                // Falls back to a fixed default head image when the avatar is blank.
                GlideUtils.loadImage(this, StringUtils.isNotBlank(doctorInfoBean.getData().getAvatar()) ? doctorInfoBean.getData().getAvatar() : "https://images.example/icon_doctor_head.png", head);
                String grade = doctorInfoBean.getData().getGrade();

                name.setText(doctorInfoBean.getData().getName());
                category.setText(doctorInfoBean.getData().getSecondCategory());
                // The " >" suffix marks the hospital name as a link; the click listener is set
                // below.
                hospital.setText(doctorInfoBean.getData().getHospital() + " >");
                type.setText(doctorInfoBean.getData().getGrade());
                // The job title is followed by a " | " separator so that it reads in line with the
                // category; it is empty when there is no title.
                title.setText(StringUtils.isNotBlank(doctorInfoBean.getData().getJobTitle()) ? (doctorInfoBean.getData().getJobTitle() + " | ") : "");

                introduction.setText(StringUtils.isNotBlank(doctorInfoBean.getData().getSummary()) ? (doctorInfoBean.getData().getSummary()) : "暂无擅长");


                // The grade picks the badge: "三甲" gets a red-to-yellow gradient, any other
                // non-blank grade gets a blue gradient, and a blank grade hides the badge and
                // leaves gradientDrawable null.
                if (StringUtils.isNotBlank(grade)) {

                    if ("三甲".equals(grade)) {
                        //绘制渐变背景
                        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                                new int[]{0xFFFF657A, 0xFFFFCC66});
                    } else {
                        //绘制渐变背景
                        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                                new int[]{0xFF206BED, 0xFFA4D7FF});
                    }
                } else {
                    type.setVisibility(View.GONE);
                }
                if (gradientDrawable != null) {
                    //设置圆角
                    gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.dp_8));
                    final LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawable});

                    // setBackground exists from API 16 (JELLY_BEAN); older devices use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        type.setBackground(layerDrawable);
                    } else {
                        type.setBackgroundDrawable(layerDrawable);
                    }
                }

                // The ranking view is built from the doctor's index value and placed in its frame.
                hospitalRankingView.addView(new HospitalRankingView(this, doctorInfoBean.getData().getIndex()));
                hospital.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // The hospital id is passed under "id" to the hospital screen.
                        bundle.putString("id", doctorInfoBean.getData().getHospitalId());
                        IntentUtils.getIntents().Intent(DoctorDetailsActivity.this, HospitalDetailsActivity.class, bundle);
                    }
                });
            }
        }
    }

    @Override
    public void error(String msg) {

    }


}
