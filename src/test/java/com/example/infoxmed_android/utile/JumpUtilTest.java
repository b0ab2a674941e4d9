/*
 * Checks JumpUtil.mNewJump with three kinds of string. A plain https address opens
 * BaseWebViewActivity with it as the url extra. A relative class path with query parameters starts
 * that class with each parameter as a string extra. A path naming no existing class starts
 * nothing.
 */
package com.example.infoxmed_android.utile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.example.infoxmed_android.base.BaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JumpUtilTest {

    @Test
    public void webAddressesOpenTheWebScreenAndRoutesNameAScreenWithStringExtras() {
        Application app = RuntimeEnvironment.getApplication();
        JumpUtil.mNewJump(app, "https://127.0.0.1/page");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://127.0.0.1/page", web.getStringExtra("url"));

        // Both parameters come back as separate string extras, and the url value keeps its colon
        // and slashes intact.
        JumpUtil.mNewJump(app, "base.BaseWebViewActivity?url=http://127.0.0.1/a&title=标题");
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a", route.getStringExtra("url"));
        assertEquals("标题", route.getStringExtra("title"));

        JumpUtil.mNewJump(app, "activity.NoSuchActivity");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
