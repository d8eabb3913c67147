// Stand-in for the Google Mobile Ads SDK's native MediaView: a plain green placeholder view.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context) {
        super(context);
        setBackgroundColor(Color.GREEN);
    }
}
