// Stand-in for Android-PickerView's OptionsPickerView: not the library; implements only the
// members this app calls. Instead of a wheel it shows a dialog listing the options: a tap marks
// one, the submit text reports it to OnOptionsSelectListener, the cancel text closes the dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private static final int UNSELECTED_COLOR = 0xFFA8A8A8;
    private static final float TEXT_SP = 18;

    private final OptionsPickerBuilder options;
    private final List<T> items = new ArrayList<>();
    private int selected;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
        this.selected = options.selectOption;
    }

    public void setPicker(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (selected < 0 || selected >= items.size()) {
            selected = 0;
        }
    }

    public void show() {
        Dialog dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(options.context);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barButton(options.cancelText, options.cancelColor);
        TextView submit = barButton(options.submitText, options.submitColor);
        bar.addView(cancel);
        bar.addView(new View(options.context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView list = new ListView(options.context);
        ArrayAdapter<T> adapter = new ArrayAdapter<T>(options.context, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                row.setGravity(Gravity.CENTER);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SP);
                // Unlike the library, where lineSpacingMultiplier sets the spacing between the
                // wheel's lines, here it only pads each row above and below. For example, 18sp at
                // a scale of 2 is 36px, and a multiplier of 1.6 gives (int)(36 × 0.6 / 2) = 10px
                // on each side. A multiplier of 1 or less gives no padding.
                int pad = (int) (row.getTextSize() * Math.max(0f, options.lineSpacingMultiplier - 1f) / 2f);
                row.setPadding(0, pad, 0, pad);
                row.setText(String.valueOf(getItem(position)));
                // There is no centre line here, so textColorCenter colours whichever row is
                // marked, and the library's outer-text colour is replaced by the fixed
                // UNSELECTED_COLOR.
                row.setTextColor(position == selected ? options.textColorCenter : UNSELECTED_COLOR);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setSelection(selected);
        list.setOnItemClickListener((parent, view, position, id) -> {
            selected = position;
            adapter.notifyDataSetChanged();
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (options.listener != null && !items.isEmpty()) {
                options.listener.onOptionsSelect(selected, 0, 0, v);
            }
        });
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView barButton(String text, int color) {
        TextView button = new TextView(options.context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) (button.getTextSize() * 0.8f);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }
}
