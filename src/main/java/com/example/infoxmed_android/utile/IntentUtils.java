/*
 * Starts an activity from any Context through one shared instance, copying an optional bundle into
 * the intent.
 */
package com.example.infoxmed_android.utile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtils {
    private static final IntentUtils intents = new IntentUtils();

    public static IntentUtils getIntents() {
        return intents;
    }

    /**
     * Starts cls with the bundle (may be null) as extras.
     */
    public void Intent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A non-Activity context, such as the Application, needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
