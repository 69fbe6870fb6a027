/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves: only the members
 * the app calls. A native ad loads at once with empty texts and no call to action.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
