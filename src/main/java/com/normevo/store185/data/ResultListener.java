/*
 * Callback for switching to a tab by feature id and action, or signalling completion.
 */
package com.normevo.store185.data;

public interface ResultListener {

    void changeTab(String featureId, String action);

    void onComplete();
}
