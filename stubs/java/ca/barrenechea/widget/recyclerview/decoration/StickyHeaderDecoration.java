// Stand-in for header-decor's StickyHeaderDecoration: not the library; implements only the members
// this app calls. Makes room above the first item of each header group and draws the group's
// header there; the header of the group at the top of the list stays pinned until the next
// group's header pushes it up.
package ca.barrenechea.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeaderAdapter adapter;
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();
    private RecyclerView.Adapter observed;
    private long[] ids;
    private int width = -1;

    private final RecyclerView.AdapterDataObserver invalidate = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            ids = null;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            ids = null;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            ids = null;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            ids = null;
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            ids = null;
        }
    };

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        long[] ids = ids(parent);
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < ids.length && startsGroup(ids, position)) {
            outRect.set(0, header(parent, ids, position).getMeasuredHeight(), 0, 0);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        long[] ids = ids(parent);
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= ids.length) {
                continue;
            }
            boolean pinned = i == 0;
            if (!pinned && !startsGroup(ids, position)) {
                continue;
            }
            View header = header(parent, ids, position);
            int top = child.getTop() + Math.round(child.getTranslationY()) - header.getMeasuredHeight();
            if (pinned) {
                top = Math.max(parent.getPaddingTop(), top);
                for (int j = i + 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && nextPosition < ids.length
                            && ids[nextPosition] != ids[position]) {
                        int nextHeaderTop = next.getTop() + Math.round(next.getTranslationY())
                                - header(parent, ids, nextPosition).getMeasuredHeight();
                        top = Math.min(top, nextHeaderTop - header.getMeasuredHeight());
                        break;
                    }
                }
            }
            c.save();
            c.translate(parent.getPaddingLeft(), top);
            header.draw(c);
            c.restore();
        }
    }

    // Every position here either starts a group or joins the one above it, so each item is covered
    // by some header. In header-decor, by contrast, getHeaderId returning
    // StickyHeaderDecoration.NO_HEADER_ID (-1) leaves that item with no header and no offset; this
    // stub treats -1 as an ordinary group id.
    private static boolean startsGroup(long[] ids, int position) {
        return position == 0 || ids[position] != ids[position - 1];
    }

    /**
     * The header id of every position, asked in ascending order from 0 and kept until the
     * adapter's data changes.
     */
    private long[] ids(RecyclerView parent) {
        RecyclerView.Adapter current = parent.getAdapter();
        if (current != observed) {
            if (observed != null) {
                observed.unregisterAdapterDataObserver(invalidate);
            }
            if (current != null) {
                current.registerAdapterDataObserver(invalidate);
            }
            observed = current;
            ids = null;
        }
        int count = current == null ? 0 : current.getItemCount();
        if (ids == null || ids.length != count) {
            ids = new long[count];
            for (int i = 0; i < count; i++) {
                ids[i] = adapter.getHeaderId(i);
            }
            headers.clear();
        }
        return ids;
    }

    /** The header view of position's group, bound to the group's first item and measured to the list's width. */
    private View header(RecyclerView parent, long[] ids, int position) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int listWidth = manager != null ? manager.getWidth() : parent.getWidth();
        if (listWidth != width) {
            width = listWidth;
            headers.clear();
        }
        long id = ids[position];
        RecyclerView.ViewHolder holder = headers.get(id);
        boolean created = holder == null;
        if (created) {
            int first = position;
            while (first > 0 && ids[first - 1] == id) {
                first--;
            }
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, first);
            headers.put(id, holder);
        }
        View view = holder.itemView;
        if (created || view.isLayoutRequested()) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int widthSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    parent.getPaddingLeft() + parent.getPaddingRight(),
                    lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT);
            int heightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    0, lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return view;
    }
}
