/*
 * Shows search results in two tabs, a doctor list and a hospital list, hosted by a ViewPager with
 * a chip row above it that narrows only the doctor search. The keyword comes from the launching
 * intent and is kept in mKeyword, the selected chip title in field, and the current tab index in
 * position. Each trigger (a submitted search, a chip tap or a tab change) reads these values and
 * calls getSearchList on the matching fragment. initView must run before initData, because the
 * fragments are created from the keyword that initView reads.
 */
package com.example.infoxmed_android.activity.home;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.OrientationAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.OrientationBean;
import com.example.infoxmed_android.fragment.home.doctor.DoctorFragment;
import com.example.infoxmed_android.fragment.home.doctor.HospitalFragment;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.weight.AutoLineFeedLayoutManager;
import com.example.infoxmed_android.weight.CustomSearchBox;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class DoctorSearchResultsActivity extends BaseActivity implements CustomSearchBox.OnSearchBoxClickListener, OrientationAdapter.onListener ,ViewPager.OnPageChangeListener {

    private CustomSearchBox mCustomSearchBox;
    private SlidingTabLayout mTabLayout;
    private RecyclerView mRecyclerView;
    private ViewPager mViewPager;

    private DoctorFragment doctorFragment;
    private HospitalFragment hospitalFragment;

    private String mKeyword;

    /**
     * Index of the tab on screen, updated in onPageSelected; it starts at 0, the doctor tab, which
     * a ViewPager shows first.
     */
    private int position;

    /**
     * Chip title sent with every doctor search; it starts as a fixed literal and is replaced by
     * the tapped chip's title in OnListener.
     */
    private String field = "全部";

    @Override
    public int intiLayout() {
        return R.layout.activity_in_fo_service;
    }

    private OrientationAdapter mOrientationAdapter;
    private List<OrientationBean> mOrientationList;
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    @Override
    public void initView() {
        TitleBuilder titleBuilder = new TitleBuilder(DoctorSearchResultsActivity.this);
        titleBuilder.setTitleText("搜索")
                .setLeftIco(R.drawable.icon_back)
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        mKeyword = getIntent().getStringExtra("keyword");
        mCustomSearchBox = findViewById(R.id.customSearchBox);
        mTabLayout = findViewById(R.id.tabLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mViewPager = findViewById(R.id.viewPager);

        mViewPager.addOnPageChangeListener(this);
        mCustomSearchBox.setOnSearchBoxClickListener(this);
    }

    @Override
    public void initData() {
        mCustomSearchBox.setTextFont(mKeyword);

        mRecyclerView.setLayoutManager(new AutoLineFeedLayoutManager());

        mOrientationList = createOrientationList();
        // The first chip starts selected; get(0) throws if the search_doctor array is empty, so
        // that array needs at least one title.
        mOrientationList.get(0).setSele(true);
        mOrientationAdapter = new OrientationAdapter(this ,mOrientationList);
        mOrientationAdapter.setListener(this);
        mRecyclerView.setAdapter(mOrientationAdapter);

        getFragmentList();
    }

    @Override
    public void onSearch(String keyword) {
        hideInput();
        mKeyword = keyword;
        // Only the tab on screen searches. mKeyword is updated first so that a later tab switch or
        // chip tap reuses the new keyword.
        if(position == 0){
            DotUtile.addUserUA(DoctorSearchResultsActivity.this,"A$002$0010");
            doctorFragment.getSearchList(keyword,field);
        }else if(position == 1){
            DotUtile.addUserUA(DoctorSearchResultsActivity.this,"A$002$0011");
            hospitalFragment.getSearchList(keyword);
        }

    }

    @Override
    public void onDeleteClicked() {

    }
    private List<OrientationBean> createOrientationList() {
        return Arrays.asList(getResources().getStringArray(R.array.search_doctor)).stream().map(title ->
                new OrientationBean(title,false)
        ).collect(Collectors.toList());
    }

    @Override
    public void OnListener(int position) {
        // Clearing every flag before setting one keeps exactly one chip selected, and the whole
        // list is handed back to the adapter to redraw.
        mOrientationList.forEach(orientationBean -> orientationBean.setSele(false));
        mOrientationList.get(position).setSele(true);
        mOrientationAdapter.setOrientationData(mOrientationList);
        field = mOrientationList.get(position).getTitle();
        doctorFragment.getSearchList(mKeyword,field);
    }


    private void getFragmentList() {

        doctorFragment = DoctorFragment.newInstance(1,mKeyword);
        hospitalFragment = HospitalFragment.newInstance(1,mKeyword);

        // Clearing first keeps the list at exactly two fragments, in the order doctor then
        // hospital, which is the order onSearch and onPageSelected assume for indexes 0 and 1.
        mFragmentList.clear();
        mFragmentList.add(doctorFragment);
        mFragmentList.add(hospitalFragment);
        mTabLayout.setViewPager(mViewPager, getResources().getStringArray(R.array.doctor_menu) , DoctorSearchResultsActivity.this,mFragmentList);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // Switching tabs reruns that tab's search with the current keyword. The chip row is hidden
        // on the hospital tab because the hospital search takes no field.
        if(position == 1){
            mCustomSearchBox.setHint("请输入医院名称");
            hospitalFragment.getSearchList(mKeyword);
            mRecyclerView.setVisibility(View.GONE);
        }else if(position == 0){
            mCustomSearchBox.setHint("请输入医生、科室、疾病、医院");
            doctorFragment.getSearchList(mKeyword,field);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
