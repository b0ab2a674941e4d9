/*
 * Lists the favourites of one category in one folder. A subclass supplies category(), and
 * newInstance stores the folder name and keyword in the arguments. loadData calls getList, which
 * posts a JSON body; success then fills the adapter and shows or hides the empty label. mSelect is
 * shared between the row tick boxes, multipleChoice and getSelect.
 */
package com.example.infoxmed_android.fragment.collection;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.my.CollectListBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.view.MyView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * One page of a favourites folder: the user's favourites of one category in the folder, filtered by
 * the keyword (system/getCollectList). In multi-select mode each row gets a tick box and
 * getSelect() gives the ticked item ids.
 */
public abstract class CollectionListFragment extends BasesFragment implements MyView {
    /**
     * Built with this fragment as its view, so replies come back through success and error.
     */
    private final MyPresenterImpl presenter = new MyPresenterImpl(this);
    /**
     * Ticked item ids, kept apart from the rows so a tick survives scrolling; bind re-reads it for
     * every row.
     */
    private final List<Integer> mSelect = new ArrayList<>();
    private BaseAdapter<CollectListBean.DataBean> mAdapter;
    private TextView mTvEmpty;
    private boolean isMultipleChoice;

    /** The favourite category this page lists (1 documents, 10 guidelines, ...). */
    protected abstract int category();

    /**
     * Generic, so each subclass's factory gets its own type back. getList reads both keys from the
     * arguments, so a fragment whose arguments were not set this way has nothing to read.
     */
    static <T extends CollectionListFragment> T newInstance(T fragment, String folderName, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("folderName", folderName);
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_collection_list;
    }

    @Override
    public void initViews(View view) {
        mTvEmpty = view.findViewById(R.id.tv_collect_empty);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_collect);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no list; refreshAdapter fills it when a reply arrives.
        mAdapter = new BaseAdapter<CollectListBean.DataBean>(getActivity(), R.layout.item_collect, null) {
            @Override
            public void bind(BaseViewHolder holder, CollectListBean.DataBean bean, int position) {
                holder.setText(R.id.tv_collect_title, bean.getTitle());
                holder.setText(R.id.tv_collect_info, bean.getInfo());
                CheckBox cb = holder.getView(R.id.cb_collect);
                cb.setVisibility(isMultipleChoice ? View.VISIBLE : View.GONE);
                // The old listener is removed first, so that setChecked on a recycled box does not
                // add or remove the id of the row the box showed before.
                cb.setOnCheckedChangeListener(null);
                cb.setChecked(mSelect.contains(bean.getItemId()));
                cb.setOnCheckedChangeListener((button, checked) -> {
                    if (checked) {
                        mSelect.add(bean.getItemId());
                    } else {
                        // Integer.valueOf makes this remove(Object); a bare int would call
                        // remove(index), so id 5 would drop whatever sits at position 5.
                        mSelect.remove(Integer.valueOf(bean.getItemId()));
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadData() {
        getList();
    }

    /** Loads the page's favourites again. */
    public void getList() {
        HashMap<String, Object> map = new HashMap<>();
        // The body keys are category, folderName and keywords; the keyword is read from the
        // argument "keyword" but sent as "keywords".
        map.put("category", category());
        map.put("folderName", getArguments().getString("folderName"));
        map.put("keywords", getArguments().getString("keyword"));
        presenter.getpost("system/getCollectList", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), CollectListBean.class);
    }

    /** Turns multi-select on or off; either way nothing stays ticked. */
    public void multipleChoice(boolean multipleChoice) {
        isMultipleChoice = multipleChoice;
        // Cleared on every switch, so leaving multi-select never keeps hidden ticks.
        mSelect.clear();
        // Null until initViews runs, so a call made earlier only sets the flag and clears the
        // ticks.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public List<Integer> getSelect() {
        // Returns a copy, so the caller cannot change mSelect.
        return new ArrayList<>(mSelect);
    }

    @Override
    public void success(Object data) {
        // Skips replies of another type, replies with a non-zero code, and replies that arrive
        // before the adapter exists.
        if (data instanceof CollectListBean && ((CollectListBean) data).getCode() == 0 && mAdapter != null) {
            List<CollectListBean.DataBean> list = ((CollectListBean) data).getData();
            mAdapter.refreshAdapter(list);
            // The empty label shows for both a null list and an empty one.
            mTvEmpty.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void error(String error) {
    }
}
