package com.norratia.android;

/**
 * The SDK's state; NorratiaActivity sets it to 1 once its view is set up.
 */
public class NorratiaState {
    /**
     * Static, so a value set once lasts until set again.
     */
    private static int state = 0;

    public static void setState(int state) {
        NorratiaState.state = state;
    }

    public static int getState() {
        return state;
    }
}
