// Stand-in for the Google Mobile Ads SDK's LoadAdError: a failed load's error (loads here never fail).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
