/*
 * Offered after the download row mId finishes. The user can close it, jump to the download list,
 * or share the file. Sharing checks the row's progress in the local download database. Progress 1
 * means still downloading, so only a toast appears. Progress 2 shares "<stored name>.pdf" from
 * internal storage through an ACTION_SEND chooser. Other values do nothing.
 */
package com.example.infoxmed_android.weight.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.my.DownloadActivity;
import com.example.infoxmed_android.base.BaseDialog;
import com.example.infoxmed_android.sqlite.DownloadSQliteOpenHelper;
import com.example.infoxmed_android.utile.IntentUtils;
import com.hjq.toast.ToastUtils;

import java.io.File;

public class DownloadSuccessDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Row key passed to queryProgress and queryFileName.
     */
    private int mId;

    public DownloadSuccessDialog(Context mContext, int mId) {
        super(mContext);
        this.mId = mId;
        initView();
    }

    private void initView() {
        // mDialog is already built by the BaseDialog constructor when these lookups run.
        ImageView mIvDismiss = mDialog.findViewById(R.id.iv_dismiss);
        TextView mTvSure = mDialog.findViewById(R.id.tv_sure);
        TextView mTvShare = mDialog.findViewById(R.id.tv_share);

        mIvDismiss.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.download_success_layout;
    }

    @Override
    public int getMarginLeftRight() {
        // Horizontal margin that BaseDialog uses when laying out this dialog.
        return 200;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dismiss:
                mDialog.dismiss();
                break;
            case R.id.tv_sure:
                // Navigates to DownloadActivity without a bundle and dismisses this dialog.
                IntentUtils.getIntents().Intent(mContext, DownloadActivity.class, null);
                mDialog.dismiss();
                break;
            case R.id.tv_share:
                // The database helper is opened again on each share tap.
                DownloadSQliteOpenHelper mDatabaseHelper = new DownloadSQliteOpenHelper(mContext);
                int progress = mDatabaseHelper.queryProgress(mId);
                // Neither share branch closes the dialog.
                switch (progress) {
                    case 1:
                        ToastUtils.show(R.string.downloadIng);
                        break;
                    case 2:
                        // The path is filesDir plus "/" plus the stored name plus ".pdf". A stored
                        // name "report" resolves to ".../files/report.pdf".
                        File file = new File(mContext.getFilesDir().getPath() + "/" + mDatabaseHelper.queryFileName(mId) + ".pdf");
                        //创建分享意图
                        Intent shareIntent = new Intent();
                        //设置打开的意图
                        shareIntent.setAction(Intent.ACTION_SEND);
                        //将 File 转为 Uri
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //将 File 转为 content://path*；的形式
                            Uri uri = FileProvider.getUriForFile(mContext, "com.example.infoxmed_android.fileprovider", file);
                            //将 File 转为 content://path
                            shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
                        } else {
                            //将 File 转为 file://path
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));//传输图片或者文件 采用流的方式，将 Uri 转为 file://path
                        }
                        // With the MIME type set, only PDF-capable apps appear in the chooser.
                        shareIntent.setType("application/pdf");   //分享文件
                        mContext.startActivity(Intent.createChooser(shareIntent, "文件"));
                        break;
                }

                break;
        }
    }
}
