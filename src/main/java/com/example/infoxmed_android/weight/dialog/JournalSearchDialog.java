/*
 * Shows the journal's full name, then waits for one of two buttons. Reset puts the field back to
 * all fields, empties the word and tells the listener, but leaves the dialog open. Search checks
 * the word, maps the checked radio button to a key, closes the dialog and reports both. The dialog
 * sits at the top of the screen and closes on an outside touch.
 */
package com.example.infoxmed_android.weight.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseDialog;
import com.hjq.toast.ToastUtils;

/**
 * Search within one journal: a field (all fields, title, author or keywords) and a search word.
 * Searching reports the field's key ("" for all fields) and the word; reset clears both.
 */
public class JournalSearchDialog extends BaseDialog {
    private onListener listener;

    public JournalSearchDialog(Activity context, Activity activity, String fullName) {
        super(context);
        ((TextView) mDialog.findViewById(R.id.tv_journal_name)).setText(fullName);
        final RadioGroup rgField = mDialog.findViewById(R.id.rg_field);
        final EditText etKeyword = mDialog.findViewById(R.id.et_keyword);
        mDialog.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgField.check(R.id.rb_all);
                etKeyword.setText("");
                if (listener != null) {
                    listener.onListenerReset();
                }
            }
        });
        mDialog.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = etKeyword.getText().toString().trim();
                // A blank or spaces-only word stops here with a prompt, and the dialog stays open.
                if (keyword.isEmpty()) {
                    ToastUtils.show("请输入检索词");
                    return;
                }
                int checked = rgField.getCheckedRadioButtonId();
                // Any id other than the three named buttons gives the empty key, including rb_all
                // and -1 when nothing is checked.
                String type = checked == R.id.rb_title ? "docTitle" : checked == R.id.rb_author ? "docAuthor"
                        : checked == R.id.rb_keywords ? "docKeywords" : "";
                // Closed before the callback, so the listener runs with the dialog already
                // dismissed.
                dismiss();
                if (listener != null) {
                    listener.onListener(type, keyword);
                }
            }
        });
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.journal_search_dialog;
    }

    @Override
    public int getGravity() {
        return Gravity.TOP;
    }

    @Override
    public boolean isTouchCancle() {
        return true;
    }

    public interface onListener {
        void onListenerReset();

        void onListener(String type, String keyWord);
    }
}
