/*
 * Both methods show the message as a short text toast; showImageToas only forwards to
 * showTextErrorToast and adds no image.
 */
package com.example.infoxmed_android.utile;

import android.content.Context;
import android.widget.Toast;

/**
 * Plain Android toasts.
 */
public class ToastUtil {

    public static void showTextErrorToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showImageToas(Context context, String msg) {
        showTextErrorToast(context, msg);
    }
}
