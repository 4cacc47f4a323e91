package com.norratia.android;

/**
 * The game's listener, handed in through {@link Norratia#setListener(NorratiaListener)}.
 */
public interface NorratiaListener {
    /**
     * Called through Norratia.notifyViewDidAppear, only while a listener is set.
     */
    void viewDidAppear();

    void viewDidDisappear();
}
