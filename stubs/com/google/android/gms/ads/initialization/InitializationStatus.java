// Stand-in for the Google Mobile Ads SDK's InitializationStatus: the result of a completed initialisation.
package com.google.android.gms.ads.initialization;

public class InitializationStatus { }
