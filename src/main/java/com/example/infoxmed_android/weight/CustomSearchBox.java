/*
 * Inflates a layout with the EditText and a delete TextView into this LinearLayout and wires three
 * listeners: the search key reports the trimmed text, a text watcher shows the delete view only
 * while there is text, and the delete view empties the field. Emptying through setText fires the
 * watcher too, so the delete view hides itself. Overriding setOnClickListener turns the box into
 * button mode.
 */
package com.example.infoxmed_android.weight;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;

/**
 * A rounded search field. The keyboard's search key reports the text to onSearch; the clear button
 * (shown while there is text) empties the field and reports onDeleteClicked. With a click listener
 * set, the whole box acts as a button and the field takes no input.
 */
public class CustomSearchBox extends LinearLayout {
    private EditText mEditText;
    private TextView mTvDelete;
    private OnSearchBoxClickListener mListener;

    public CustomSearchBox(Context context) {
        this(context, null);
    }

    public CustomSearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot false and then added, so the layout's root becomes the single
        // child of this box.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_search_box_layout, this, false);
        addView(view);
        mEditText = view.findViewById(R.id.et_search_box);
        mTvDelete = view.findViewById(R.id.tv_search_delete);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for other actions, or when no listener is set, leaves the
                // keyboard's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && mListener != null) {
                    // trim means "  heart " is searched as "heart", and a field of spaces alone
                    // searches an empty string.
                    mListener.onSearch(mEditText.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
                if (mListener != null) {
                    mListener.onDeleteClicked();
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Without focus the field shows no keyboard, and giving it l as well means a tap on the
        // field still reaches l, since the EditText would otherwise take the click instead of the
        // box.
        mEditText.setFocusable(false);
        mEditText.setOnClickListener(l);
    }

    public void setOnSearchBoxClickListener(OnSearchBoxClickListener listener) {
        this.mListener = listener;
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Puts a text into the field, e.g. the keyword a result page was opened with.
     */
    public void setTextFont(String text) {
        mEditText.setText(text);
        // Puts the cursor after the text, so typing carries on at its end.
        mEditText.setSelection(mEditText.getText().length());
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    public interface OnSearchBoxClickListener {
        void onSearch(String text);

        void onDeleteClicked();
    }
}
