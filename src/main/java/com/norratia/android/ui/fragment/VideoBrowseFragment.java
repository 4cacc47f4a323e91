/*
 * Builds a browse screen: it inflates the SDK's browse layout, shows the title only when it is
 * non-empty, and asks the configured server for videos through the app-wide RequestQueue. The
 * query is built from NorratiaConfig's keys and this fragment's sortModel and constraints. The
 * list's adapter is filled from the response, and the message view shows the empty or error text.
 */
package com.norratia.android.ui.fragment;

import a.a.a.c.ResourceUtil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.c.a.RequestQueue;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norratia.android.NorratiaConfig;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the titles of the videos that the video server returns.
 */
public class VideoBrowseFragment extends Fragment {
    /**
     * An empty title hides the title view. The no-argument constructor leaves all three fields at
     * these defaults.
     */
    protected String title = "";
    /** A JSON array of MetadataFilter; empty for none. */
    protected String constraints = "";
    /**
     * Sent as sort_model on every request, zero included, unlike the parameters that
     * appendParameter may drop.
     */
    protected int sortModel = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resource ids are looked up by name through NorratiaConfig's context, so that context
        // must be set before this view is created.
        View view = inflater.inflate(ResourceUtil.getId("layout", "z_norratia_browse"), container, false);
        TextView titleView = view.findViewById(ResourceUtil.getId("id", "title"));
        titleView.setText(title);
        titleView.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
        final TextView message = view.findViewById(ResourceUtil.getId("id", "message"));
        final ListView videos = view.findViewById(ResourceUtil.getId("id", "videos"));
        // The list hides itself and shows message while it has no items, so one view serves as
        // loading, empty and error text.
        videos.setEmptyView(message);
        // Both callbacks run on the main thread, and are dropped if the queue is cancelled after
        // this call.
        RequestQueue.getInstance(getActivity()).get(videosUrl(), new RequestQueue.Listener() {
            @Override
            public void onResponse(String body) {
                List<String> titles = new ArrayList<String>();
                for (JsonElement video : JsonParser.parseString(body).getAsJsonArray()) {
                    titles.add(video.getAsJsonObject().get("title").getAsString());
                }
                // Set only after a response is parsed, so an empty array shows the no-videos text
                // in place of the layout's first text.
                message.setText(ResourceUtil.getId("string", "norratia_no_videos"));
                videos.setAdapter(new ArrayAdapter<String>(videos.getContext(), android.R.layout.simple_list_item_1, titles));
            }

            @Override
            public void onError(Exception e) {
                // A non-200 answer arrives as IOException "HTTP 401", giving the text "Could not
                // load videos (HTTP 401)".
                message.setText(message.getContext().getString(ResourceUtil.getId("string", "norratia_error"), e.getMessage()));
            }
        });
        return view;
    }

    private String videosUrl() {
        StringBuilder url = new StringBuilder(NorratiaConfig.getServerUrl()).append("/videos?sort_model=").append(sortModel);
        appendParameter(url, "dev_key", NorratiaConfig.getDevKey());
        appendParameter(url, "dev_secret", NorratiaConfig.getDevSecret());
        appendParameter(url, "app_name", NorratiaConfig.getAppName());
        appendParameter(url, "constraints", constraints);
        return url.toString();
    }

    private static void appendParameter(StringBuilder url, String name, String value) {
        // A null or empty value adds no parameter at all. Other values are UTF-8 form-encoded, so
        // the quotes and braces of the constraints JSON become percent escapes.
        if (value != null && !value.isEmpty()) {
            url.append('&').append(name).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
    }
}
