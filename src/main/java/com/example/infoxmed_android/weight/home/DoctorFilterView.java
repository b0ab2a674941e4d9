/*
 * Filter bar for doctor search: a row of orientation chips read from the search_doctor string
 * array, plus three tap areas for city, department and a multi-option menu. Construction first
 * sends an async POST to doctor/getFilterDict, scoped by mHospitalId when one is given, and then
 * inflates the layout. The city, department and menu lists stay empty until the reply fills them.
 * Each dialog or popup writes into the shared city and title fields, rebuilds one filter string
 * and passes it to the host through onListener.OnListener. Chip taps go to OnOrientationListener,
 * and the host Activity's class name decides which parts show.
 */
package com.example.infoxmed_android.weight.home;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.OrientationAdapter;
import com.example.infoxmed_android.bean.Filter;
import com.example.infoxmed_android.bean.OrientationBean;
import com.example.infoxmed_android.bean.SearchAgeBean;
import com.example.infoxmed_android.bean.home.CategoryDictBean;
import com.example.infoxmed_android.bean.home.CityDictBean;
import com.example.infoxmed_android.bean.home.FilterDictBean;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.utile.NoDoubleClick;
import com.example.infoxmed_android.weight.AutoLineFeedLayoutManager;
import com.example.infoxmed_android.weight.dialog.CityDialog;
import com.example.infoxmed_android.weight.dialog.DepartmentDialog;
import com.example.infoxmed_android.weight.popupwindow.SearchSortPopupWindow;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * des:   医生搜索页面筛选的布局
 */
public class DoctorFilterView extends LinearLayout implements OrientationAdapter.onListener, View.OnClickListener {

    /**
     * Chip row; hidden for some host activities in initView, and by hideOrientation.
     */
    private RecyclerView mRvOrientation;
    /**
     * Chip models built in initData; after each change only the bean at selectedPosition has sele
     * set.
     */
    private List<OrientationBean> mOrientationList;
    private OrientationAdapter mOrientationAdapter;
    /**
     * Built on the first menu tap, then reused; set back to null when the popup reports an empty
     * selection, so the next tap builds a new one from filterList.
     */
    private SearchSortPopupWindow mSearchSortPopupWindow;
    private DepartmentDialog mDepartmentDialog;
    private CityDialog mCityDialog;

    private TextView mTvCity, mTvDepartment, mTvFilter;

    /**
     * Set only when the context is an Activity; its local class name decides which views are
     * hidden and whether the menu list is trimmed.
     */
    private Activity currentActivity;

    /**
     * Host callback; chip taps are ignored while it is null, and the city and department dialog
     * callbacks then skip their label and string updates too.
     */
    private onListener listener;
    /**
     * Starts at 0 to match initData, which marks the first chip selected.
     */
    int selectedPosition = 0;
    private Context mContext;

    /**
     * OnOrientationListener gets the chip index and title; OnListener gets the combined filter
     * string built from title and city.
     */
    public interface onListener {
        void OnOrientationListener(int position, String title);

        void OnListener(String text);
    }

    /**
     * Fetches the filter dictionary and fills cityList, categoryList and filterList. filterList is
     * replaced with a new empty list before the request goes out, and the reply adds its options
     * to that same list object. onError is empty, so a failed request leaves cityList and
     * categoryList null and filterList empty.
     */
    private void getAreaDictData() {
        filterList = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();
        // A blank or null id sends no hospitalId key at all.
        if (StringUtils.isNotBlank(mHospitalId)) {
            map.put("hospitalId", mHospitalId);
        }
        OkHttpUtils
                .build()
                .postAsync(Urls.BASEURL + "doctor/getFilterDict", map)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onResponse(String result) {
                        if (StringUtils.isNotBlank(result)) {
                            FilterDictBean dictBean = new Gson().fromJson(result, FilterDictBean.class);
                            // Only a reply with code 0 is used; for any other code data becomes
                            // null and no list is filled.
                            data = dictBean != null && dictBean.getCode() == 0 ? dictBean.getData() : null;
                            if (data != null) {
                                if (data.getArea() != null) {
                                    // Each area entry is copied into a CityDictBean.DataBean, the
                                    // element type that CityDialog is built with.
                                    cityList = new ArrayList<>();
                                    for (int i = 0; i < data.getArea().size(); i++) {
                                        CityDictBean.DataBean cityDictBean = new CityDictBean.DataBean();
                                        cityDictBean.setProvince(data.getArea().get(i).getProvince());
                                        cityDictBean.setCities(data.getArea().get(i).getCities());
                                        cityList.add(cityDictBean);
                                    }
                                }
                                if (data.getKeshi() != null) {
                                    // Each keshi entry is copied into a CategoryDictBean.DataBean
                                    // for DepartmentDialog.
                                    categoryList = new ArrayList<>();
                                    for (int i = 0; i < data.getKeshi().size(); i++) {
                                        CategoryDictBean.DataBean categoryDictBean = new CategoryDictBean.DataBean();
                                        categoryDictBean.setFirstCategory(data.getKeshi().get(i).getFirstCategory());
                                        categoryDictBean.setSecondCategories(data.getKeshi().get(i).getSecondCategories());
                                        categoryList.add(categoryDictBean);
                                    }
                                }
                                // Each group is a multi-choice Filter whose field names the key
                                // and whose items start unselected. Groups are added in the order
                                // grade, title, index; for example, a reply with both grade and
                                // title gives a three-entry list.
                                if (data.getGrade() != null) {
                                    List<String> grade = data.getGrade();
                                    Filter option = new Filter();
                                    option.setMultipleChoice(true);
                                    option.setField("grade");
                                    option.setName("医院等级");
                                    List<SearchAgeBean> itemList = new ArrayList<>();
                                    for (int i = 0; i < grade.size(); i++) {
                                        itemList.add(new SearchAgeBean(grade.get(i), "", "", false));
                                    }
                                    option.setList(itemList);
                                    filterList.add(option);
                                }
                                if (data.getTitle() != null) {
                                    Filter option = new Filter();
                                    option.setMultipleChoice(true);
                                    option.setName("医生职称");
                                    option.setField("title");
                                    List<SearchAgeBean> itemList = new ArrayList<>();
                                    for (int i = 0; i < data.getTitle().size(); i++) {
                                        itemList.add(new SearchAgeBean(data.getTitle().get(i), "", "", false));
                                    }
                                    option.setList(itemList);
                                    filterList.add(option);
                                }
                                // The hospital-rank group is added whenever data is non-null. It
                                // has one fixed item and is added even when the reply has neither
                                // grade nor title.
                                Filter option = new Filter();
                                option.setMultipleChoice(true);
                                option.setField("index");
                                option.setName("医院排名");
                                List<SearchAgeBean> itemList = new ArrayList<>();
                                itemList.add(new SearchAgeBean("全国百强", "", "", false));
                                option.setList(itemList);
                                filterList.add(option);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }

    /**
     * initView has to run before intiListener and initData, because both use mRvOrientation, which
     * initView looks up.
     */
    public DoctorFilterView(Context context) {
        super(context);
        mContext = context;
        getAreaDictData();
        initView();
        intiListener();
        initData();
    }

    private String mHospitalId;

    /**
     * Same steps as the one-argument constructor, but mHospitalId is set before the request, so
     * the dictionary call carries it.
     */
    public DoctorFilterView(Context context, String hospitalId) {
        super(context);
        mContext = context;
        mHospitalId = hospitalId;
        getAreaDictData();
        initView();
        intiListener();
        initData();
    }

    /**
     * Inflates the layout into this view and sends taps on the city, department and filter areas
     * to onClick.
     */
    private void initView() {
        LayoutInflater.from(mContext)
                .inflate(R.layout.doctor_filter_layout, this, true);
        mRvOrientation = findViewById(R.id.rv_orientation);
        LinearLayout linearLayoutCity = findViewById(R.id.lin_city);
        mTvCity = findViewById(R.id.tv_city);
        LinearLayout linearLayoutDepartment = findViewById(R.id.lin_department);
        mTvDepartment = findViewById(R.id.tv_department);
        LinearLayout linearLayoutFilter = findViewById(R.id.lin_filter);
        mTvFilter = findViewById(R.id.tv_filter);

        linearLayoutCity.setOnClickListener(this);
        linearLayoutDepartment.setOnClickListener(this);
        linearLayoutFilter.setOnClickListener(this);
        if (mContext instanceof Activity) {
            currentActivity = ((Activity) mContext);
            // This evaluates as (name is non-null and contains HospitalByDoctorActivity) or (name
            // contains NearbyDoctorActivity). Either match hides both the chips and the city area.
            if (currentActivity.getLocalClassName() != null && currentActivity.getLocalClassName().indexOf("HospitalByDoctorActivity") != -1 || currentActivity.getLocalClassName().indexOf("NearbyDoctorActivity") != -1) {
                mRvOrientation.setVisibility(GONE);
                linearLayoutCity.setVisibility(GONE);
            } else if (currentActivity.getLocalClassName() != null && currentActivity.getLocalClassName().indexOf("DoctorSearchResultsActivity") != -1) {
                mRvOrientation.setVisibility(GONE);
            }
        }
    }

    private void intiListener() {
        mRvOrientation.setLayoutManager(new AutoLineFeedLayoutManager());
    }

    private void initData() {
        mOrientationList = createOrientationList();
        // The first chip starts selected; this throws if the search_doctor array is empty.
        mOrientationList.get(0).setSele(true);
        mOrientationAdapter = new OrientationAdapter(mContext, mOrientationList);
        mOrientationAdapter.setListener(this);
        mRvOrientation.setAdapter(mOrientationAdapter);
    }

    /**
     * OnListener later changes these beans in place through setSele.
     */
    private List<OrientationBean> createOrientationList() {
        return Arrays.asList(getResources().getStringArray(R.array.search_doctor))
                .stream()
                .map(title -> new OrientationBean(title, false))
                .collect(Collectors.toList());
    }

    /**
     * Handles a chip tap from the adapter. It returns early when there is no listener, when
     * NoDoubleClick.check(100) rejects the tap, or when the tapped chip is already selected.
     * Otherwise it clears every chip, selects the tapped one, hands the list back to the adapter
     * and reports the index and title. Example: with chip 0 selected, tapping chip 2 reports (2,
     * title of chip 2), and tapping chip 2 again reports nothing.
     */
    @Override
    public void OnListener(int position) {
        if (null == listener) {
            return;
        }
        if (NoDoubleClick.check(100)) {
            return;
        }
        if (position == selectedPosition) {
            // 与上一次选中的值一致，不进行任何操作
            return;
        }
        mOrientationList.forEach(orientationBean -> orientationBean.setSele(false));
        selectedPosition = position;
        mOrientationList.get(position).setSele(true);
        mOrientationAdapter.setOrientationData(mOrientationList);
        listener.OnOrientationListener(position, mOrientationList.get(selectedPosition).getTitle());
    }


    @Override
    public void onClick(View v) {
        // Each branch builds its dialog or popup once and reuses it. Each callback clears the
        // shared filter buffer and rebuilds it from title and city.
        int id = v.getId();
        if (id == R.id.lin_city) { // 筛选城市
            // The dialog is built once the dictionary has come, and reused after that. A tap before
            // then does nothing, so the dialog never keeps an empty list.
            if (null == cityList || cityList.isEmpty()) {
                return;
            }
            if (null == mCityDialog) {
                mCityDialog = new CityDialog(mContext, cityList);
                mCityDialog.setListener(new CityDialog.onListener() {
                    // showText is the label to show and second is the value for the string; a
                    // blank showText resets the label to 全国 in grey. The string is title then
                    // city, so title "A" and second "B" give "AB".
                    @Override
                    public void OnListener(String showText, String second) {
                        if (listener != null) {
                            filter.setLength(0);
                            if (StringUtils.isNotBlank(title)) {
                                filter.append(title);
                            }
                            if (StringUtils.isNotBlank(showText)) {
                                mTvCity.setText(showText);
                                mTvCity.setTextColor(getResources().getColor(R.color.color_4B639F));
                                ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.color_4B639F));
                                mTvCity.setCompoundDrawableTintList(colorStateList);
                            } else {
                                mTvCity.setText("全国");
                                mTvCity.setTextColor(getResources().getColor(R.color.color_666666));
                                ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.color_666666));
                                mTvCity.setCompoundDrawableTintList(colorStateList);
                            }
                            // second goes into city and is appended with no blank check, unlike
                            // title.
                            city = second;
                            filter.append(city);
                            listener.OnListener(filter.toString());
                        }
                    }
                });
            }
            mCityDialog.showPopupWindow(mTvCity);
        } else if (id == R.id.lin_department) { // 搜索科室筛选
            // Built once the categoryList has come, the same as the city dialog.
            if (null == categoryList || categoryList.isEmpty()) {
                return;
            }
            if (null == mDepartmentDialog) {
                mDepartmentDialog = new DepartmentDialog(mContext, categoryList);
                mDepartmentDialog.setListener(new DepartmentDialog.onListener() {
                    // Works like the city callback, with 科室 as the empty label. It stores second
                    // in the same city field, so the string carries whichever of the city or
                    // department picks came last.
                    @Override
                    public void OnListener(String showText, String second) {
                        if (listener != null) {
                            filter.setLength(0);
                            if (StringUtils.isNotBlank(title)) {
                                filter.append(title);
                            }
                            if (StringUtils.isNotBlank(showText)) {
                                mTvDepartment.setText(showText);
                                mTvDepartment.setTextColor(getResources().getColor(R.color.color_4B639F));
                                ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.color_4B639F));
                                mTvDepartment.setCompoundDrawableTintList(colorStateList);
                            } else {
                                mTvDepartment.setText("科室");
                                mTvDepartment.setTextColor(getResources().getColor(R.color.color_666666));
                                ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.color_666666));
                                mTvDepartment.setCompoundDrawableTintList(colorStateList);
                            }
                            city = second;
                            filter.append(city);
                            listener.OnListener(filter.toString());
                        }
                    }
                });
            }
            mDepartmentDialog.showPopupWindow(mTvDepartment);
        } else if (id == R.id.lin_filter) { // 菜单筛选
            if (currentActivity != null && currentActivity.getLocalClassName() != null && currentActivity.getLocalClassName().indexOf("HospitalByDoctorActivity") != -1) { // filterList中， "医院排名" 和 "医院等级" 在HospitalByDoctorActivity中不显示
                // Java中的for循环和if语句用于检查列表中的名称是否不是"医生职称"的元素
                for (int i = 0; i < filterList.size(); i++) {
                    // Removing at i shifts the next entry into i, so i steps back and that entry
                    // is checked too. For example, [医院等级, 医生职称, 医院排名] becomes [医生职称]. This trims
                    // filterList itself.
                    if ("医生职称" != filterList.get(i).getName()) {
                        filterList.remove(i);
                        i--;
                    }
                }
            }
            // The popup is also null after it last reported an empty selection, so a fresh one is
            // built from the current filterList.
            if (mSearchSortPopupWindow == null) {
                mSearchSortPopupWindow = new SearchSortPopupWindow(mContext, filterList);
                mSearchSortPopupWindow.setListener(new SearchSortPopupWindow.onListener() {
                    // Stores the menu text in title and tints the label blue when it is non-blank,
                    // grey when blank. The string is then rebuilt as city then title, each added
                    // only if non-blank. This order is the reverse of the dialog callbacks: city
                    // "B" with title "A" gives "BA" here but "AB" there.
                    @Override
                    public void OnListener(String mSearchText) {
                        title = mSearchText;
                        if (StringUtils.isNotBlank(mSearchText)) {
                            mTvFilter.setTextColor(getResources().getColor(R.color.color_4B639F));
                            ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.color_4B639F));
                            mTvFilter.setCompoundDrawableTintList(colorStateList);
                        } else {
                            // Dropping the popup on an empty selection makes the next menu tap
                            // build a new one.
                            mSearchSortPopupWindow = null;
                            mTvFilter.setTextColor(getResources().getColor(R.color.color_666666));
                            ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.color_666666));
                            mTvFilter.setCompoundDrawableTintList(colorStateList);
                        }
                        filter.setLength(0);
                        if (StringUtils.isNotBlank(city)) {
                            filter.append(city);
                        }
                        if (StringUtils.isNotBlank(title)) {
                            filter.append(title);
                        }
                        listener.OnListener(filter.toString());
                    }
                });
            }
            mSearchSortPopupWindow.showPopupWindow(mTvFilter);
        }
    }

    /**
     * Latest picks shared by all three callbacks: city holds the city or department value, title
     * holds the menu text.
     */
    private String city, title;
    /**
     * Reused buffer; each callback clears it with setLength(0) before rebuilding it.
     */
    private StringBuilder filter = new StringBuilder();
    /**
     * Both lists stay null until a code-0 reply fills them; the dialogs are only built once these
     * are non-empty.
     */
    private List<CityDictBean.DataBean> cityList;
    private List<CategoryDictBean.DataBean> categoryList;
    /**
     * Replaced in getAreaDictData before the request, and trimmed in place when the menu is tapped
     * in HospitalByDoctorActivity.
     */
    private List<Filter> filterList = new ArrayList<>();

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    /**
     * Last dictionary payload; null before the reply arrives and after any reply whose code is not
     * 0.
     */
    private FilterDictBean.DataBean data;

    /**
     * Hides the chips whatever initView decided for the host activity.
     */
    public void hideOrientation() {
        mRvOrientation.setVisibility(GONE);
    }
}
