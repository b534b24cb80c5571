/*
 * Stand-in for Google Mobile Ads' ad request: it carries nothing, as the stand-in ads never load.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            // Carries no targeting, unlike the library's request.
            return new AdRequest();
        }
    }
}
