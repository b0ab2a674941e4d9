/*
 * startCountDown disables the view and starts a 60-second CountDownTimer that ticks each second;
 * its callbacks rewrite the text and enable the view again at the end. Detaching from the window
 * cancels the timer, so it stops updating a view that is gone.
 */
package com.example.infoxmed_android.weight;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "get code" text: after a code is sent it counts 60 seconds down and can't be tapped
 * meanwhile, then offers to send again.
 */
public class CountDownTimerTextView extends AppCompatTextView {

    private static final long TOTAL = 60_000;
    private CountDownTimer timer;

    public CountDownTimerTextView(Context context) {
        super(context);
    }

    public CountDownTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        setEnabled(false);
        timer = new CountDownTimer(TOTAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 59400 ms left shows "59s后重新获取".
                setText((millisUntilFinished / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText("重新获取");
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // timer is still null when startCountDown never ran.
        if (timer != null) {
            timer.cancel();
        }
    }
}
