package com.example.infoxmed_android.fragment.wikipedia;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BasesFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One calculator of CalculatorDetailsActivity: its formula on top, one labelled field per input
 * (and a sex choice where the formula differs by sex), "计算" and the result. A missing input, or
 * one that is not a number above 0, is named in the result line instead of a value.
 */
public abstract class CalculatorFragment extends BasesFragment {

    private final List<EditText> fields = new ArrayList<>();
    private RadioButton rbMale;
    private TextView tvResult;

    /**
     * The formula's name and text.
     */
    protected abstract String formula();

    /**
     * The input labels, each with its unit.
     */
    protected abstract String[] inputs();

    /**
     * The result text for valid inputs, given in the order of inputs().
     */
    protected abstract String result(double[] v, boolean male);

    protected boolean bySex() {
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_calculator;
    }

    @Override
    public void initViews(View view) {
        ((TextView) view.findViewById(R.id.tv_formula)).setText(formula());
        view.findViewById(R.id.rg_sex).setVisibility(bySex() ? View.VISIBLE : View.GONE);
        rbMale = view.findViewById(R.id.rb_male);
        tvResult = view.findViewById(R.id.tv_result);
        LinearLayout linInputs = view.findViewById(R.id.lin_inputs);
        for (String label : inputs()) {
            View row = getLayoutInflater().inflate(R.layout.item_calculator_input, linInputs, false);
            ((TextView) row.findViewById(R.id.tv_label)).setText(label);
            fields.add(row.findViewById(R.id.et_value));
            linInputs.addView(row);
        }
        view.findViewById(R.id.tv_calculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvResult.setText(calculate());
            }
        });
    }

    @Override
    public void loadData() {
    }

    private String calculate() {
        double[] v = new double[fields.size()];
        for (int i = 0; i < v.length; i++) {
            String text = fields.get(i).getText().toString().trim();
            if (text.isEmpty()) {
                return "请输入" + inputs()[i];
            }
            try {
                v[i] = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                v[i] = Double.NaN;
            }
            if (!(v[i] > 0) || Double.isInfinite(v[i])) {
                return inputs()[i] + "须为大于0的数字";
            }
        }
        return result(v, rbMale.isChecked());
    }

    protected static String format(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

}
