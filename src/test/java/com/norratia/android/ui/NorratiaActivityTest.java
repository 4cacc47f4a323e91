/*
 * Runs NorratiaActivity on Robolectric against a local VideoServer. Before each test the game is
 * set up through HostExample.setUpGame, and after it the server is stopped. The tests cover the
 * full-screen browser, the metadata browser's filter and title, a refused request, restoring saved
 * state, cancelling on close, and a launch without extras. Results are awaited through
 * HostExample.titlesShown, which idles the main looper so that posted results are delivered.
 */
package com.norratia.android.ui;

import static com.norratia.android.HostExample.browse;
import static com.norratia.android.HostExample.heard;
import static com.norratia.android.HostExample.titlesShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.c.a.RequestQueue;
import com.norratia.android.HostExample;
import com.norratia.android.Norratia;
import com.norratia.android.NorratiaConfig;
import com.norratia.android.NorratiaState;
import com.norratia.android.R;
import com.norratia.android.ui.fragment.MetadataBrowseFragment;
import com.norratia.android.ui.fragment.VideoBrowseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class NorratiaActivityTest {
    /**
     * The titles chosen by browse's constraints (level 3, map caves) with sort_model 1, most
     * viewed first.
     */
    private static final List<String> LEVEL_3_CAVES = List.of("Hidden key", "Dragon in one hit");

    private VideoServer server;

    @Before
    public void setUp() throws Exception {
        server = new VideoServer();
        HostExample.setUpGame(server.url());
        // NorratiaState is static, so it is reset here before the test checks that the activity
        // sets it to 1.
        NorratiaState.setState(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ActivityController<NorratiaActivity> start(int mode) {
        // setup() takes the activity through create, start, resume and visible in one call.
        return Robolectric.buildActivity(NorratiaActivity.class, browse(mode)).setup();
    }

    private static String text(NorratiaActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void videoBrowserListsEveryVideoFullScreenInTheGamesOrientation() throws Exception {
        NorratiaActivity activity = start(NorratiaActivity.WATCH_ONLY_MODE).get();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The game's landscape orientation from setUpGame is expected to carry over to the SDK's
        // activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("proximanova_light.otf", shadowOf(Typeface.SANS_SERIF).getFontDescription().getFamilyName());
        assertEquals(1, NorratiaState.getState());
        assertEquals(VideoBrowseFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.rootViewContainer).getClass());
        // WATCH_ONLY_MODE uses none of browse's constraints or sort model. All five videos come
        // back, and the default sort_model 0 makes the server order them newest first.
        assertEquals(List.of("Speedrun of the docks", "Dragon in one hit", "Hidden key", "Boss rush", "First steps"), titlesShown(activity));
    }

    @Test
    public void metadataBrowserShowsItsTitleAndOnlyTheMatchingVideosInOrder() throws Exception {
        NorratiaActivity activity = start(NorratiaActivity.METADATA_MODE).get();
        assertEquals(LEVEL_3_CAVES, titlesShown(activity));
        assertEquals("Level 3 in the caves", text(activity, R.id.title));
    }

    @Test
    public void refusedRequestShowsItsMessage() throws Exception {
        // A null key and secret are left out of the query. The server then answers 401, and the
        // queue's exception message fills the error text.
        Norratia.initKeyAndSecret(null, null, "Demo Game");
        NorratiaActivity activity = start(NorratiaActivity.DEFAULT_MODE).get();
        assertEquals(List.of(), titlesShown(activity));
        assertEquals("Could not load videos (HTTP 401)", text(activity, R.id.message));
    }

    @Test
    public void restartedProcessRestoresKeysAndOneBrowserOfTheSameMode() throws Exception {
        Bundle saved = new Bundle();
        // The state is saved before teardown. Clearing the keys and what the listener heard
        // afterwards means that anything seen after the restore comes from the bundle.
        start(NorratiaActivity.METADATA_MODE).saveInstanceState(saved).pause().stop().destroy();
        Norratia.initKeyAndSecret(null, null, null);
        heard.clear();

        NorratiaActivity activity = Robolectric.buildActivity(NorratiaActivity.class, browse(NorratiaActivity.METADATA_MODE)).setup(saved).get();
        assertEquals(List.of("demo-key", "demo-secret", "Demo Game"), List.of(NorratiaConfig.getDevKey(), NorratiaConfig.getDevSecret(), NorratiaConfig.getAppName()));
        assertEquals(List.of("appeared"), heard);
        // Exactly one child: restoring must not stack a fresh fragment on top of the restored one.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.rootViewContainer)).getChildCount());
        assertEquals(MetadataBrowseFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.rootViewContainer).getClass());
        assertEquals(LEVEL_3_CAVES, titlesShown(activity));
        assertEquals("Level 3 in the caves", text(activity, R.id.title));
    }

    @Test
    public void closingCancelsPendingRequestsAndTellsTheListener() throws Exception {
        ActivityController<NorratiaActivity> closed = start(NorratiaActivity.DEFAULT_MODE);
        final List<String> answers = new ArrayList<String>();
        // Queued on the shared queue just before destroy. Its URL carries a key and a secret, so
        // without a cancel the listener would get a 200 body.
        RequestQueue.getInstance(closed.get()).get(server.url() + "/videos?dev_key=k&dev_secret=s", new RequestQueue.Listener() {
            public void onResponse(String body) {
                answers.add(body);
            }

            public void onError(Exception e) {
                answers.add(e.toString());
            }
        });
        // Destroying is expected to tell the game's listener and to cancel what is still pending
        // in the shared queue.
        closed.destroy();
        assertEquals(List.of("disappeared"), heard);

        // A request queued after the cancel is under the new generation, so it still delivers its
        // five titles.
        assertEquals(5, titlesShown(start(NorratiaActivity.DEFAULT_MODE).get()).size());
        // This gives the earlier request time to finish on its background thread. Idling then runs
        // any delivery it posted, which the generation check drops.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), answers);
    }

    @Test
    public void launchWithoutExtrasLogsTheErrorAndFinishes() {
        NorratiaActivity activity = Robolectric.buildActivity(NorratiaActivity.class).setup().get();
        // Without extras, onCreate fails. The activity logs this under its own tag and finishes
        // instead of crashing.
        assertEquals("There was an error in onCreate, progress = 0", ShadowLog.getLogsForTag("NorratiaActivity").get(0).msg);
        assertTrue(activity.isFinishing());
    }
}
