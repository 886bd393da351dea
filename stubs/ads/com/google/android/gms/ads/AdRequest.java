/*
 * Stand-in for the ad service's AdRequest: no ad network exists here, so a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The code a listener hears when no ad could be had. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
