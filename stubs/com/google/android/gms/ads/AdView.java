/*
 * Stand-in for Google Mobile Ads' banner view: ads are a service these machines cannot reach, so
 * this view takes its place in the layouts and never has an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes no room, as it never has an ad. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always measures zero by zero; the library's banner measures to its ad size.
        setMeasuredDimension(0, 0);
    }

    /** Loads nothing: there is no ad to show. */
    public void loadAd(AdRequest request) {
    }

    /** Resume. */
    public void a() {
    }

    /** Pause. */
    public void b() {
    }

    /** Destroy. */
    public void c() {
    }
}
