package com.example.infoxmed_android.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.infoxmed_android.TestSupport;

import org.robolectric.Robolectric;

/** What the account tests share: the SMS code the stub server sent, typing, the next screen. */
final class Account {
    static final String SEED_PHONE = "13800000001";

    private Account() {
    }

    /** The code the stand-in SMS service last sent to the phone. */
    static String smsCode(String phone) {
        return TestSupport.server.sentCode(phone);
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Builds the activity the given one started last, with its extras. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
