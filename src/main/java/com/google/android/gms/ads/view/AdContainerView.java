/*
 * Sizes and centers one child view, the one at index 0, and forwards the ad listener, size and
 * unit id accessors to the AdViewController in adImpl. onMeasure uses that child's measured size
 * when it is not GONE and otherwise the controller's AdSize in pixels; onLayout then centers the
 * same child. Any later children are neither measured nor placed here.
 */
package com.google.android.gms.ads.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ads.AdLogger;
import com.google.android.gms.internal.ads.AdViewController;

public final class AdContainerView extends ViewGroup {
    /**
     * Every getter and setter below dereferences this field; onMeasure is the only place that
     * catches the resulting NullPointerException.
     */
    private AdViewController adImpl;

    public final AdListener getAdListener() {
        return this.adImpl.getAdListener();
    }

    public final AdSize getAdSize() {
        return this.adImpl.getAdSize();
    }

    public final String getAdUnitId() {
        return this.adImpl.getAdUnitId();
    }

    // Centers the first child inside this view.
    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View view = getChildAt(0);
        // A gone child is skipped, while an invisible one is still laid out.
        if (view != null && view.getVisibility() != View.GONE) {
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            // Offsets are relative to this view, since right minus left is its own width: a 400 px
            // wide view and a 300 px child give childLeft 50, an odd leftover rounds toward zero,
            // and a child wider than the view gets a negative offset.
            int childLeft = (right - left - childWidth) / 2;
            int childTop = (bottom - top - childHeight) / 2;
            view.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height;
        View view = getChildAt(0);
        if (view != null && view.getVisibility() != View.GONE) {
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        } else {
            // Without a visible child, the size comes from the configured ad size.
            AdSize adSize = null;
            // A NullPointerException from the controller lookup is logged and handled like a
            // missing size, which gives 0 by 0 before the minimums below.
            try {
                adSize = getAdSize();
            } catch (NullPointerException nullPointerException) {
                AdLogger.logError("Unable to retrieve ad size.", nullPointerException);
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            } else {
                height = 0;
            }
        }
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        // resolveSize lets the parent spec win: a wanted 320 becomes 250 under AT_MOST 250 and 400
        // under EXACTLY 400, and stays 320 when UNSPECIFIED.
        setMeasuredDimension(View.resolveSize(width, widthMeasureSpec),
                View.resolveSize(height, heightMeasureSpec));
    }

    public final void setAdListener(AdListener adListener) {
        this.adImpl.setAdListener(adListener);
    }

    public final void setAdSize(AdSize adSize) {
        this.adImpl.setAdSize(adSize);
    }

    public final void setAdUnitId(String adUnitId) {
        this.adImpl.setAdUnitId(adUnitId);
    }

    protected AdContainerView(Context context) {
        super(context);
    }
}
