/*
 * Loads documents similar to the one whose id was passed in the fragment arguments and shows them
 * in a vertical list with a custom divider. loadData posts the id as a JSON body through the
 * presenter, which reports back through success or error. Views found in initViews are used when
 * the response arrives, so initViews has to run before a result comes in. Only a non-empty result
 * changes the screen: it hides the no-data layout and installs an adapter. Tapping an item marks
 * it as clicked, redraws the list and opens LiteratureActivity with that item's id.
 */
package com.example.infoxmed_android.fragment.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.LiteratureActivity;
import com.example.infoxmed_android.adapter.LiteratureAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.bean.LiteratureBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.view.MyView;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 相关文章
 */

public class RelatedLiteratureFragment extends BasesFragment implements MyView {

    private RecyclerView recyRelatedLiterature;
    private LinearLayout noDataLin;
    private LinearLayout f_vdd_layout;
    /**
     * Request body fields. Only documentId is ever put, and the map is reused, so a repeated
     * loadData overwrites that one key.
     */
    private HashMap<String, Object> map =new HashMap<>();
    /**
     * The presenter is built with this fragment as its MyView, so its results come back through
     * success and error below.
     */
    private MyPresenterImpl presenter =new MyPresenterImpl(this);
    private boolean isFirst=false;
    /**
     * Kept as a field so the click listener can look up the tapped item by adapter position.
     */
    private List<LiteratureBean.DataBean> documents;
    /**
     * Stores the id under "id" in the arguments, which loadData reads back; arguments survive
     * fragment recreation, unlike constructor parameters.
     */
    public static RelatedLiteratureFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        RelatedLiteratureFragment fragment = new RelatedLiteratureFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getLayout() {
        return R.layout.related_literyture_layout;
    }

    @Override
    public void initViews(View view) {
        noDataLin = view.findViewById(R.id.noDataLin);
        f_vdd_layout = view.findViewById(R.id.f_vdd_layout);
        recyRelatedLiterature = view.findViewById(R.id.rectangles);
        recyRelatedLiterature.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration =new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
        // This drawable replaces the decoration's default divider, so its look and height come
        // entirely from custom_divider.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider);
        dividerItemDecoration.setDrawable(drawable);
        recyRelatedLiterature.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void loadData() {
        // The value is the string id from newInstance, not a number.
        map.put("documentId",getArguments().getString("id"));
        // The map is turned into a JSON string by org.json, for example {"documentId":"42"}, and
        // sent as a UTF-8 JSON body; the presenter is asked to parse the reply as LiteratureBean.
        presenter.getpost("home/getSimilarDocument",
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),String.valueOf(new JSONObject(map))), LiteratureBean.class);
    }

    @Override
    public void success(Object data) {
        if (data instanceof LiteratureBean) {
           documents = ((LiteratureBean) data).getData();
            // A null or empty list leaves noDataLin and the list exactly as the layout set them.
            if (documents != null && documents.size() > 0) {
                //有数据
                noDataLin.setVisibility(View.GONE);
                 // A new adapter is created on every successful response, replacing any earlier
                 // one.
                 LiteratureAdapter literatureAdapter = new LiteratureAdapter(getActivity(), documents);
                 recyRelatedLiterature.setAdapter(literatureAdapter);
                literatureAdapter.setListener(new LiteratureAdapter.onListener() {
                    @Override
                    public void OnListener(int position) {
                        // The bean itself is flagged and the whole list is rebound, so the adapter
                        // can draw this item as already visited.
                        documents.get(position).setClick(true);
                        literatureAdapter.notifyDataSetChanged();
                        Bundle bundle =new Bundle();
                        // The numeric id is sent as a string under "id", for example 42 becomes
                        // "42".
                        bundle.putString("id",String.valueOf(documents.get(position).getId()));
                        IntentUtils.getIntents().Intent(getActivity(), LiteratureActivity.class,bundle);
                    }
                });
            }
        }

    }

    @Override
    public void error(String error) {

    }


}
