/*
 * Browses diseases under one first-level category: a list of second-level categories, a paged list
 * of diseases, and a keyword search within the selected category. initData posts the first-level
 * id to medtools/getDiseaseSecondLevel. Its response fills the category list and then requests the
 * first disease page for the first category. Category taps, searches, clearing the search box and
 * load-more each rebuild the one shared map and post it through MyPresenterImpl, whose answers
 * come back to success or error. pageNum, secondLevelId, isLoadMore and isSearchLoad carry the
 * state those requests share.
 */
package com.example.infoxmed_android.activity.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.EncuclopSecondLevelAdapter;
import com.example.infoxmed_android.adapter.EncyclopediaLevelAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.DiseaseListBean;
import com.example.infoxmed_android.bean.SecondLevelfirstLevelIdBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class EncyclopediaLevelActivity extends BaseActivity implements MyView {
    /**
     * Request parameters shared by every call. Each path clears the map before putting its own
     * keys, so keys from the previous request are not carried over. initData is the one exception:
     * it adds to the map without clearing.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private MyPresenterImpl presenter = new MyPresenterImpl(EncyclopediaLevelActivity.this);

    private SmartRefreshLayout refreshLayout;
    private RecyclerView firstLevelRecyclview,secondLevelRecycleView;

    private EncyclopediaLevelAdapter encyclopediaLevelAdapter;
    private EncuclopSecondLevelAdapter encuclopSecondLevelAdapter;

    private String id;
    private List<String> lists;

    private EditText etSearch;
    /**
     * Trimmed text of the last submitted search, reused as keywords when later search pages are
     * loaded.
     */
    private String content;

    /**
     * isLoadMore chooses how the next disease result is used: false replaces the list and true
     * appends to it, and it turns true after any non-empty result. isSearchLoad picks the endpoint
     * for load-more pages: search when true, the plain list when false.
     */
    private boolean isLoadMore = false;
    private boolean isSearchLoad = false;

    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * Category id sent with every disease request, searches included, so a search stays within the
     * selected category. It is set from the first category on load and from the tapped category
     * afterwards.
     */
    private int secondLevelId;

    private List<SecondLevelfirstLevelIdBean.DataBean> data1 = new ArrayList<>();
    private List<DiseaseListBean.DataBean> data2 = new ArrayList<>();

    @Override
    public int intiLayout() {
        return R.layout.activity_encyclopedia_level;
    }

    @Override
    public void initView() {

        TitleBuilder titleBuilder = new TitleBuilder(EncyclopediaLevelActivity.this);
        titleBuilder.setTitleText(getIntent().getStringExtra("title"))
                .setLeftIco(R.drawable.icon_back)
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        id = getIntent().getStringExtra("id");
        refreshLayout = findViewById(R.id.refreshLayout);

        firstLevelRecyclview = findViewById(R.id.firstLevelRecyclview);
        firstLevelRecyclview.setLayoutManager(new LinearLayoutManager(EncyclopediaLevelActivity.this, RecyclerView.VERTICAL, false));

        etSearch = findViewById(R.id.et_search);

        secondLevelRecycleView = findViewById(R.id.secondLevelRecycleView);
        secondLevelRecycleView.setLayoutManager(new LinearLayoutManager(EncyclopediaLevelActivity.this, RecyclerView.VERTICAL, false));

        encyclopediaLevelAdapter = new EncyclopediaLevelAdapter(this, data1);
        firstLevelRecyclview.setAdapter(encyclopediaLevelAdapter);



        encuclopSecondLevelAdapter = new EncuclopSecondLevelAdapter(this,data2);
        secondLevelRecycleView.setAdapter(encuclopSecondLevelAdapter);
        initSearchListener();
        initRefresh();

        encyclopediaLevelAdapter.setListener(new EncyclopediaLevelAdapter.onListener() {
            @Override
            public void OnListener(int position) {
                // Picking a category starts over: page 1 replaces the list, and later pages come
                // from the plain list endpoint, not from the search.
                isLoadMore = false;
                isSearchLoad = false;
                // data1 is the list that success handed to the adapter, so the tapped position
                // indexes the same rows.
                secondLevelId = data1.get(position).getId();
                map.clear();
                pageNum = 1;
                map.put("secondLevelId", secondLevelId);
                map.put("pageNum", pageNum);
                map.put("pageSize", pageSize);
                JSONObject jsonObject = new JSONObject(map);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));
                presenter.getpost("medtools/getDiseaseList", body, DiseaseListBean.class);
            }
        });

    }

    @Override
    public void initData() {
        // Only this request sends firstLevelId. success clears the map before the next request
        // goes out.
        map.put("firstLevelId", id);

        JSONObject jsonObject = new JSONObject(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));
        presenter.getpost("medtools/getDiseaseSecondLevel", body, SecondLevelfirstLevelIdBean.class);


    }

    private void initSearchListener() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Acts on the keyboard's search action (no key event) and on the Enter key's
                    // down event. The text is trimmed, so input made only of spaces counts as empty.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        content = etSearch.getText().toString().trim();

                        // A search resets to page 1 of medtools/searchByDiseaseName within the
                        // current secondLevelId. It sets isSearchLoad so that load-more keeps
                        // paging the search results rather than the full list.
                        if (content.length() > 0) {
                            isLoadMore = false;
                            isSearchLoad = true;
                            map.clear();
                            pageNum = 1;
                            map.put("keywords", content);
                            map.put("secondLevelId", secondLevelId);
                            map.put("pageNum", pageNum);
                            map.put("pageSize", pageSize);
                            JSONObject jsonObject = new JSONObject(map);
                            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));
                            presenter.getpost("medtools/searchByDiseaseName", body, DiseaseListBean.class);
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        } else {
                            ToastUtils.show("搜索内容不能为空");
                        }
                    }

                }

                // Returning false leaves the event to the editor's default handling after the
                // search is sent.
                return false;
            }


        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // search box cleared: reload the unfiltered list
                if (s.toString().length() <= 0) {
                    // Resets to page 1 and clears isSearchLoad, so later load-more pages come from
                    // the plain list rather than the old search; content is left as it was but
                    // goes unused.
                    isLoadMore = false;
                    isSearchLoad = false;
                    map.clear();
                    pageNum = 1;
                    map.put("secondLevelId", secondLevelId);
                    map.put("pageNum", pageNum);
                    map.put("pageSize", pageSize);
                    JSONObject jsonObject = new JSONObject(map);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));
                    presenter.getpost("medtools/getDiseaseList", body, DiseaseListBean.class);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void success(Object data) {
        if (data instanceof SecondLevelfirstLevelIdBean) {
            data1 = ((SecondLevelfirstLevelIdBean) data).getData();
            encyclopediaLevelAdapter.setData1(data1);
            // With no categories, the adapter is still given the null or empty list, and the
            // method stops without requesting any diseases.
            if (data1 == null || data1.size() == 0) {
                ToastUtils.show("暂无");
                return;
            }
            // Clearing drops firstLevelId, so the disease request sends only the three keys put
            // below.
            map.clear();

            // The first category becomes the selected category.
            secondLevelId = data1.get(0).getId();

            map.put("secondLevelId", secondLevelId);
            // pageNum is sent as it currently stands, which is 1 on the first load.
            map.put("pageNum", pageNum);
            map.put("pageSize", pageSize);
            JSONObject jsonObject = new JSONObject(map);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));
            presenter.getpost("medtools/getDiseaseList", body, DiseaseListBean.class);

        } else if (data instanceof DiseaseListBean) {
            data2 = ((DiseaseListBean) data).getData();

            if(data2 != null && data2.size()>0){
                // Worked example with pageSize 20: a category tap sets isLoadMore to false, so its
                // 20-row page replaces the list and sets isLoadMore to true; page 2 from load-more
                // is then appended below it.
                if (!isLoadMore) {
                    encuclopSecondLevelAdapter.setData2(data2);
                } else {
                    encuclopSecondLevelAdapter.addData(data2);
                }
                isLoadMore = true;
            }else {
                if (!isLoadMore) {
                    ToastUtils.show("暂无");
                } else {
                    ToastUtils.show("暂无更多");
                }
            }

        }
    }

    @Override
    public void error(String error) {
        // A failed next page steps pageNum back, so the next load-more asks for it again.
        if (pageNum > 1) {
            pageNum--;
        }
        ToastUtils.show(error);
    }

    private void initRefresh() {

        // Pull-to-refresh is turned off, so only the load-more gesture is active.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is requested one second later through mHandler, not straight away.
                Message msg = new Message();
                msg.what = 2;
                mHandler.sendMessageDelayed(msg, 1000);
            }

        });
    }

    // what == 2: load the next page of the current list or search
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 2) {
                // pageNum advances before the request is sent, for example from 1 to 2 on the
                // first load-more.
                pageNum += 1;
                // The footer is finished before the request is sent, so it closes without waiting
                // for the response.
                refreshLayout.finishLoadMore(true);
                map.clear();
                map.put("secondLevelId", secondLevelId);
                map.put("pageNum", pageNum);
                map.put("pageSize", pageSize);
                // Search pages resend the saved content, so page 2 onward matches the same query.
                if (isSearchLoad) {
                    map.put("keywords", content);
                    JSONObject jsonObject = new JSONObject(map);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));
                    presenter.getpost("medtools/searchByDiseaseName", body, DiseaseListBean.class);
                } else {
                    JSONObject jsonObject = new JSONObject(map);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));
                    presenter.getpost("medtools/getDiseaseList", body, DiseaseListBean.class);
                }

            }
            // Returning false lets the Handler pass the message on to its own handleMessage, which
            // does nothing in this Handler.
            return false;
        }
    });


}
