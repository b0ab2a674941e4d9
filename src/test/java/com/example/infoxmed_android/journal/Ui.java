package com.example.infoxmed_android.journal;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The row of a list at a position, created and bound by its adapter as the list would. */
final class Ui {
    private Ui() {
    }

    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** A tap a second after the last one, so that NoDoubleClick lets it through. */
    static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
