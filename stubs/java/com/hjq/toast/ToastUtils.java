// Stand-in for the ToastUtils library (com.hjq.toast): not the library; implements only the
// members this app calls. Shows plain Android toasts through the application context given to init.
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static Context context;

    private ToastUtils() {
    }

    /** Called once from the Application's onCreate. */
    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static void show(CharSequence text) {
        post(() -> Toast.makeText(context(), text, Toast.LENGTH_SHORT).show());
    }

    public static void show(int resId) {
        post(() -> Toast.makeText(context(), resId, Toast.LENGTH_SHORT).show());
    }

    private static Context context() {
        if (context == null) {
            throw new IllegalStateException("ToastUtils.init(Application) has not been called");
        }
        return context;
    }

    /** Toasts are shown on the main thread, whichever thread asks. */
    private static void post(Runnable show) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
