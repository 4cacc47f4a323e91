package com.norratia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norratia.android.ui.NorratiaActivity;
import com.norratia.android.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import videoserver.VideoServer;

/**
 * The start: does a game's part on Robolectric, the Android host here. It starts the stubs/ video
 * server, sets the SDK up, opens each screen and prints what it shows.
 * Run: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /** What the game's listener heard. */
    public static final List<String> heard = new ArrayList<String>();

    @Test
    public void run() throws Exception {
        VideoServer server = new VideoServer();
        Activity game = setUpGame(server.url());
        // Only the metadata mode uses the title, constraints and sort extras; this one lists every
        // video.
        ActivityController<NorratiaActivity> browser = Robolectric.buildActivity(NorratiaActivity.class, browse(NorratiaActivity.DEFAULT_MODE)).setup();
        System.out.println("Video browser lists: " + titlesShown(browser.get()));
        // Destroying the browser tells the game's listener the view disappeared.
        browser.pause().stop().destroy();

        // recreate() rebuilds the activity as a rotation does, so the title and list must survive
        // it.
        browser = Robolectric.buildActivity(NorratiaActivity.class, browse(NorratiaActivity.METADATA_MODE)).setup().recreate();
        TextView title = browser.get().findViewById(R.id.title);
        System.out.println("Metadata browser, rotated, shows \"" + title.getText() + "\": " + titlesShown(browser.get()));
        browser.pause().stop().destroy();
        System.out.println("The game's listener heard: " + heard);

        WebActivity login = Robolectric.buildActivity(WebActivity.class, new Intent(game, WebActivity.class)
                .putExtra("url", "https://login.norratia.test/sign-in")).setup().get();
        // Runs the posted main-thread work so the login fragment's view exists before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // Two levels down: the fragment's frame inside view 12321, then the WebView inside that
        // frame.
        ViewGroup page = (ViewGroup) ((ViewGroup) login.findViewById(12321)).getChildAt(0);
        System.out.println("Web login loads: " + shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
        server.stop();
    }

    /** Sets the SDK up from a game's activity, held in landscape. */
    public static Activity setUpGame(String serverUrl) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Landscape lets the tests check that the SDK's screens take on the game's orientation.
        game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        NorratiaConfig.setContext(game);
        NorratiaConfig.setServerUrl(serverUrl);
        Norratia.initKeyAndSecret("demo-key", "demo-secret", "Demo Game");
        // heard is static and shared with the tests, so each set-up starts it empty.
        heard.clear();
        Norratia.setListener(new NorratiaListener() {
            public void viewDidAppear() {
                heard.add("appeared");
            }

            public void viewDidDisappear() {
                heard.add("disappeared");
            }
        });
        return game;
    }

    /** Level 3 videos on the caves map, most viewed first; the video browser modes ignore all but mode. */
    public static Intent browse(int mode) {
        // The level filter has no operator and is read as EQ, like the map filter.
        return new Intent().putExtra("mode", mode).putExtra("title", "Level 3 in the caves")
                .putExtra("constraints", "[{\"type\":\"INTEGER\",\"key\":\"level\",\"value\":3},"
                        + "{\"type\":\"STRING\",\"operator\":\"EQ\",\"key\":\"map\",\"value\":\"caves\"}]")
                .putExtra("sort_model", 1);
    }

    /** Waits for a browser's answer from the server and returns the titles that it lists. */
    public static List<String> titlesShown(Activity activity) throws InterruptedException {
        TextView message = activity.findViewById(R.id.message);
        // Polls up to 250 times every 20 ms, about 5 seconds, while the loading text shows; the
        // answer comes from a background thread.
        for (int i = 0; i < 250 && message.getText().equals(activity.getText(R.string.norratia_loading)); i++) {
            Thread.sleep(20);
            // Delivery is posted to the main looper, which Robolectric runs only when idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView videos = activity.findViewById(R.id.videos);
        List<String> titles = new ArrayList<String>();
        // No adapter yet, after a timeout or an error, gives an empty list.
        for (int i = 0; videos.getAdapter() != null && i < videos.getAdapter().getCount(); i++) {
            titles.add((String) videos.getAdapter().getItem(i));
        }
        return titles;
    }
}
