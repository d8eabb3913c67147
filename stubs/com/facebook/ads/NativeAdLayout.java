// Stand-in for Audience Network's NativeAdLayout: a plain blue placeholder layout.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
        setBackgroundColor(Color.BLUE);
    }
}
