/*
 * Lists the FDA products for the drug name passed in the "title" extra. initView records a user
 * action through DotUtile, shows the title and sets up a vertical list. initData posts the name as
 * JSON to "medtools/getByDrugName" through MyPresenterImpl, and success fills the list from the
 * returned FdaSecondBean. title is shared between the two, so initData relies on initView having
 * set it first.
 */
package com.example.infoxmed_android.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.FdaSecondAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.FdaSecondBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.view.MyView;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class FdaSecondActivity extends BaseActivity implements MyView {

    /**
     * Request fields; holds the single "drugName" entry that becomes the JSON body.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private RecyclerView rl;
    private String title;

    @Override
    public void initView() {
        DotUtile.addUserUA(this,getResources().getString(R.string.ua_FDA_details_page));
        // Used both as the visible title and as the drugName sent in initData.
        title = getIntent().getStringExtra("title");
        ImageView leftIco = findViewById(R.id.title_leftIco);
        TextView titleText = findViewById(R.id.title_text);
        titleText.setText(title);

        rl = findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        leftIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        map.put("drugName", title);

        // Produces a body such as {"drugName":"Aspirin"}, sent with a JSON media type.
        JSONObject json = new JSONObject(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , String.valueOf(json));
        presenter.getpost("medtools/getByDrugName",
                body, FdaSecondBean.class);
    }

    @Override
    public void success(Object data) {
        // Responses of any other type are ignored.
        if (data instanceof FdaSecondBean) {

            List<FdaSecondBean.DataBean> products = ((FdaSecondBean) data).getData();
            // A new adapter is built for each response and replaces whatever list was shown
            // before.
            FdaSecondAdapter adapter = new FdaSecondAdapter(this, products);

            rl.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void error(String error) {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fda_second;
    }

}
