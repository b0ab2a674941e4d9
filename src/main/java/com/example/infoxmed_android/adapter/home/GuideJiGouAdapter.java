/*
 * Lists institutions held as ContactsBean entries in a RecyclerView, grouped under sticky letter
 * headers by the first character of each entry's pinyin. The sticky-header decoration asks for a
 * header id per position and binds a header holder showing that same letter, while normal rows
 * show the name and open GuiDeJiGouActivity for the tapped entry.
 */
package com.example.infoxmed_android.adapter.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.guide.GuiDeJiGouActivity;
import com.example.infoxmed_android.bean.ContactsBean;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.NoDoubleClick;

import java.util.List;

public class GuideJiGouAdapter extends RecyclerView.Adapter<GuideJiGouAdapter.MyViewHolder> implements StickyHeaderAdapter<GuideJiGouAdapter.HeaderHolder> {

    private Context mContext;
    /**
     * The caller's list itself, not a copy, so row count and bound text follow its current
     * contents.
     */
    private List<ContactsBean> namelist;
    private LayoutInflater mInflater;

    public GuideJiGouAdapter(Context context, List<ContactsBean> data) {
        super();
        mInflater = LayoutInflater.from(context);
        namelist = data;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_generalmore, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        // Setting the listener on each bind ties a recycled row to the entry now bound to it
        // rather than the one it showed before.
        myViewHolder.tv_title.setText(namelist.get(position).name);
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoDoubleClick.check(500)){
                    return;
                }
                Bundle bundle=new Bundle();
                // The target screen gets the name under title and the numeric id under framerId.
                bundle.putString("title",namelist.get(position).name);
                bundle.putInt("framerId",namelist.get(position).id);
                IntentUtils.getIntents().Intent(mContext,GuiDeJiGouActivity.class,bundle);
            }
        });
    }


    @Override
    public int getItemCount() {
        return namelist.size();
    }

    /**
     * Grouping depends on the letter alone, so rows sharing a first letter must be adjacent in the
     * list to fall under one header.
     */
    @Override
    public long getHeaderId(int position) {
        // pinyin must be non-null and non-empty, or charAt(0) throws.
        // The letter itself is the header id, so a position gets the same id in whatever order
        // positions are asked.
        return namelist.get(position).pinyin.charAt(0);
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_contacts_head, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder headerHolder, int position) {
        // Shows the same first character used as the header id; concatenating with "" turns the
        // char into a String.
        headerHolder.header.setText(namelist.get(position).pinyin.charAt(0)+"");
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            // The header layout's root view must be a TextView, or this cast throws.
            header = (TextView) itemView;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        public MyViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);

        }
    }
}
