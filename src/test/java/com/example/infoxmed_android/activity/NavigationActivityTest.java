/*
 * Checks that the launcher intent resolves to NavigationActivity and that its tab buttons switch
 * between the fragments tagged home, college and my, showing one and hiding the others.
 */
package com.example.infoxmed_android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.example.infoxmed_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    @Test
    public void launcherOpensNavigationAndTabsSwitch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(NavigationActivity.class.getName(), launcher.getComponent().getClassName());

        // Started from the launcher intent itself, so the home tab shown first is what a user
        // opening the app sees.
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, launcher).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag("home").isVisible());

        activity.findViewById(R.id.tv_tab_college).performClick();
        assertTrue(fm.findFragmentByTag("college").isVisible());
        assertTrue(fm.findFragmentByTag("home").isHidden());

        // Visiting the my tab before returning home ensures that fragment exists, so it can be
        // asserted hidden.
        activity.findViewById(R.id.tv_tab_my).performClick();
        activity.findViewById(R.id.tv_tab_home).performClick();
        assertTrue(fm.findFragmentByTag("home").isVisible());
        assertTrue(fm.findFragmentByTag("college").isHidden());
        assertTrue(fm.findFragmentByTag("my").isHidden());
    }
}
