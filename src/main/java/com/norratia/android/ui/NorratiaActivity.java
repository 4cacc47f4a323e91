/*
 * Hosts the Norratia browsing UI in a full-screen activity with no title bar. It shows a video
 * browser, or a metadata browser built from a title, constraints and sort model when the mode is
 * METADATA_MODE. On first creation these settings come from the launching intent, and on
 * recreation from the saved bundle that onSaveInstanceState fills with the same keys plus the SDK
 * key, secret and app name. A failure in onCreate is logged with how far setup got, and the
 * activity then finishes; onDestroy cancels pending requests and tells the SDK that the view is
 * gone.
 */
package com.norratia.android.ui;

import a.a.a.c.ResourceUtil;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.c.a.RequestQueue;
import com.c.a.Requests;
import com.norratia.android.NorratiaConfig;
import com.norratia.android.Norratia;
import com.norratia.android.NorratiaState;
import com.norratia.android.util.FontUtil;
import com.norratia.android.ui.fragment.MetadataBrowseFragment;
import com.norratia.android.ui.fragment.VideoBrowseFragment;

/**
 * Main activity for the Norratia UI.<br>
 * When recreated, it restores {@link NorratiaConfig#getDevKey()},
 * {@link NorratiaConfig#getDevSecret()} and {@link NorratiaConfig#getAppName()} from the saved state.
 */

public class NorratiaActivity extends FragmentActivity {

    /**
     * Values for mode; any mode other than METADATA_MODE shows the video browser.
     */
    public static final int DEFAULT_MODE = 0;
    public static final int WATCH_ONLY_MODE = 1;
    public static final int METADATA_MODE = 2;

    private int orientation;
    private int mode;
    /**
     * Counts the setup steps onCreate has finished and is reported if it throws; for example,
     * progress = 2 means the failure came while setting the orientation or the font.
     */
    private int progress = 0;

    private String title;
    private String constraints;
    private int sortModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            progress = 0;
            super.onCreate(savedInstanceState);

            // On recreation the SDK keys and context are restored first, because the process may
            // have been restarted and lost them.
            if (savedInstanceState != null) {
                NorratiaConfig.setContext(this);
                Norratia.initKeyAndSecret(savedInstanceState.getString("dev_key"), savedInstanceState.getString("dev_secret"), savedInstanceState.getString("app_name"));
                orientation = savedInstanceState.getInt("orientation", 0);
                mode = savedInstanceState.getInt("mode", DEFAULT_MODE);
                title = savedInstanceState.getString("title", "");
                constraints = savedInstanceState.getString("constraints", "");
                sortModel = savedInstanceState.getInt("sort_model");
            } else {
                orientation = Norratia.getActivityOrientation();
                // On first creation the intent must carry extras, because getExtras() is used
                // directly; without them the exception is caught below and the activity finishes.
                mode = getIntent().getExtras().getInt("mode", DEFAULT_MODE);
                title = getIntent().getExtras().getString("title", "");
                constraints = getIntent().getExtras().getString("constraints", "");
                sortModel = getIntent().getExtras().getInt("sort_model");
            }
            progress++;
            // no title
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress++;
            setRequestedOrientation(orientation);
            FontUtil.setFont("SANS_SERIF", "proximanova_light.otf");
            progress++;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            progress++;
            setContentView(ResourceUtil.getId("layout", "z_norratia_activity"));

            // replace, so that the browser restored on recreation gives way to this one
            if (mode != METADATA_MODE) {
                getSupportFragmentManager().beginTransaction().replace(ResourceUtil.getId("id", "rootViewContainer"), new VideoBrowseFragment()).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(ResourceUtil.getId("id", "rootViewContainer"), new MetadataBrowseFragment(title, constraints, sortModel)).commit();
            }
            // notifyViewDidAppear is sent here only on recreation.
            if (savedInstanceState != null) {
                Norratia.notifyViewDidAppear();
            }
            progress++;
            // Reached only when every earlier setup step has succeeded.
            NorratiaState.setState(1);
        } catch (Exception e) {
            Norratia.Logger.error("NorratiaActivity", "There was an error in onCreate, progress = " + progress);
            e.printStackTrace();
            // The activity is closed instead of being left half set up.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK's pending server requests are cancelled before the disappear notification.
        Requests.Pending.cancel(RequestQueue.getInstance(getApplicationContext()));
        Norratia.notifyViewDidDisappear();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Each key must match the one onCreate reads back, so renaming one here breaks restoring
        // it.
        savedInstanceState.putInt("orientation", orientation);
        savedInstanceState.putInt("mode", mode);
        savedInstanceState.putString("dev_key", NorratiaConfig.getDevKey());
        savedInstanceState.putString("dev_secret", NorratiaConfig.getDevSecret());
        savedInstanceState.putString("app_name", NorratiaConfig.getAppName());
        savedInstanceState.putString("title", title);
        savedInstanceState.putString("constraints", constraints);
        savedInstanceState.putInt("sort_model", sortModel);
        super.onSaveInstanceState(savedInstanceState);
    }

}
