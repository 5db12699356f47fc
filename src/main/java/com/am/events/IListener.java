package com.am.events;

/**
 * Registered with {@link Event}; shows the interstitial when asked.
 */
public interface IListener {
    void show();
}
