/*
 * Reads the finished downloads once in initData and shows them through an inline adapter over that
 * list. Each row shows the file name with .pdf added and the record time. A tap builds a file URI
 * under the app's files directory and opens PlayStationActivity with it and the record id. The
 * empty text is set from the same list, so it changes only when initData runs again.
 */
package com.example.infoxmed_android.activity.my;

import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.PlayStationActivity;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.sqlite.DownloadSQliteOpenHelper;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.TitleBuilder;

import java.io.File;
import java.util.List;

/**
 * The PDFs downloaded on this device (DownloadSQliteOpenHelper), newest first; a row opens its
 * file in the PDF reader.
 */
public class DownloadActivity extends BaseActivity {
    private RecyclerView mRvDownload;
    private TextView mTvEmpty;

    @Override
    public int intiLayout() {
        return R.layout.activity_download;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("我的下载").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRvDownload = findViewById(R.id.rv_download);
        mTvEmpty = findViewById(R.id.tv_empty);
        mRvDownload.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        // Queried synchronously on the main thread; the adapter below reads this same list object.
        List<DownloadSQliteOpenHelper.Record> list = new DownloadSQliteOpenHelper(this).queryDone();
        mTvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        mRvDownload.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty anonymous subclass; the row's views are
                // found by id at bind time.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_literature, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Rows map one to one onto the list, so position indexes it directly.
                DownloadSQliteOpenHelper.Record record = list.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(record.fileName + ".pdf");
                ((TextView) holder.itemView.findViewById(R.id.tv_author)).setText(DateFormat.format("yyyy-MM-dd HH:mm", record.time));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The path is rebuilt from the stored fileName: fileName report gives
                        // report.pdf directly in getFilesDir(), so the file must live there.
                        bundle.putString("url", Uri.fromFile(new File(getFilesDir(), record.fileName + ".pdf")).toString());
                        bundle.putInt("id", record.id);
                        // url and id are the bundle keys the reader screen is opened with.
                        IntentUtils.getIntents().Intent(DownloadActivity.this, PlayStationActivity.class, bundle);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
    }
}
