package com.norratia.android.ui.fragment;

/**
 * Shows a title above the videos whose metadata matches the constraints, in the sort model's order.
 */
public class MetadataBrowseFragment extends VideoBrowseFragment {
    /**
     * Used when the framework recreates the fragment; title, constraints and sortModel then keep
     * their defaults.
     */
    public MetadataBrowseFragment() {
    }

    public MetadataBrowseFragment(String title, String constraints, int sortModel) {
        this.title = title;
        this.constraints = constraints;
        this.sortModel = sortModel;
    }
}
