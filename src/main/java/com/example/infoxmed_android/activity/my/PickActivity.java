/*
 * Subclasses supply the title, the result key, and optionally fixed options or another save
 * action. initView wires the text box and the save button; initData swaps the input for option
 * rows when options() is non-null. The save path and an option tap both end in pick, which puts
 * the value under key(), lets putResult add or overwrite extras, then sets RESULT_OK and finishes.
 */
package com.example.infoxmed_android.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.utile.TitleBuilder;

import java.util.Arrays;
import java.util.List;

/**
 * A profile field the certification form asks for: typed in and saved, or picked from options.
 * An option written "code|Name" shows its name and is returned whole. The value goes back under
 * key() with RESULT_OK.
 */
public abstract class PickActivity extends BaseActivity {
    protected EditText mEtPick;
    private LinearLayout mLinOptions;

    protected abstract String title();

    /** The extra the value is returned under. */
    protected abstract String key();

    /** Fixed options, or null to type the value in. */
    protected String[] options() {
        return null;
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_pick;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText(title()).setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtPick = findViewById(R.id.et_pick);
        mLinOptions = findViewById(R.id.lin_pick_options);
        mEtPick.setHint("请输入" + title());
        findViewById(R.id.tv_pick_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so blank input counts as empty and only brings the prompt.
                String text = mEtPick.getText().toString().trim();
                if (text.isEmpty()) {
                    showToast("请输入" + title());
                } else {
                    onSave(text);
                }
            }
        });
    }

    @Override
    public void initData() {
        if (options() != null) {
            // With fixed options the free-text input is hidden.
            findViewById(R.id.lin_pick_input).setVisibility(View.GONE);
            showOptions(Arrays.asList(options()));
        }
    }

    protected void onSave(String text) {
        pick(text);
    }

    protected void showOptions(List<String> options) {
        // Earlier rows are cleared first, so a new set replaces the old one instead of adding to
        // it.
        mLinOptions.removeAllViews();
        for (String option : options) {
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_folder, mLinOptions, false);
            // Shows the part after the first |, so 12|Name shows Name; without a | indexOf gives
            // -1 and the whole string shows.
            tv.setText(option.substring(option.indexOf('|') + 1));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(option);
                }
            });
            mLinOptions.addView(tv);
        }
    }

    protected void pick(String value) {
        Intent data = new Intent();
        // Stored first so putResult can overwrite the same key, as DepartmentsActivity does.
        data.putExtra(key(), value);
        putResult(data, value);
        // The result is set before finish so the caller receives it with RESULT_OK.
        setResult(RESULT_OK, data);
        finish();
    }

    /** Further extras of the result. */
    protected void putResult(Intent data, String value) {
    }
}
