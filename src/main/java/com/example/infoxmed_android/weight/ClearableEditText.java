/*
 * An EditText whose end compound drawable is the clear mark: a text watcher sets the mark while
 * the text is non-empty and removes it when the text is empty, and onTouchEvent treats a finger
 * lifted over the mark as a request to clear.
 */
package com.example.infoxmed_android.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.example.infoxmed_android.R;

/**
 * An input with a clear mark at its end while it holds text; tapping the mark empties it.
 */
public class ClearableEditText extends AppCompatEditText {
    private final Drawable mClear;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        // Passing the platform editTextStyle attribute keeps the usual edit-text look and
        // behaviour for this view.
        super(context, attrs, android.R.attr.editTextStyle);
        mClear = ContextCompat.getDrawable(context, R.mipmap.search_close);
        // setCompoundDrawables draws with the bounds as given, so they have to be set here, at the
        // drawable's natural size, before it is ever shown.
        mClear.setBounds(0, 0, mClear.getIntrinsicWidth(), mClear.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setCompoundDrawables(null, null, s.length() > 0 ? mClear : null, null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the mark's width just inside the right padding: with width 300, right
        // padding 20 and a 48px mark, an up event at x above 232 clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - mClear.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
