/*
 * Lists the user's download records in an expandable list, with one group per entry in the
 * response's data list. initData shows a loading dialog and posts a JSON body to
 * user/getDownloadRecords through MyPresenterImpl, which answers through success or error on this
 * view. On a non-empty result every group is expanded and group clicks are consumed, so the list
 * always stays fully open.
 */
package com.example.infoxmed_android.activity.home;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.DownloadRecordAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.DownloadRecordsBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.DensityUtil;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.loading.LoadingDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DownloadRecordActivity extends BaseActivity implements MyView {


    /**
     * Never filled, so the posted body is always the empty JSON object {}.
     */
    private HashMap<String,Object> map = new HashMap<>();
    private MyPresenterImpl presenter = new MyPresenterImpl(DownloadRecordActivity.this);

    private ExpandableListView expandablelistview;
    private LinearLayout noDataLin;

    private LoadingDialog loadingDialog;
    @Override
    public int intiLayout() {
        return R.layout.activity_download_record;
    }

    @Override
    public void initView() {

        loadingDialog = new LoadingDialog(DownloadRecordActivity.this, "加载中");

        TitleBuilder titleBuilder = new TitleBuilder(DownloadRecordActivity.this);
        titleBuilder.setTitleText("下载记录")
                .setLeftIco(R.drawable.icon_back)
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        noDataLin = findViewById(R.id.noDataLin);
        expandablelistview = findViewById(R.id.expandablelistview);

        // The 10 dp gap is converted to pixels for the current screen density before it is set as
        // the divider height.
        expandablelistview.setDividerHeight(DensityUtil.dip2px(DownloadRecordActivity.this, 10));

    }

    @Override
    public void initData() {


        loadingDialog.show();

        presenter.getpost("user/getDownloadRecords", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), DownloadRecordsBean.class);

    }

    @Override
    public void success(Object data) {
        if (data instanceof DownloadRecordsBean) {
            // The dialog is closed here, or in error when the request fails.
            loadingDialog.close();
            List<DownloadRecordsBean.DataBean> days = ((DownloadRecordsBean) data).getData();
            // A null or empty list leaves every view as the layout set it; the adapter is built
            // only when there is at least one group.
            if(days != null && days.size()>0){
                DownloadRecordAdapter mDownloadRecordAdapter = new DownloadRecordAdapter(DownloadRecordActivity.this,days);
                expandablelistview.setAdapter(mDownloadRecordAdapter);
                expandablelistview.setVisibility(View.VISIBLE);
                noDataLin.setVisibility(View.GONE);
                // No indicator arrow is shown, since the groups cannot be collapsed.
                expandablelistview.setGroupIndicator(null);
                // Expands each group index from 0 to size - 1; for example, 3 entries expand
                // groups 0, 1 and 2.
                for (int i = 0; i < days.size(); i++) {
                    expandablelistview.expandGroup(i);
                }

                // groups stay expanded: swallow clicks on group headers
                expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        // Returning true marks the click as handled, so the list skips its own
                        // expand/collapse toggle.
                        return true;
                    }
                });
            }
        }
    }


    @Override
    public void error(String error) {
        // The layout's empty state shows once the dialog is closed.
        loadingDialog.close();
        showToast("请求错误");
    }

}
