/*
 * The constructor asks the presenter for the folder list at once. That reply and the reply to a
 * move both arrive in success, which tells them apart by bean type. Each folder other than the
 * source one becomes a tappable row in lin_folders. Tapping a row, or confirming with a typed
 * name, calls move with that target. A move reply with code 0 closes the dialog and calls the
 * listener; another code shows the server's message. Presenter errors are ignored.
 */
package com.example.infoxmed_android.weight.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseDialog;
import com.example.infoxmed_android.bean.SuccesBean;
import com.example.infoxmed_android.bean.my.CollectFolderBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.ToastUtil;
import com.example.infoxmed_android.view.MyView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Moves the chosen favourites of one category out of a folder: into one of the user's other
 * folders (system/getCollectFolderList), or into a new one named here (system/moveCollect).
 */
public class MobileFavoritesDialog extends BaseDialog implements MyView {
    private final Activity mActivity;
    private final String mFolderName;
    /**
     * Ids of the favourites to move, sent together as itemIds in one request.
     */
    private final List<Integer> mIds;
    private final int mCategory;
    private final LinearLayout mLinFolders;
    private final EditText mEtFolder;
    private final MyPresenterImpl presenter = new MyPresenterImpl(this);
    private onListener mListener;

    public MobileFavoritesDialog(Activity activity, String folderName, List<Integer> ids, int category) {
        super(activity);
        mActivity = activity;
        mFolderName = folderName;
        mIds = ids;
        mCategory = category;
        mLinFolders = mDialog.findViewById(R.id.lin_folders);
        mEtFolder = mDialog.findViewById(R.id.et_folder_name);
        mDialog.findViewById(R.id.tv_folder_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mDialog.findViewById(R.id.tv_folder_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mEtFolder.getText().toString().trim();
                if (name.isEmpty()) {
                    ToastUtil.showTextErrorToast(mActivity, "请输入收藏夹名称");
                    return;
                }
                move(name);
            }
        });
        // Sent with an empty JSON object as body; the folder rows are built only when this reply
        // comes back.
        presenter.getpost("system/getCollectFolderList", json(new HashMap<>()), CollectFolderBean.class);
    }

    private static RequestBody json(HashMap<String, Object> map) {
        // Each request body is the map serialised by Gson into a UTF-8 JSON string.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
    }

    /**
     * Shared by typed names and tapped folders, and names both the source folder and the target.
     * For example, moving ids [3, 7] of category 1 from "A" to "B" sends category 1, itemIds [3,
     * 7], folderName "A" and targetFolderName "B".
     */
    private void move(String target) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("category", mCategory);
        map.put("itemIds", mIds);
        map.put("folderName", mFolderName);
        map.put("targetFolderName", target);
        presenter.getpost("system/moveCollect", json(map), SuccesBean.class);
    }

    @Override
    public void success(Object data) {
        if (data instanceof CollectFolderBean && ((CollectFolderBean) data).getData() != null) {
            for (CollectFolderBean.DataBean folder : ((CollectFolderBean) data).getData()) {
                // The source folder is left out, so it cannot be picked as its own target. With
                // folders A (3 items) and B (1) and source A, only the row "B（1）" appears.
                if (folder.getFolderName().equals(mFolderName)) {
                    continue;
                }
                // Inflated against lin_folders without attaching, so the row gets that parent's
                // layout params; it is added at the end of the loop body.
                TextView tv = (TextView) mActivity.getLayoutInflater().inflate(R.layout.item_folder, mLinFolders, false);
                tv.setText(folder.getFolderName() + "（" + folder.getCount() + "）");
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        move(folder.getFolderName());
                    }
                });
                mLinFolders.addView(tv);
            }
        } else if (data instanceof SuccesBean) {
            SuccesBean bean = (SuccesBean) data;
            if (bean.getCode() == 0) {
                dismiss();
                if (mListener != null) {
                    mListener.OnListener();
                }
            } else {
                ToastUtil.showTextErrorToast(mActivity, bean.getMsg());
            }
        }
    }

    @Override
    public void error(String error) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_mobile_favorites;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    public interface onListener {
        void OnListener();
    }
}
