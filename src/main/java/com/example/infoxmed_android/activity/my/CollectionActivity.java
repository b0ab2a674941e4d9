/*
 * Shows the items saved in one favorites folder, spread over seven fragment pages in a ViewPager
 * with a MagicIndicatorView tab strip titled from R.array.collect_menu. The activity keeps a
 * reference to each page's fragment. It uses the current page index mPosition to pass multi-select
 * on or off, read the selected IDs and trigger list reloads. A manage button toggles multi-select
 * and the move bar. Moving hands the selected IDs, the folder name and the page's category code to
 * MobileFavoritesDialog. Searching, or clearing the search box, rebuilds all seven fragments with
 * the keyword. initData relies on the views found in initView.
 */
package com.example.infoxmed_android.activity.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.ClinicalViewPagerAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.fragment.collection.ConsultingCollectionFragment;
import com.example.infoxmed_android.fragment.collection.DocumentCollectionFragment;
import com.example.infoxmed_android.fragment.collection.GuiDeCollectionFragment;
import com.example.infoxmed_android.fragment.collection.InstitutePlaybackFragment;
import com.example.infoxmed_android.fragment.collection.InstituteVideoFragment;
import com.example.infoxmed_android.fragment.collection.LiteratureCollectionFragment;
import com.example.infoxmed_android.fragment.collection.NationalNatureFeagmrnt;
import com.example.infoxmed_android.weight.CustomSearchBox;
import com.example.infoxmed_android.weight.MagicIndicatorView;
import com.example.infoxmed_android.weight.dialog.MobileFavoritesDialog;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description: 我收藏的Activity
 */
public class CollectionActivity extends BaseActivity implements View.OnClickListener, CustomSearchBox.OnSearchBoxClickListener {

    private ViewPager viewpager;
    private RelativeLayout mRelativeMove;//多选移动布局
    /**
     * Category code sent with a move request. It starts at DOCUMENT because page 0 shows first,
     * and onPageSelected is not called for the page shown when the adapter is set.
     */
    private int category = 1;

    //筛选类型（都为Integer型）
    public static final int DOCUMENT = 1;//文献
    public static final int INFORMATION = 2;//资讯
    public static final int ACADEMIC_VIDEO = 3;//学术视频
    public static final int ACADEMIC_DOCUMENT = 4;//学术文档
    public static final int ACADEMIC_LIVE = 5;//学术直播
    public static final int ACADEMIC_RECORDED = 6;

    public static final int QUESTION_BANK = 7;//智元题库
    public static final int ACADEMIC_SHORT_VIDEO = 8;//随锋说学
    public static final int NATIONAL_NATURE = 9;//国家自然
    public static final int GUIDE = 10;//指南


    /**
     * Index 0 to 6 in this list is the same index every switch on mPosition uses, so the add order
     * here and in getFragmentData must match those switches.
     */
    private ArrayList<Fragment> mListFragment = new ArrayList<>();//fragment的集合

    private LiteratureCollectionFragment literatureCollectionFragment;//文献收藏
    private GuiDeCollectionFragment mDuiDeCollectionFragment;        //已学指南
    private NationalNatureFeagmrnt nationalNatureFeagmrnt;     //国家自然
    private ConsultingCollectionFragment consultingCollectionFragment; //资讯收藏
    private InstituteVideoFragment instituteVideoFragment;             //机构直播
    private DocumentCollectionFragment documentCollectionFragment;    //机构文档
    private InstitutePlaybackFragment institutePlaybackFragment;    //机构回放

    private ClinicalViewPagerAdapter adapter;
    private CustomSearchBox mCustomSearchBox;
    private TextView tvMove;//移动
    /**
     * True while the current page is in multi-select mode. Every write below also sets
     * mRelativeMove, visible when true and gone when false, so the two stay in step.
     */
    private boolean isMultipleChoice = false;

    /**
     * Filled from the current page's fragment each time move is tapped.
     */
    private List<Integer> selectID;//选中的ID;
    /**
     * Index of the page last reported by onPageSelected. It starts at 0, the first page.
     */
    private int mPosition;
    private String mFolderName;

    private List<String> mDataList;
    /**
     * Keyword given to rebuilt fragments. It is null until the first search and becomes "" after
     * the clear button.
     */
    private String mSearchContent;

    @Override
    public void initView() {
        // Folder name from the intent. It is used as the title, passed to every fragment and
        // passed to the move dialog.
        mFolderName = getIntent().getStringExtra("folderName");

        mDataList = Arrays.asList(getResources().getStringArray(R.array.collect_menu));

        TextView mTitle = findViewById(R.id.title_text);
        ImageView title_leftIco = findViewById(R.id.title_leftIco);
        TextView tv_manage = findViewById(R.id.tv_manage);

        mTitle.setText(mFolderName);
        viewpager = findViewById(R.id.viewPager);
        mRelativeMove = findViewById(R.id.relative_move);
        tvMove = findViewById(R.id.tv_move);

        mCustomSearchBox = findViewById(R.id.customSearchBox);
        mCustomSearchBox.setHint(getString(R.string.home_keyword_search));//设置搜索框提示文字

        // The search box reports back through onSearch and onDeleteClicked below.
        mCustomSearchBox.setOnSearchBoxClickListener(this);//开启搜索输入框

        title_leftIco.setOnClickListener(this);
        tv_manage.setOnClickListener(this);
        tvMove.setOnClickListener(this);


    }

    @Override
    public void initData() {
        // The first set of fragments gets a null keyword; getFragmentData later replaces them with
        // keyword-bearing instances.
        literatureCollectionFragment = LiteratureCollectionFragment.newInstance(mFolderName, null);     //文献收藏
        mDuiDeCollectionFragment = GuiDeCollectionFragment.newInstance(mFolderName, null);       //已学指南
        nationalNatureFeagmrnt = NationalNatureFeagmrnt.newInstance(mFolderName, null);     //国家自然

        consultingCollectionFragment = ConsultingCollectionFragment.newInstance(mFolderName, null); //资讯
        instituteVideoFragment = InstituteVideoFragment.newInstance(mFolderName, null);             //机构直播
        documentCollectionFragment = DocumentCollectionFragment.newInstance(mFolderName, null);    //机构文档
        institutePlaybackFragment = InstitutePlaybackFragment.newInstance(mFolderName, null);  //机构回放

        mListFragment.add(literatureCollectionFragment);
        mListFragment.add(mDuiDeCollectionFragment);
        mListFragment.add(nationalNatureFeagmrnt);

        mListFragment.add(consultingCollectionFragment);
        mListFragment.add(instituteVideoFragment);
        mListFragment.add(documentCollectionFragment);
        mListFragment.add(institutePlaybackFragment);
        // The adapter receives mListFragment itself, the same list object that getFragmentData
        // later clears and refills.
        adapter = new ClinicalViewPagerAdapter(getSupportFragmentManager(), mListFragment);//得到一个适配器对象
        MagicIndicatorView magicIndicatorView = new MagicIndicatorView(this, viewpager, mDataList);//得到一个indicatorView对象

        //设置指示器的点击事件
        magicIndicatorView.setListener(position -> {
            if (isMultipleChoice) {
                isMultipleChoice = false;
                mRelativeMove.setVisibility(View.GONE);
                switch (mPosition) {
                    case 0:
                        literatureCollectionFragment.multipleChoice(isMultipleChoice);
                        break;
                    case 1:
                        mDuiDeCollectionFragment.multipleChoice(isMultipleChoice);
                        break;
                    case 2:
                        nationalNatureFeagmrnt.multipleChoice(isMultipleChoice);
                        break;
                    case 3:
                        consultingCollectionFragment.multipleChoice(isMultipleChoice);
                        break;
                    case 4:
                        instituteVideoFragment.multipleChoice(isMultipleChoice);
                        break;
                    case 5:
                        documentCollectionFragment.multipleChoice(isMultipleChoice);
                        break;
                    case 6:
                        institutePlaybackFragment.multipleChoice(isMultipleChoice);
                        break;
                }
            }
        });
        // A limit equal to the page count (7) keeps every page's fragment instantiated, so the
        // stored fields keep pointing at the live pages the switches call into.
        viewpager.setOffscreenPageLimit(mListFragment.size());
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // During a drag onPageScrolled runs before onPageSelected updates mPosition, so
                // any swipe ends multi-select on the page being left, hides the move bar and tells
                // that fragment to exit selection.
                if (isMultipleChoice) {
                    isMultipleChoice = false;
                    mRelativeMove.setVisibility(View.GONE);
                    switch (mPosition) {
                        case 0:
                            literatureCollectionFragment.multipleChoice(isMultipleChoice);
                            break;
                        case 1:
                            mDuiDeCollectionFragment.multipleChoice(isMultipleChoice);
                            break;
                        case 2:
                            nationalNatureFeagmrnt.multipleChoice(isMultipleChoice);
                            break;
                        case 3:
                            consultingCollectionFragment.multipleChoice(isMultipleChoice);
                            break;
                        case 4:
                            instituteVideoFragment.multipleChoice(isMultipleChoice);
                            break;
                        case 5:
                            documentCollectionFragment.multipleChoice(isMultipleChoice);
                            break;
                        case 6:
                            institutePlaybackFragment.multipleChoice(isMultipleChoice);
                            break;
                    }
                }

            }

            @Override
            public void onPageSelected(int position) {
                // Example: settling on page 1 sets mPosition to 1 and category to GUIDE (10); a
                // later move from that page sends 10 to the dialog.
                mPosition = position;
                switch (position) {
                    case 0: //文献    1
                        category = DOCUMENT;
                        break;
                    case 1: //指南        10
                        category = GUIDE;
                        break;
                    case 2: //国家自然     9
                        category = NATIONAL_NATURE;
                        break;
                    case 3: //资讯    2
                        category = INFORMATION;
                        break;
                    // Pages 4 and 5 assign the literals 3 and 5, the same values as ACADEMIC_VIDEO
                    // and ACADEMIC_LIVE.
                    case 4: //直播    3
                        category = 3;
                        break;
                    case 5: //机构文档   5
                        category = 5;
                        break;
                    case 6: //机构回放    6
                        category = ACADEMIC_RECORDED;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_collection;
    }

    @Override
    public void onClick(View v) {

        // Handles back, the manage toggle and move; all three views registered this activity in
        // initView.
        switch (v.getId()) {
            case R.id.title_leftIco:
                finish();
                break;
            case R.id.tv_manage:
                // Flips the mode and the move bar together, then tells only the current page's
                // fragment. Other pages keep whatever mode they had.
                if (isMultipleChoice) {
                    isMultipleChoice = false;
                    mRelativeMove.setVisibility(View.GONE);
                } else {
                    isMultipleChoice = true;
                    mRelativeMove.setVisibility(View.VISIBLE);
                }
                switch (mPosition) {
                    case 0:
                        literatureCollectionFragment.multipleChoice(isMultipleChoice);
                        break;
                    case 1:
                        mDuiDeCollectionFragment.multipleChoice(isMultipleChoice);
                        break;
                    case 2:
                        nationalNatureFeagmrnt.multipleChoice(isMultipleChoice);
                        break;
                    case 3:
                        consultingCollectionFragment.multipleChoice(isMultipleChoice);
                        break;
                    case 4:
                        instituteVideoFragment.multipleChoice(isMultipleChoice);
                        break;
                    case 5:
                        documentCollectionFragment.multipleChoice(isMultipleChoice);
                        break;
                    case 6:
                        institutePlaybackFragment.multipleChoice(isMultipleChoice);
                        break;
                }
                break;
            case R.id.tv_move:
                // Reads the selection of the page now shown. selectID is replaced on every tap, so
                // an earlier page's selection is never reused.
                switch (mPosition) {
                    case 0:
                        selectID = literatureCollectionFragment.getSelect();
                        break;
                    case 1:
                        selectID = mDuiDeCollectionFragment.getSelect();
                        break;
                    case 2:
                        selectID = nationalNatureFeagmrnt.getSelect();
                        break;
                    case 3:
                        selectID = consultingCollectionFragment.getSelect();
                        break;
                    case 4:
                        selectID = instituteVideoFragment.getSelect();
                        break;
                    case 5:
                        selectID = documentCollectionFragment.getSelect();
                        break;
                    case 6:
                        selectID = institutePlaybackFragment.getSelect();
                        break;
                }
                // With nothing ticked, only a prompt toast appears. Example: on page 1 with two
                // items ticked, the dialog receives the folder name, those two IDs and category
                // 10.
                if (selectID.size() > 0) {
                    MobileFavoritesDialog dialog = new MobileFavoritesDialog(CollectionActivity.this, mFolderName, selectID, category);
                    dialog.setListener(new MobileFavoritesDialog.onListener() {
                        @Override
                        public void OnListener() {

                            // Once the dialog reports completion, selection mode ends and the
                            // current page reloads its list, so the moved items leave the view.
                            isMultipleChoice = false;
                            mRelativeMove.setVisibility(View.GONE);
                            switch (mPosition) {
                                case 0:
                                    literatureCollectionFragment.getList();
                                    literatureCollectionFragment.multipleChoice(isMultipleChoice);
                                    break;
                                case 1:
                                    mDuiDeCollectionFragment.getList();
                                    mDuiDeCollectionFragment.multipleChoice(isMultipleChoice);
                                    break;
                                case 2:
                                    nationalNatureFeagmrnt.getList();
                                    nationalNatureFeagmrnt.multipleChoice(isMultipleChoice);
                                    break;
                                case 3:
                                    consultingCollectionFragment.getList();
                                    consultingCollectionFragment.multipleChoice(isMultipleChoice);
                                    break;
                                case 4:
                                    instituteVideoFragment.getList();
                                    instituteVideoFragment.multipleChoice(isMultipleChoice);
                                    break;
                                case 5:
                                    documentCollectionFragment.getList();
                                    documentCollectionFragment.multipleChoice(isMultipleChoice);
                                    break;
                                case 6:
                                    institutePlaybackFragment.getList();
                                    institutePlaybackFragment.multipleChoice(isMultipleChoice);
                                    break;
                            }
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.show("请选择");
                }

                break;
        }
    }

    /**
     * 搜索框--X 删除
     */
    @Override
    public void onDeleteClicked() {

        // Clearing sets the keyword to "" rather than back to null, then rebuilds every page with
        // it.
        mSearchContent = "";
        getFragmentData();

    }

    /**
     * 搜索框--开始搜索
     *
     * @param keyword
     */
    @Override
    public void onSearch(String keyword) {
        mSearchContent = keyword;
        // Each search rebuilds all seven pages, not just the current one, so every tab is filtered
        // by the same keyword.
        getFragmentData();


    }


    /**
     * 重新填充fragment
     */
    private void getFragmentData() {
        // Clears and refills the list object the adapter holds, in initData's order. Replacing
        // each field points later switch calls at the new instances, not the discarded ones.
        mListFragment.clear();
        literatureCollectionFragment = LiteratureCollectionFragment.newInstance(mFolderName, mSearchContent);     //文献收藏

        mDuiDeCollectionFragment = GuiDeCollectionFragment.newInstance(mFolderName, mSearchContent);       //已学指南
        nationalNatureFeagmrnt = NationalNatureFeagmrnt.newInstance(mFolderName, mSearchContent);     //国家自然

        consultingCollectionFragment = ConsultingCollectionFragment.newInstance(mFolderName, mSearchContent); //资讯
        instituteVideoFragment = InstituteVideoFragment.newInstance(mFolderName, mSearchContent);             //机构直播
        documentCollectionFragment = DocumentCollectionFragment.newInstance(mFolderName, mSearchContent);    //机构文档
        institutePlaybackFragment = InstitutePlaybackFragment.newInstance(mFolderName, mSearchContent);  //机构回放

        mListFragment.add(literatureCollectionFragment);
        mListFragment.add(mDuiDeCollectionFragment);
        mListFragment.add(nationalNatureFeagmrnt);

        mListFragment.add(consultingCollectionFragment);
        mListFragment.add(instituteVideoFragment);
        mListFragment.add(documentCollectionFragment);
        mListFragment.add(institutePlaybackFragment);

        // The adapter is only notified here; it is not recreated, so the ViewPager, indicator and
        // listeners set up in initData stay attached.
        adapter.notifyDataSetChanged();


    }
}
