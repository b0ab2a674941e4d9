package com.example.infoxmed_android.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.FdaSecondActivity;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.ContactsBean;
import com.example.infoxmed_android.utile.IntentUtils;

import java.util.List;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

/**
 * The FDA index: drug names grouped under the first letter of their pinyin (or name), which
 * sticks on top while its group scrolls; a tap lists the drug's applications.
 */
public class GeneralMoreAdapter extends ToolListAdapter<ContactsBean> implements StickyHeaderAdapter<BaseViewHolder> {

    public GeneralMoreAdapter(Activity activity, List<ContactsBean> list) {
        super(activity, list, R.layout.item_tool_list);
    }

    @Override
    protected void bind(BaseViewHolder holder, ContactsBean item, int position) {
        holder.setText(R.id.tv_title, item.name);
        holder.setVisibility(R.id.tv_content, false);
    }

    @Override
    protected void onItemClick(ContactsBean item, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", item.name);
        IntentUtils.getIntents().Intent(mContext, FdaSecondActivity.class, bundle);
    }

    /**
     * The group letter; names that start with no letter share the group "#".
     */
    private char letter(int position) {
        String pinyin = mList.get(position).pinyin;
        char c = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
        return Character.isLetter(c) ? c : '#';
    }

    @Override
    public long getHeaderId(int position) {
        return letter(position);
    }

    @Override
    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fda_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder viewholder, int position) {
        viewholder.setText(R.id.tv_title, String.valueOf(letter(position)));
    }
}
