/*
 * Drives CalculatorDetailsActivity under Robolectric. Each test opens a calculator by its id
 * extra, fills the generated input rows, picks a sex, taps calculate, and compares the result line
 * with a value worked out by hand. Every call to calculate builds a fresh activity, so no state
 * carries from one check to the next.
 */
package com.example.infoxmed_android.tools;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.CalculatorDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J23: each calculator, opened by its id, computes its formula (worked values by hand) and names
 * a missing or non-numeric input.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /** Opens calculator id, types the inputs (female when male is false), taps 计算. */
    private static String calculate(int id, boolean male, String... inputs) {
        // The calculator is chosen only by the integer id extra. Ids 0 through 9 are all exercised
        // below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalculatorDetailsActivity.class).putExtra("id", id);
        CalculatorDetailsActivity activity = Robolectric.buildActivity(CalculatorDetailsActivity.class, intent).setup().get();
        ViewGroup rows = activity.findViewById(R.id.lin_inputs);
        // The row count must match the inputs one to one. A calculator that gains or loses a field
        // fails here, instead of reading shifted values.
        assertEquals(inputs.length, rows.getChildCount());
        for (int i = 0; i < inputs.length; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.et_value)).setText(inputs[i]);
        }
        // Calculator 5 is checked with both sexes, and the two worked comments use different
        // coefficients, so the click must land before calculating.
        activity.findViewById(male ? R.id.rb_male : R.id.rb_female).performClick();
        activity.findViewById(R.id.tv_calculate).performClick();
        return ((TextView) activity.findViewById(R.id.tv_result)).getText().toString();
    }

    @Test
    public void weightFormulas() {
        // 70 / 1.75² = 22.857
        assertEquals("BMI = 22.86 kg/m²，正常", calculate(0, true, "70", "175"));
        // 50 + 2.3 × (175 / 2.54 - 60) = 70.46
        assertEquals("理想体重 = 70.46 kg", calculate(2, true, "175"));
        // (160 - 70) × 0.6 = 54
        assertEquals("标准体重 = 54.00 kg", calculate(3, false, "160"));
        // (175 - 100) × 0.9 = 67.5
        assertEquals("标准体重 = 67.50 kg", calculate(4, true, "175"));
    }

    /**
     * Calculator 1 chains on the basal formula. With the same male inputs as id 5, its 1702.0125
     * is multiplied by the factors 1.3 and 1, giving 2212.62.
     */
    @Test
    public void energyFormulas() {
        // 66.4730 + 13.7516×70 + 5.0033×175 - 6.7550×30 = 1702.01
        assertEquals("基础能量消耗 = 1702.01 kcal/天", calculate(5, true, "70", "175", "30"));
        // 655.0955 + 9.5634×60 + 1.8496×165 - 4.6756×40 = 1347.06
        assertEquals("基础能量消耗 = 1347.06 kcal/天", calculate(5, false, "60", "165", "40"));
        // 447.593 + 9.247×60 + 3.098×165 - 4.330×40 = 1340.38
        assertEquals("基础能量消耗 = 1340.38 kcal/天", calculate(6, false, "60", "165", "40"));
        // 1702.0125 × 1.3 × 1.0 = 2212.62
        assertEquals("每日能量消耗 = 2212.62 kcal/天", calculate(1, true, "70", "175", "30", "1.3", "1"));
    }

    @Test
    public void infusionMetabolicAndNutritionFormulas() {
        // 1000 × 20 / 480 = 41.67
        assertEquals("输液速度 = 41.67 滴/分", calculate(7, true, "1000", "20", "480"));
        // 80 + (120 - 80) - 111 = 9
        assertEquals("基础代谢率 = 9.00%，正常", calculate(8, true, "80", "120", "80"));
        // 1.519 × 30 + 41.7 × 50 / 60 = 80.32
        assertEquals("NRI = 80.32，重度营养不良", calculate(9, true, "30", "50", "60"));
    }

    @Test
    public void missingOrNonNumericInputIsNamed() {
        // A single space counts as missing input, and the message names the second field.
        assertEquals("请输入身高(cm)", calculate(0, true, "70", " "));
        assertEquals("体重(kg)须为大于0的数字", calculate(0, true, "七十", "175"));
        // Zero is refused because the rule is greater than zero, so the rate never divides 1000 ×
        // 20 by a zero time.
        assertEquals("输液时间(分钟)须为大于0的数字", calculate(7, true, "1000", "20", "0"));
    }
}
