/*
 * Shows first-level clinical trial categories in a three-column grid. initView sets up the title
 * bar, whose right icon opens ResearchSeachActivity, and the grid layout. initData posts the JSON
 * form of an empty map to medtools/getClinicTestFisrtLevel through MyPresenterImpl, and success
 * builds the adapter from the returned list.
 */
package com.example.infoxmed_android.activity.home;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.ClinicalriTalFirstAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.ClinicTestFisrtLevelBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 临床试验
 */
public class ClinicalriTalActivity extends BaseActivity implements MyView {

    private RecyclerView recyclerview;
    /**
     * Never filled, so the request body is the empty JSON object {}.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private ClinicalriTalFirstAdapter clinicalriTalFirstAdapter;

    @Override
    public int intiLayout() {
        return R.layout.activity_clinicalri_tal;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("临床试验").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setRightIco(R.drawable.icon_clinicalcase).setRightIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ResearchSeachActivity.class);
            }
        });
        recyclerview = findViewById(R.id.recyclerview);
        // Three items per row; the adapter is set later, in success.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(layoutManager);


    }

    @Override
    public void initData() {

        presenter.getpost("medtools/getClinicTestFisrtLevel", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), ClinicTestFisrtLevelBean.class);
    }

    /**
     * Replaced by the response list on each success.
     */
    private List<ClinicTestFisrtLevelBean.DataBean> categories = new ArrayList<>();

    @Override
    public void success(Object data) {
        if (data instanceof ClinicTestFisrtLevelBean) {
            categories = ((ClinicTestFisrtLevelBean) data).getData();
            // A null or empty list creates no adapter, so the grid stays without one and shows
            // nothing.
            if (categories != null && categories.size() > 0) {

               // A new adapter is built for each successful response rather than updating an
               // existing one.
               clinicalriTalFirstAdapter=new ClinicalriTalFirstAdapter(categories,ClinicalriTalActivity.this);

                recyclerview.setAdapter(clinicalriTalFirstAdapter);
            }

        }

    }

    /**
     * Failures are ignored here, and the grid stays as it was.
     */
    @Override
    public void error(String error) {

    }
}
