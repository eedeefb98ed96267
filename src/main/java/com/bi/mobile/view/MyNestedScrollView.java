/*
 * A NestedScrollView whose height can be capped. After setContext it measures at most half the
 * display height; until then maxHeight is 0 and it measures as a plain NestedScrollView.
 */
package com.bi.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * 高度不超过屏幕一半的滚动区
 */
public class MyNestedScrollView extends NestedScrollView {
    private int maxHeight;

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContext(Activity activity) {
        maxHeight = activity.getResources().getDisplayMetrics().heightPixels / 2;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // The parent's height spec is replaced, and AT_MOST lets short content shrink the
            // view. For example, on an 800-pixel-high display the cap is 400, and 250 pixels of
            // content stay 250 high.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
