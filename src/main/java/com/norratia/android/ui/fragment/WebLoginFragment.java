/*
 * Shows the page named by the "url" argument in a WebView made in onCreateView. The host can call
 * resize and close, which both use that view, so they need onCreateView to have run first.
 */
package com.norratia.android.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the login page named by the "url" argument in a WebView.
 */
public class WebLoginFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    /**
     * Changes the params the view already has, so the layout-params type chosen by its parent is
     * kept.
     */
    public void resize(int width, int height) {
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.width = width;
        params.height = height;
        webView.setLayoutParams(params);
    }

    public void close() {
        webView.stopLoading();
    }
}
