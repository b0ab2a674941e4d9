/*
 * Binds each PublicDataBean.DataBean row to a round cover image, a title and an author, plus a
 * pair of selected and unselected indicators whose visibility depends on a multiple-choice flag.
 * setMultipleChoice flips that flag and triggers a full rebind. Leaving the mode also clears the
 * selected state of every item in mDataList.
 */
package com.example.infoxmed_android.adapter.college;

import android.content.Context;
import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.PublicDataBean;
import com.example.infoxmed_android.utile.GlideUtils;

public class PublicDataAdapter extends BaseAdapter<PublicDataBean.DataBean> {

    /**
     * Boxed but initialised to false, so the unboxing check in bind never sees null.
     */
    private Boolean isMultipleChoice = false;
    private Context mContext;
    private PublicDataBean.DataBean itemData;

    /**
     * Context and type pass straight through to BaseAdapter; the context is also kept for image
     * loading.
     */
    public PublicDataAdapter(Context context, int itemLayoutRes, Object type) {
        super(context, itemLayoutRes, type);
        mContext = context;

    }

    @Override
    public void bind(BaseViewHolder viewHolder, PublicDataBean.DataBean itemData, int position) {
        // Keeps the most recently bound item.
        this.itemData = itemData;
        GlideUtils.loadRoundCircleImage(mContext, itemData.getFilePic(), viewHolder.getView(R.id.iv_id));
        viewHolder.setText(R.id.tv_name, itemData.getTitle());
        viewHolder.setText(R.id.tv_author, itemData.getAuthor());

        // In multiple-choice mode exactly one indicator is visible, chosen by the item's selected
        // flag. Outside that mode both are GONE, so a row never keeps an indicator from an earlier
        // mode.
        if (isMultipleChoice) {
            if (itemData.isSelected()) {
                viewHolder.getView(R.id.iv_selected_true).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.iv_selected_false).setVisibility(View.GONE);
            } else {
                viewHolder.getView(R.id.iv_selected_true).setVisibility(View.GONE);
                viewHolder.getView(R.id.iv_selected_false).setVisibility(View.VISIBLE);
            }
        } else {
            // Hide selected indicators in normal mode
            viewHolder.getView(R.id.iv_selected_true).setVisibility(View.GONE);
            viewHolder.getView(R.id.iv_selected_false).setVisibility(View.GONE);
        }
    }

    // Method to enable/disable multiple choice mode
    public void setMultipleChoice(boolean isMultipleChoice) {
        this.isMultipleChoice = isMultipleChoice;
        if (!isMultipleChoice) {
            // Every row is deselected, not only the one bound last.
            for (PublicDataBean.DataBean item : mDataList) {
                item.setSelected(false);
            }
        }
        // Rebinds all rows so the indicator visibility set in bind matches the new mode.
        notifyDataSetChanged();
    }
}
