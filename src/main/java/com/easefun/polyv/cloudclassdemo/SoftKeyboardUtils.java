/*
 * Keeps one content view's height equal to the bottom edge of the window's visible area. The view
 * shrinks when a soft keyboard covers the lower screen and grows back when the keyboard hides.
 * softKeyboardInit attaches a global-layout listener that recomputes that edge on each layout pass
 * and resizes the view only when the edge has moved.
 */
package com.easefun.polyv.cloudclassdemo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘弹出时，将内容View的高度调整为窗口可见区域的底部位置。
 */

public class SoftKeyboardUtils {
  private View mChildOfContent;
  /**
   * This is the last height applied. It starts at 0, so the first layout pass with a non-zero
   * visible bottom always resizes the view.
   */
  private int usableHeightPrevious;
  private ViewGroup.LayoutParams frameLayoutParams;

  public static void softKeyboardInit(View content) {
    // The instance stays reachable only through the listener it registers; a null view registers
    // nothing.
    new SoftKeyboardUtils(content);
  }

  private SoftKeyboardUtils(View content) {
    if (content != null) {
      mChildOfContent = content;
      mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
          possiblyResizeChildOfContent();
        }
      });
      frameLayoutParams = mChildOfContent.getLayoutParams();
    }
  }

  private void possiblyResizeChildOfContent() {
    int usableHeightNow = computeUsableHeight();
    if (usableHeightNow != usableHeightPrevious) {
      frameLayoutParams.height = usableHeightNow;
      mChildOfContent.requestLayout();
      usableHeightPrevious = usableHeightNow;
    }
  }

  private int computeUsableHeight() {
    Rect r = new Rect();
    mChildOfContent.getWindowVisibleDisplayFrame(r);
    return r.bottom;
  }

  //关闭退出键盘
  public static void closeSoftKeyboard(Activity context) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }
}
