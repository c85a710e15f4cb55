/*
 * Checks that AdContainerView centers a single child within an exact size, and that with nothing
 * visible to measure it falls back to its minimum size and logs a message.
 */
package com.google.android.gms.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdContainerViewTest {
    @Test
    public void centersItsOneChildAndFallsBackToTheMinimumSize() {
        // Being in the container's own package lets the test call the constructor directly.
        AdContainerView container = new AdContainerView(RuntimeEnvironment.getApplication());
        View child = new View(container.getContext());
        container.addView(child, new ViewGroup.LayoutParams(300, 50));
        container.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 320, 100);
        // (320 - 300) / 2 = 10 across and (100 - 50) / 2 = 25 down.
        assertEquals(10, child.getLeft());
        assertEquals(25, child.getTop());
        assertEquals(300, child.getWidth());

        child.setVisibility(View.GONE);
        container.setMinimumWidth(40);
        container.setMinimumHeight(20);
        // With its only child gone and no size imposed, the container measures to the 40 by 20
        // minimum.
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(40, container.getMeasuredWidth());
        assertEquals(20, container.getMeasuredHeight());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "Unable to retrieve ad size.".equals(log.msg)));
    }
}
