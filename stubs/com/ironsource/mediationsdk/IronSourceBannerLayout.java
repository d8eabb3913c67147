// Stand-in for the IronSource SDK's IronSourceBannerLayout: a plain magenta placeholder layout.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;

    IronSourceBannerLayout(Context context) {
        super(context);
        setBackgroundColor(Color.MAGENTA);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
