/*
 * Shows each identity's icon and name and takes the chosen look from the bean itself, where route
 * 1 means chosen. Changing the choice therefore means changing the beans' route values and
 * redrawing.
 */
package com.example.infoxmed_android.adapter;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.MyFunctionBean;

import java.util.List;

/**
 * The identities to certify as: icon and name; route 1 marks the chosen one.
 */
public class DentityAdapter extends PositionAdapter<MyFunctionBean> {

    public DentityAdapter(FragmentActivity context, List<MyFunctionBean> list) {
        super(context, R.layout.item_identity);
        // Holds the caller's list, so route changes made on those beans show at the next redraw.
        mDataList = list;
    }

    @Override
    public void bind(BaseViewHolder holder, MyFunctionBean bean, int position) {
        // Any route other than 1 draws the plain icon and grey text.
        boolean selected = bean.getRoute() == 1;
        ((ImageView) holder.getView(R.id.iv_identity)).setImageDrawable(selected ? bean.getDrawables_select() : bean.getDrawables());
        holder.setText(R.id.tv_identity, bean.getName());
        holder.setTextColor(R.id.tv_identity, mContext.getColor(selected ? R.color.color_4B639F : R.color.color_666666));
        clickable(holder, position);
    }

    public void setListener(onListener listener) {
        listen(listener);
    }

    /**
     * Adds nothing to AnsweAdapter.onListener, so an instance of this type is accepted wherever
     * that one is.
     */
    public interface onListener extends AnsweAdapter.onListener {
    }
}
