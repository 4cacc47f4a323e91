/*
 * Runs WebActivity on Robolectric and checks that its login fragment loads the intent's URL. It
 * also checks that the WebView is sized to the window's content area, both at first and after a
 * recreate, and that back or a touch outside the window finishes the activity.
 */
package com.norratia.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norratia.android.NorratiaConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private static final String URL = "https://login.norratia.test/sign-in";

    private static ActivityController<WebActivity> start() {
        // WebActivity runs here with the application, not a game activity, as NorratiaConfig's
        // context.
        NorratiaConfig.setContext(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", URL)).setup();
    }

    /** The login's WebView, after the first layout has sized it to the content. */
    private static WebView laidOutLogin(WebActivity activity) {
        // Idling first lets any layout pass posted to the main looper run before the sizes are
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        View content = activity.findViewById(android.R.id.content);
        // support-v4 wraps a fragment's view in a frame of its own
        WebView webView = (WebView) ((ViewGroup) activity.webFragment.getView()).getChildAt(0);
        assertEquals(content.getWidth(), webView.getLayoutParams().width);
        assertEquals(content.getHeight(), webView.getLayoutParams().height);
        return webView;
    }

    @Test
    public void showsThePageSizedToTheWindowAndBackClosesItAfterRotation() {
        ActivityController<WebActivity> controller = start();
        assertEquals(URL, shadowOf(laidOutLogin(controller.get())).getLastLoadedUrl());
        // recreate rebuilds the activity as a rotation would. The new login must load the same URL
        // and be sized to the new window.
        WebActivity activity = controller.recreate().get();
        assertEquals(URL, shadowOf(laidOutLogin(activity)).getLastLoadedUrl());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOutsideClosesTheLogin() {
        WebActivity activity = start().get();
        // ACTION_OUTSIDE is the event a window receives for a touch beyond its bounds. The
        // activity must report it handled and start finishing.
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0)));
        assertTrue(activity.isFinishing());
    }
}
