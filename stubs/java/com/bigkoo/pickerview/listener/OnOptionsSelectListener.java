// Stand-in for Android-PickerView's OnOptionsSelectListener: not the library; implements only the
// members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** options1 is the index of the chosen option; this one-column picker passes 0 for the others. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
