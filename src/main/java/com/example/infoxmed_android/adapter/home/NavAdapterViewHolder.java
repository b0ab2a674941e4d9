/*
 * Binds one NavBean into a menu cell of the transformers layout. initView looks up the icon, text
 * and subtitle views once, and onBind fills them for each item. The icon is loaded from a URL
 * chosen by the night-mode setting, or taken from the bean's drawable when the bean has no icon
 * URL.
 */
package com.example.infoxmed_android.adapter.home;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.home.NavBean;
import com.example.infoxmed_android.utile.GlideUtils;
import com.zaaach.transformerslayout.holder.Holder;

import java.util.List;

public class NavAdapterViewHolder extends Holder<NavBean> {
    private Context mContext;
    private ImageView icon;
    private TextView text,sub_title;

    public NavAdapterViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
    }

    @Override
    protected void initView(View itemView) {
        icon = itemView.findViewById(R.id.iv_menu_icon);
        sub_title = itemView.findViewById(R.id.sub_title);
        text = itemView.findViewById(R.id.tv_menu_text);
    }

    @Override
    public void onBind(Context context, List<NavBean> datas, NavBean data, int position) {
        // onBind skips binding when there is no item, or when the text view was not found.
        if (data == null || text == null) {
            return;
        }
        text.setText(data.getText());
        if (data.getIcon() != null) {
            // uiMode masked with UI_MODE_NIGHT_MASK equals UI_MODE_NIGHT_YES only when the dark
            // theme is active, and in that case the night icon URL is used instead.
            if ((mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)== Configuration.UI_MODE_NIGHT_YES){
                GlideUtils.loadImage(mContext, data.getNightIcon(), icon);
            }else {
                GlideUtils.loadImage(mContext, data.getIcon(), icon);
            }
        }else {
            // A bean without an icon URL supplies a local drawable instead of a remote image.
            icon.setImageDrawable(data.getDrawable());
        }
        // The subtitle is hidden with GONE, not left empty, so it takes no space. Setting it
        // explicitly in both branches stops recycled cells from keeping an earlier subtitle.
        if(data.getSubTitle()!=null && !data.getSubTitle().isEmpty()){
            sub_title.setVisibility(View.VISIBLE);
            sub_title.setText(data.getSubTitle());
        } else {
            sub_title.setVisibility(View.GONE);
        }
    }
}
