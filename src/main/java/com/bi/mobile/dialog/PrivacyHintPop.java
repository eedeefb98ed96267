/*
 * Shows the privacy notice as a full-screen popup with a colored clickable span, plus cancel and
 * confirm buttons. The constructor builds the content once through init. show dims the host
 * activity's window to half opacity and centers the popup, and the dismiss listener sets full
 * opacity again. Each button dismisses the popup first and then calls the optional
 * OnBtnClickListener.
 */
package com.bi.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bi.mobile.app.BiConfigFeature;
import com.torronex.hybridmobilelib.R;

/**
 * 隐私政策提示弹窗
 */
public class PrivacyHintPop extends PopupWindow {
    /**
     * The host activity; its window is the one dimmed by setAlpha, and it also starts the link's
     * viewer.
     */
    private Activity activity;
    /**
     * May stay null, in which case the buttons only dismiss.
     */
    private OnBtnClickListener onBtnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public PrivacyHintPop(Activity context) {
        super(context);
        this.activity = context;
        init();
    }

    private void init() {
        View mView = LayoutInflater.from(activity).inflate(R.layout.layout_privacy_hint_pop, null);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Matching the parent in both directions makes the popup cover the whole screen, so taps
        // land on its content instead of the page below.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Undoes the dimming from show however the popup is closed, by button or otherwise.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1f);
            }
        });
        //设置可以获取焦点
        setFocusable(true);
        //设置点击弹窗外不隐藏自身
        setOutsideTouchable(false);
        //设置弹窗内可点击
        setBackgroundDrawable(new BitmapDrawable());

        TextView tvMessage = mView.findViewById(R.id.tv_message);
        Button btnCancel = mView.findViewById(R.id.btn_cancel);
        Button btnConfirm = mView.findViewById(R.id.btn_confirm);

        String firstStr = activity.getString(R.string.privacy_content);
        String secondStr = activity.getString(R.string.privacy_content1); //点击事件文字内容1
        String thirdStr = activity.getString(R.string.privacy_content2); //点击事件文字内容2

        // Only firstStr is put in the text; the other two strings are used only for their lengths.
        SpannableStringBuilder builder = new SpannableStringBuilder();    //布局只能有一个textview  需要都在tip的字符串内容
        builder.append(firstStr);
        //privacy_policy
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                openWebView(activity, BiConfigFeature.PRIVACY_PRIVACY_URL, "隐私政策");
            }
        }, secondStr.length(), thirdStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置可点击文字的颜色
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0D75E1")), secondStr.length(),
                thirdStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMessage.setText(builder);
        //一定要设置 ，否则点击事件不起效果 并且点击就会使整个布局失去焦点
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before the callback runs, so the window's opacity is
                // already back when the listener acts.
                dismiss();
                if (onBtnClickListener != null) {
                    onBtnClickListener.onCancel();
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onBtnClickListener != null) {
                    onBtnClickListener.onConfirm();
                }
            }
        });
    }

    /**
     * Sends an ACTION_VIEW intent so the URL opens in whatever app handles it. startActivity
     * throws ActivityNotFoundException if no app does.
     */
    private void openWebView(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    public void show(View v) {
        // Dims the activity window before the popup appears; the dismiss listener reverses this.
        setAlpha(0.5f);
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void setAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not of the popup.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Either method runs only after the popup has been dismissed.
     */
    public interface OnBtnClickListener {
        void onCancel();
        void onConfirm();
    }

}
