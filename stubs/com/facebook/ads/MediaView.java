// Stand-in for Audience Network's MediaView: a plain blue placeholder view.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context) {
        super(context);
        setBackgroundColor(Color.BLUE);
    }
}
