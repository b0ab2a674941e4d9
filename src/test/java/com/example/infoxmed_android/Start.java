/*
 * Launches the app's launcher activity under Robolectric against the server from TestSupport and
 * dumps what it shows. Each visible, non-empty text goes to standard output, and the decor view is
 * drawn into target/start.png. The server starts before the activity so that the app's requests
 * reach it, and the finally block stops it even when setup or drawing throws.
 */
package com.example.infoxmed_android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.infoxmed_android.activity.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the stub server, launches the app's launcher activity from its launcher
 * intent under Robolectric, prints the texts on its screen and writes target/start.png.
 * Run with the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage("com.example.infoxmed_android");
            // setup() runs create, start and resume, so the window exists and has been laid out
            // before it is drawn.
            ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class, launcher).setup();
            View root = controller.get().getWindow().getDecorView();
            // With an always-true condition, each idleUntil call idles the main looper once. The
            // sleep between the two calls gives background replies real time to arrive before the
            // second idle delivers their callbacks.
            TestSupport.idleUntil(() -> true);
            Thread.sleep(500);
            TestSupport.idleUntil(() -> true);
            print(root, "");
            // The bitmap takes the decor view's laid-out size, and createBitmap throws if either
            // side is 0.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            // Creates the target directory when it is missing, before the file is opened for
            // writing.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            TestSupport.stopServer();
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent is passed on unchanged, so every line prints at the same level.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
