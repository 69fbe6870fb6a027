/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves: only the members
 * the app calls. A native ad loads at once with empty texts and no call to action.
 */
package com.facebook.ads;

/**
 * Never reported: the stand-in's native ad always loads.
 */
public class AdError {
    public String getErrorMessage() {
        // Always empty here; the SDK returns a description of the error.
        return "";
    }
}
