// Stand-in for the IronSource SDK's ISBannerSize: a banner size (the layout's own params size it).
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public ISBannerSize(int width, int height) { }
}
