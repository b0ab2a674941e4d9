/*
 * Takes its layout from BaseDialog, wires cancel to close it, and on confirm posts the form map
 * asynchronously and parses the reply with Gson. A reply with code 0 closes the dialog and then
 * calls the listener given to setListener. Any other code leaves the dialog open for another try.
 * A network failure only shows an error toast.
 */
package com.example.infoxmed_android.weight.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseDialog;
import com.example.infoxmed_android.bean.SuccesBean;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.utile.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Adds an item (category, itemId) to the user's favourites, in the folder named in the dialog
 * ("默认收藏夹" when left empty), through system/addCollect. The listener hears of a success.
 */
public class AddFolderDialog extends BaseDialog {
    /**
     * Optional, and may be set after construction, since it is read only when a reply arrives.
     */
    private onListener listener;

    public AddFolderDialog(Context context, final int category, final int itemId) {
        super(context);
        final EditText etFolderName = mDialog.findViewById(R.id.et_folder_name);
        mDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("category", category);
                map.put("itemId", itemId);
                // Trimmed, so a name of only spaces counts as empty and falls back to the default
                // folder.
                String folderName = etFolderName.getText().toString().trim();
                map.put("folderName", folderName.isEmpty() ? "默认收藏夹" : folderName);
                OkHttpUtils.build().postAsync(Urls.BASEURL + "system/addCollect", map).setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onResponse(String json) {
                        SuccesBean bean = new Gson().fromJson(json, SuccesBean.class);
                        // The server's message is shown whatever the code, so a refusal is
                        // explained to the user as well.
                        ToastUtil.showImageToas(mContext, bean.getMsg());
                        if (bean.getCode() == 0) {
                            dismiss();
                            if (listener != null) {
                                listener.OnListener();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.showTextErrorToast(mContext, "收藏失败，请稍后重试");
                    }
                });
            }
        });
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.add_folder_dialog;
    }

    @Override
    public int getMarginLeftRight() {
        // 80 dp converted to pixels for this device's density.
        return PixelUtil.dip2px(mContext, 80);
    }

    public interface onListener {
        void OnListener();
    }
}
