// Stand-in for Google Mobile Ads' banner view: loading a request shows a plain grey bar where the
// banner would be. No network, no images.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Only paints a grey bar; the real banner loads over the network.
        setBackgroundColor(0xFF607D8B);
    }
}
