/*
 * Shows the login fragment in a window that lets touches outside it pass through, and closes on an
 * outside touch or on Back. The fragment is added on first creation and found again after
 * recreation under the same fixed view id. It is resized to the content view once the first layout
 * pass has given that view its size.
 */
package com.norratia.android.ui;

import a.a.a.c.ResourceUtil;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.norratia.android.ui.fragment.WebLoginFragment;

public class WebActivity extends FragmentActivity {

    /**
     * Made when created fresh; on recreation, the fragment that FragmentActivity restored.
     */
    WebLoginFragment webFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NOT_TOUCH_MODAL passes outside touches on, and WATCH_OUTSIDE_TOUCH still reports them
        // here as ACTION_OUTSIDE, which onTouchEvent handles.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(ResourceUtil.getId("layout", "z_norratia_activity_login"));
        // give the container a fixed id so the login fragment can be attached to it
        findViewById(ResourceUtil.getId("id", "main")).setId(12321);
        final View content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener is removed at once, so resize runs only after the first layout.
                content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                webFragment.resize(content.getWidth(), content.getHeight());
            }
        });
        if (savedInstanceState == null) {
            webFragment = new WebLoginFragment();
            webFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(12321, webFragment).commit();
        } else {
            webFragment = (WebLoginFragment) getSupportFragmentManager().findFragmentById(12321);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An outside touch closes the fragment, finishes the activity and consumes the event.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            webFragment.close();
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The fragment is closed before the default Back handling runs.
        webFragment.close();
        super.onBackPressed();
    }
}
