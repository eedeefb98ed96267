/*
 * Frame layout whose first child may be larger than the layout in both directions. Multi-finger
 * drags scroll that child, while single-finger touches go through to it. Children are measured
 * without limits. onInterceptTouchEvent takes over the touch stream once more than one pointer is
 * down, onTouchEvent turns moves into scrollBy, and scrollTo clamps the offset to the child's
 * size.
 */
package com.bi.mobile.signature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可横向和纵向滚动的容器（签名板大于屏幕时拖动查看）；多指拖动时滚动，单指交给子视图书写
 */
public class HVScrollView extends FrameLayout {
    private float lastX;
    private float lastY;

    public HVScrollView(Context context) {
        super(context);
    }

    public HVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // UNSPECIFIED in both directions lets the child take its full size, for example a
        // 2000x1500 pad inside a 1080x1920 view.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Routes margin measuring through the same path, so child margins are ignored.
        measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true once a second finger is down takes the stream away from the child;
        // one-finger strokes stay with the child.
        return ev.getPointerCount() > 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                lastX = ev.getX();
                // Also resets on POINTER_DOWN, so adding a finger starts from the first pointer's
                // current position and does not jump.
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Scrolls opposite to finger motion: dragging right by 30 px changes the x offset
                // by -30.
                scrollBy((int) (lastX - ev.getX()), (int) (lastY - ev.getY()));
                lastX = ev.getX();
                lastY = ev.getY();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) {
            return;
        }
        // A child 2000 wide in a 1080 view gives maxX 920. A child narrower than the view gives 0,
        // which locks that axis.
        int maxX = Math.max(0, child.getWidth() - getWidth());
        int maxY = Math.max(0, child.getHeight() - getHeight());
        // Clamps each offset to between 0 and its maximum. scrollBy goes through scrollTo, so
        // drags are bounded too.
        super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
    }
}
