/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves: only the members
 * the app calls. A native ad loads at once with empty texts and no call to action.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
