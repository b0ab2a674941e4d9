/*
 * Shows a single-column picker over an activity and hands the chosen row index back through
 * OptionPickerCallback.
 */
package com.example.infoxmed_android.utile;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

/**
 * A one-column option picker that reports the index chosen.
 */
public class OptionPickerUtils {

    /**
     * selected is the row index preselected when the picker opens; options supplies the rows.
     */
    public static void showOptionPicker(FragmentActivity activity, List<String> options, int selected, OptionPickerCallback callback) {
        OptionsPickerView<String> picker = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the first column holds rows, so options2 and options3 are ignored.
                callback.onOptionSelected(options1);
            }
        }).setSelectOptions(selected).build();
        // The rows must be set before show, so the picker has something to display.
        picker.setPicker(options);
        picker.show();
    }

    public interface OptionPickerCallback {
        void onOptionSelected(int selectedIndex);
    }
}
