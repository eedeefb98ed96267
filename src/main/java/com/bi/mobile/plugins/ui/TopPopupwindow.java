/*
 * Shows a full-width message banner at the top of an activity window that hides itself after a set
 * number of seconds, or when the user swipes up on the text. The constructor inflates the layout
 * and attaches the swipe listener, and initPop sets the text, colours and duration. showAsDropDown
 * builds the PopupWindow on first use, shows it, and posts a delayed message that mHandler turns
 * into dismiss. dismiss uses the popup built by showAsDropDown, so it belongs after a show.
 */
package com.bi.mobile.plugins.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torronex.hybridmobilelib.R;

/**
 * 顶部弹出提示
 */
public class TopPopupwindow {
    private Activity mContext;
    private View content;
    private PopupWindow mPopupWindow;
    private int animationStyle;
    /**
     * Touch-down position and last move position on the text, compared when the finger lifts.
     */
    private float mPosX, mPosY, mCurPosX, mCurPosY;
    private TextView messageView;
    /**
     * Seconds the banner stays visible; 3 unless initPop gets a positive value.
     */
    private int time = 3;

    /**
     * 默认动画样式
     */
    private static final int DEFAULT_ANIM_STYLE = R.style.TRM_ANIM_STYLE;

    public TopPopupwindow(Activity context) {
        this.mContext = context;
        init();
    }

    private void init() {
        content = View.inflate(mContext, R.layout.popupwindow_top, null);
        messageView= content.findViewById(R.id.text_tv);
        messageView.setSelected(true);
        setGestureListener();
    }

    /**
     * ** 设置TextView的手势监听 **
     */
    private void setGestureListener() {
        messageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A swipe counts only past 25 pixels: down at y=100 and last move at y=60
                        // gives -40, so the banner is dismissed, while a downward swipe does
                        // nothing.
                        if (mCurPosY - mPosY > 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {
                            //向下滑动
                        } else if (mCurPosY - mPosY < 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {
                            //向上滑动
                            dismiss();
                        }
                        break;
                }
                // Returning true consumes the touch, which is what makes the later MOVE and UP
                // events reach this listener after DOWN.
                return true;
            }

        });
    }

    private PopupWindow getPopupWindow() {
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(content);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // Values of zero or below fall back to the default animation style.
        if (animationStyle <= 0)
            mPopupWindow.setAnimationStyle(DEFAULT_ANIM_STYLE);
        else
            mPopupWindow.setAnimationStyle(animationStyle);

        // Not focusable and not outside-touchable, so the banner does not take focus and touches
        // outside it go to the activity beneath.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        return mPopupWindow;
    }

    public TopPopupwindow showAsDropDown(View anchor) {

        if (null == mPopupWindow) {
            getPopupWindow();
        }
        // Skipping a banner that is already showing also keeps a second auto-dismiss message from
        // being queued.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);
            // Message 1 is delivered after time * 1000 ms, for example 5000 ms when time is 5.
            mHandler.sendEmptyMessageDelayed(1, time * 1000);
        }
        return this;
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that creates this object.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dismiss();
            }
        }
    };

    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * A null text is shown as the word null through string concatenation, and Color.parseColor
     * throws IllegalArgumentException for a colour string it cannot parse. Null or empty colours
     * keep the layout's own colours, and a second value of zero or below keeps the current
     * duration.
     */
    public void initPop(String text, String backgroundColor, String textColor, int second) {
        messageView.setText("" + text);
        if (backgroundColor != null && !backgroundColor.equals("")) {
            messageView.setBackgroundColor(Color.parseColor(backgroundColor));
        }
        if (textColor != null && !textColor.equals("")) {
            messageView.setTextColor(Color.parseColor(textColor));
        }
        if (second > 0) {
            time = second;
        }
    }
}
