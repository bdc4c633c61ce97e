/*
 * Stand-in for Facebook's Audience Network SDK, which is not served here: an ad service, not
 * rebuilt. See README.md. Only the members the project calls.
 */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CALLBACK_MODE
    }

    static final Set<String> testDevices = new HashSet<>();

    static IntegrationErrorMode integrationErrorMode;

    public static void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        integrationErrorMode = mode;
    }
}
