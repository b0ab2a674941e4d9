/*
 * Builds styled text for TextViews: one method colours each run of digits with a
 * ForegroundColorSpan, the other turns each line of a string into an entry led by a drawn dot. The
 * dot is a ReplacementSpan over a single space, so the span, not the font, decides the space's
 * width and draws the drawable in its place.
 */
package com.example.infoxmed_android.utile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.infoxmed_android.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {

    /**
     * Shows text with every run of digits in color, e.g. "附近一共12家医院" with "12" coloured.
     */
    public static void highlightNumbersInTextView(TextView textView, String text, int color) {
        SpannableString spannable = new SpannableString(text);
        // \d+ is greedy, so "3楼12号" gets two spans, over "3" and "12", not one per digit; text
        // with no digits is shown unstyled.
        Matcher matcher = Pattern.compile("\\d+").matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    /**
     * Each line of word becomes an entry led by an 8dp dot (R.drawable.current_shape), centred on
     * the line with a 10dp gap, entries parted by a blank line.
     */
    public static void setIconText(FragmentActivity activity, String word, TextView textView) {
        final Drawable dot = activity.getResources().getDrawable(R.drawable.current_shape);
        final int size = PixelUtil.dip2px(activity, 8);
        final int gap = PixelUtil.dip2px(activity, 10);
        dot.setBounds(0, 0, size, size);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // split drops trailing empty strings, so "a\nb\n" gives two entries; an empty word still
        // gives one entry that holds only a dot.
        String[] lines = word.split("\n");
        for (int i = 0; i < lines.length; i++) {
            builder.append(" ");
            builder.setSpan(new ReplacementSpan() {
                @Override
                public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                    // The width reserved for the space: 8dp of dot plus a 10dp gap, so each
                    // entry's text starts 18dp in.
                    return size + gap;
                }

                @Override
                public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                    canvas.save();
                    // Centres the dot between the line's top and bottom: with top 0, bottom 40 and
                    // size 24 it is drawn from y 8.
                    canvas.translate(x, (top + bottom - size) / 2f);
                    dot.draw(canvas);
                    canvas.restore();
                }
            }, builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(lines[i]);
            if (i < lines.length - 1) {
                builder.append("\n\n");
            }
        }
        textView.setText(builder);
    }
}
