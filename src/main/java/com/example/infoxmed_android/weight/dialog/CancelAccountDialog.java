/*
 * Shows a dialog with a back button and an image that, on long press, is saved as a PNG to a
 * picture folder on external storage. The long press renders the image's drawing cache, writes it
 * under a random five-digit name, asks the media scanner to index the file and shows a toast.
 * getMarginLeftRight supplies 160dp converted to pixels as the side margin.
 */
package com.example.infoxmed_android.weight.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseDialog;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.utile.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CancelAccountDialog extends BaseDialog {
    protected Context mContext;
    private ImageView imageView;

    public CancelAccountDialog(Context context) {
        super(context);
        // mContext is set after initView, which works because it is read only when the listeners
        // fire later.
        initView();
        mContext = context;
    }

    private void initView() {
        ImageView iv_back = mDialog.findViewById(R.id.iv_back);
        imageView = mDialog.findViewById(R.id.longhold);

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                code();
                return true;
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void code() {

        imageView.buildDrawingCache();
        Bitmap bitmap = imageView.getDrawingCache();
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // The quality value 100 is ignored for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
        byte[] bts = bao.toByteArray();

        File pictureFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture");
        // mkdir is tried whenever the path is not a regular file; if the directory already exists
        // it does nothing, and its result is not checked.
        if (!pictureFile.isFile()) {
            pictureFile.mkdir();
        }

        // FileOutputStream truncates an existing file, so a repeated random name replaces the
        // earlier image.
        File file = new File(pictureFile, makeCheckCode() + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bts, 0, bts.length);
            fos.flush();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            mContext.sendBroadcast(intent);
            // The toast appears only after the write and broadcast succeed; on an exception the
            // stack trace is printed and nothing is shown.
            ToastUtil.showImageToas(mContext, "保存成功");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //生成验证码
    public String makeCheckCode() {
        StringBuffer CheckCodeBuff = new StringBuffer();
        // 生成5个随机数字
        for (int i = 0; i < 5; i++) {
            // Each digit is (int)(Math.random()*10), 0 to 9, so names like 04817 keep leading
            // zeros and there are 100000 possible names.
            CheckCodeBuff.append((int) (Math.random() * 10));
        }
        return CheckCodeBuff.toString();
    }

    @Override
    public int getMarginLeftRight() {
        return PixelUtil.dip2px(mContext, 160);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_cancel_account;
    }

    @Override
    public boolean isTouchCancle() {
        return true;
    }
}
