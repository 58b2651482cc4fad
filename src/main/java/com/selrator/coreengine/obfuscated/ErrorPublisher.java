package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.beans.CoreEngineError;

import java.util.ArrayList;
import java.util.List;

/**
 * A message relay that reports errors to listeners
 */
public final class ErrorPublisher {

    private List<ErrorListener> listeners;
    private static ErrorPublisher instance;

    /**
     * Singleton Error Manager
     */
    private ErrorPublisher() {
        listeners = new ArrayList<ErrorListener>();
    }

    /**
     * Get the Error Manager instance
     *
     * @return the shared ErrorPublisher
     */
    public static synchronized ErrorPublisher getInstance() {
        // Created on first call and shared after that.
        if (instance == null) {
            instance = new ErrorPublisher();
        }
        return instance;
    }

    /**
     * Add an error listener to the global listener list
     *
     * @param listener listener to add
     * @return boolean value for successfully added or not
     */
    public boolean addListener(ErrorListener listener) {
        // Listeners are compared with equals, so a duplicate is not added and false is returned.
        boolean added;
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                added = false;
            } else {
                listeners.add(listener);
                added = true;
            }
        }
        return added;
    }

    /**
     * Remove an error listener
     *
     * @param listener listener to remove
     * @return boolean value for successfully removed or not
     */
    public boolean removeListener(ErrorListener listener) {
        boolean removed;
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
                removed = true;
            } else {
                removed = false;
            }
        }
        return removed;
    }

    /**
     * Publish the error to the listeners
     *
     * @param error the error to report
     */
    public void publishError(CoreEngineError error) {

        // A null error is logged and dropped.
        if (error == null) {
            Logger.info("ErrorManager", "publishError", "error == null");
            return;
        }

        // Listeners run in registration order while the list lock is held. Adding or removing a
        // listener from onError on the same thread throws ConcurrentModificationException; from
        // another thread it blocks until publishing ends.
        synchronized (listeners) {
            for (ErrorListener listener : listeners) {

                listener.onError(error);
            }
        }
    }

    /**
     * Listener to be notified of any errors from a resource.
     */
    public interface ErrorListener {

        /**
         * Executes when an error is reported
         *
         * @param error the error reported
         */
        void onError(CoreEngineError error);
    }
}
