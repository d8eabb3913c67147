// Stand-in for the AppLovin SDK's AppLovinAdVideoPlaybackListener: playback events are not reported.
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener { }
