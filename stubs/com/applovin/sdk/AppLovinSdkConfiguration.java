// Stand-in for the AppLovin SDK's AppLovinSdkConfiguration: the consent state is unknown, as no region is looked up.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    public enum ConsentDialogState { UNKNOWN }

    public ConsentDialogState getConsentDialogState() {
        return ConsentDialogState.UNKNOWN;
    }
}
