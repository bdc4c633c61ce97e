/*
 * Stand-in for Facebook's Audience Network SDK, which is not served here: an ad service, not
 * rebuilt. See README.md. Only the members the project calls.
 */
package com.facebook.ads;

public class AdSettings {

    /**
     * Holds the callback mode only; Audience Network also has a debug crash mode.
     */
    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CALLBACK_MODE
    }

    /** Every ad of the stand-in is a test ad already: nothing to note. */
    public static void addTestDevice(String deviceHash) {
    }

    /** The stand-in reports its errors through the listeners in any mode. */
    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }
}
