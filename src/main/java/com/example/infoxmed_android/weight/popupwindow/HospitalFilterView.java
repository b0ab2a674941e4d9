/*
 * A filter bar with a city label and a filter label that reports the combined choice as one string
 * to its onListener. The constructor first starts an asynchronous request for the filter
 * dictionary, then inflates the layout and wires both labels. The reply fills cityList and
 * filterList, which the click handlers pass to a CityDialog and a SearchSortPopupWindow built on
 * first click. Both popup callbacks store their own pick in the shared city or filter field and
 * rebuild the shared content builder from both fields, so each message also carries the last pick
 * from the other popup.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.Filter;
import com.example.infoxmed_android.bean.SearchAgeBean;
import com.example.infoxmed_android.bean.home.CityDictBean;
import com.example.infoxmed_android.bean.home.FilterDictBean;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.weight.dialog.CityDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HospitalFilterView extends LinearLayout {
    private Context mContext;
    private TextView mTvCity,mTvFilter;
    /**
     * Stays null until a non-blank reply arrives. A reply with a non-zero code or no area data
     * leaves it empty, and in both cases the city label ignores clicks.
     */
    private List<CityDictBean.DataBean> cityList;
    /**
     * Created empty before the request is sent, so the filter popup can be built at any time. The
     * reply appends to this same list instance, with the ranking group always added last.
     */
    private List<Filter> filterList;
    private FilterDictBean.DataBean data;
    /**
     * Last city code and filter string picked; each callback stores its own value and reads the
     * other one when building the message.
     */
    private String city,filter;
    /**
     * Shared by both callbacks and cleared with setLength(0) before each message, so no text
     * carries over between picks.
     */
    private StringBuilder content = new StringBuilder();

    private onListener listener;

    public interface onListener{
        void OnListener(String content);
    }

    public void setListener(onListener listener){
        this.listener = listener;
    }

    public HospitalFilterView(Context context) {
        super(context);
        this.mContext = context;
        // The request runs asynchronously; the handlers set up in initView read cityList and
        // filterList only when clicked, not at construction.
        getAreaDictData();
        initView();
    }

    private void initView() {
        // Attaching to this view puts tv_city and tv_filter among its children, which is why
        // findViewById on this works next.
        LayoutInflater.from(mContext).inflate(R.layout.hospital_filter_layout, this,true);
        mTvCity = findViewById(R.id.tv_city);
        mTvFilter = findViewById(R.id.tv_filter);
        mTvCity.setOnClickListener(new OnClickListener() {
            // Kept inside this click listener so the dialog is built on the first click after the
            // cities have come, and reused after that. A click before then does nothing.
            private CityDialog mCityDialog;
            @Override
            public void onClick(View v) {
                if (cityList == null || cityList.isEmpty()) {
                    return;
                }
                if (mCityDialog == null) {
                    mCityDialog = new CityDialog(mContext, cityList);
                    mCityDialog.setListener(new CityDialog.onListener() {
                        @Override
                        public void OnListener(String name,String code) {
                            // With no listener set, the pick is dropped entirely: the label is not
                            // updated and city keeps its old value.
                            if (listener != null){
                                // Here the current filter, if not blank, goes first, followed by
                                // the city code.
                                content.setLength(0);
                                if (StringUtils.isNotBlank(HospitalFilterView.this.filter)){
                                    content.append(HospitalFilterView.this.filter);
                                }
                                if (StringUtils.isNotBlank(name)){
                                    mTvCity.setText(name);
                                    mTvCity.setTextColor(getResources().getColor(R.color.color_4B639F));
                                    ColorStateList  color= ColorStateList .valueOf(getResources().getColor(R.color.color_4B639F));
                                    mTvCity.setCompoundDrawableTintList(color);
                                }else {
                                    // A blank name shows the nationwide label and switches the text
                                    // and icon tint back to grey.
                                    mTvCity.setText("全国");
                                    mTvCity.setTextColor(getResources().getColor(R.color.color_666666));
                                    ColorStateList  color= ColorStateList .valueOf(getResources().getColor(R.color.color_666666));
                                    mTvCity.setCompoundDrawableTintList(color);
                                }
                                // code is stored and appended even when blank. If code is null,
                                // StringBuilder appends the text "null".
                                city = code;
                                content.append(city);
                                // Example: filter "a" and code "b" send "ab"; with a blank filter
                                // only "b" is sent.
                                listener.OnListener(content.toString());
                            }
                        }
                    });
                }
                mCityDialog.showPopupWindow(mTvCity);
            }
        });

        mTvFilter.setOnClickListener(new OnClickListener() {
            // Reused like the city dialog, but set back to null when an empty filter is picked, so
            // the next click builds a fresh popup from filterList.
            private SearchSortPopupWindow mSearchSortPopupWindow;

            @Override
            public void onClick(View v) {
                if (mSearchSortPopupWindow == null){
                    // Receives the same filterList instance, which stays empty until the reply has
                    // been handled.
                    mSearchSortPopupWindow = new SearchSortPopupWindow(mContext,filterList);
                    mSearchSortPopupWindow.setListener(new SearchSortPopupWindow.onListener() {
                        @Override
                        public void OnListener(String s) {
                            // As with the city dialog, nothing is stored or redrawn when no
                            // listener is set.
                            if (listener != null){
                                filter = s;
                                // Only the colours change; unlike the city label, the filter
                                // label's text is never rewritten.
                                if (StringUtils.isNotBlank(filter)){
                                    mTvFilter.setTextColor(getResources().getColor(R.color.color_4B639F));
                                    ColorStateList  color= ColorStateList .valueOf(getResources().getColor(R.color.color_4B639F));
                                    mTvFilter.setCompoundDrawableTintList(color);
                                }else {
                                    mSearchSortPopupWindow = null;
                                    mTvFilter.setTextColor(getResources().getColor(R.color.color_666666));
                                    ColorStateList  color= ColorStateList .valueOf(getResources().getColor(R.color.color_666666));
                                    mTvFilter.setCompoundDrawableTintList(color);
                                }
                                // Here the city code goes first and the filter after it, each
                                // skipped when blank. Example: city "b" and filter "a" send "ba";
                                // city "b" with a blank filter sends "b".
                                content.setLength(0);
                                if (StringUtils.isNotBlank(city)){
                                    content.append(city);
                                }
                                if (StringUtils.isNotBlank(filter)){
                                    content.append(filter);
                                }
                                listener.OnListener(content.toString());
                            }
                        }
                    });
                }
                mSearchSortPopupWindow.showPopupWindow(mTvFilter);
            }
        });
    }


    private void getAreaDictData() {
        filterList = new ArrayList<>();
        // Posts to doctor/getFilterDict with no body; only onResponse acts on the reply.
        OkHttpUtils.build()
                .postAsync(Urls.BASEURL + "doctor/getFilterDict", null)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onResponse(String result) {
                        // A blank reply leaves cityList null and filterList empty.
                        if (StringUtils.isNotBlank(result)) {
                            // Created before parsing, so a reply with a non-zero code or no data
                            // still yields an empty, non-null city list.
                            cityList = new ArrayList<>();
                            FilterDictBean bean = new Gson().fromJson(result, FilterDictBean.class);
                            // Only code 0 counts as success; any other code, or a null parse
                            // result, sets data to null and skips every group.
                            data = bean != null && bean.getCode() == 0 ? bean.getData() : null;
                            if (null != data){
                                if (null != data.getArea()) {
                                    // Copies just the province and its cities from each area entry
                                    // into the bean type that CityDialog takes.
                                    for (int i = 0; i < data.getArea().size(); i++) {
                                        CityDictBean.DataBean  t = new CityDictBean.DataBean();
                                        t.setProvince(data.getArea().get(i).getProvince());
                                        t.setCities(data.getArea().get(i).getCities());
                                        cityList.add(t);
                                    }
                                }
                                // Each present group becomes a multiple-choice Filter with one
                                // option per string. Absent groups are left out, so filterList
                                // holds one to four groups in the order grade, xingzhi, property,
                                // index.
                                if (null != data.getGrade()) {
                                    List<String> grade = data.getGrade();
                                    Filter t = new Filter();
                                    t.setMultipleChoice(true);
                                    t.setField("grade");
                                    t.setName("医院等级");
                                    List<SearchAgeBean> list = new ArrayList<>();
                                    for (int i = 0; i < grade.size(); i++) {
                                        SearchAgeBean searchAgeBean = new SearchAgeBean(grade.get(i), "", "", false);
                                        list.add(searchAgeBean);
                                    }
                                    t.setList(list);
                                    filterList.add(t);
                                }
                                if (null != data.getXingzhi()) {
                                    List<String> xingzhi = data.getXingzhi();
                                    Filter t = new Filter();
                                    t.setMultipleChoice(true);
                                    t.setField("xingzhi");
                                    t.setName("医院性质");
                                    List<SearchAgeBean> list = new ArrayList<>();
                                    for (int i = 0; i < xingzhi.size(); i++) {
                                        SearchAgeBean searchAgeBean = new SearchAgeBean(xingzhi.get(i), "", "", false);
                                        list.add(searchAgeBean);
                                    }
                                    t.setList(list);
                                    filterList.add(t);
                                }
                                if (null != data.getProperty()) {
                                    List<String> property = data.getProperty();
                                    Filter t = new Filter();
                                    t.setMultipleChoice(true);
                                    t.setField("property");
                                    t.setName("医院类型");
                                    List<SearchAgeBean> list = new ArrayList<>();
                                    for (int i = 0; i < property.size(); i++) {
                                        SearchAgeBean searchAgeBean = new SearchAgeBean(property.get(i), "", "", false);
                                        list.add(searchAgeBean);
                                    }
                                    t.setList(list);
                                    filterList.add(t);
                                }
                                // Added whenever data is present, even if every other group was
                                // missing, and it holds one fixed option.
                                Filter t = new Filter();
                                t.setMultipleChoice(true);
                                t.setField("index");
                                t.setName("医院排名");
                                List<SearchAgeBean> list = new ArrayList<>();
                                list.add(new SearchAgeBean("全国百强","","",false));
                                t.setList(list);
                                filterList.add(t);
                            }
                        }
                    }

                    // Failures are dropped without feedback; the city label then ignores clicks
                    // and the filter popup is built from an empty list.
                    @Override
                    public void onError(Exception e) {
                    }
                });
    }
}
