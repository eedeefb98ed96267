/*
 * Wraps a Dialog that ignores outside touches and shows a recording animation frame, the elapsed
 * time, and a complete button wired to the caller's click listener. Callers show it, feed volume
 * readings to setVoice and time strings to setTime while recording, then dismiss it. Dismissal
 * drops the dialog, so a new RecordDialog is needed to show it again.
 */
package com.bi.mobile.plugins.record;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bi.mobile.utils.StringUtils;
import com.torronex.hybridmobilelib.R;

/**
 * 录音弹窗
 */

public class RecordDialog {
    private Dialog mRecordDialog;
    private ImageView dialogImg;
    private boolean isLimitTime;
    private TextView tvCurrentTime;

    /**
     * The dialog, its views and the button listener are set up once here; the first animation
     * frame stays until setVoice changes it.
     */
    public RecordDialog(Context context, View.OnClickListener onClickListener){
        if(mRecordDialog == null){
            mRecordDialog = new Dialog(context, R.style.dialog);
            mRecordDialog.setContentView(R.layout.dialog_record);
            dialogImg = mRecordDialog.findViewById(R.id.record_dialog_img);
            dialogImg.setImageResource(R.drawable.record_animate_01);
            Button btnRecordComplete = mRecordDialog.findViewById(R.id.btn_record_complete);
            btnRecordComplete.setOnClickListener(onClickListener);
            tvCurrentTime = mRecordDialog.findViewById(R.id.tv_record_limit);
            mRecordDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 显示录音对话框
     */
    public void showRecordVoice(boolean isLimit){
        isLimitTime = isLimit;
        // The time label is made visible each time the dialog is shown.
        tvCurrentTime.setVisibility(View.VISIBLE);
        mRecordDialog.show();
    }

    /**
     * 关闭录音对话框
     */
    public void dismissRecordVoice(){
        // Dismisses only a dialog that is showing; clearing the fields afterwards turns later
        // setVoice calls into no-ops.
        if(mRecordDialog != null && mRecordDialog.isShowing()){
            mRecordDialog.dismiss();
        }
        dialogImg = null;
        mRecordDialog = null;
    }

    /**
     * 设置音量变化图标
     * @param db
     */
    public void setVoice(double db){
        if (mRecordDialog != null) {

            // Picks one of fourteen frames by volume band, e.g. 1500 falls between 1400 and 1600
            // and shows frame 05, and anything below 600 shows frame 01. A value exactly on a
            // boundary, such as 1000, matches no branch and leaves the current frame.
            if (db < 600) {
                dialogImg.setImageResource(R.drawable.record_animate_01);
            } else if (db > 600 && db < 1000) {
                dialogImg.setImageResource(R.drawable.record_animate_02);
            } else if (db > 1000 && db < 1200) {
                dialogImg.setImageResource(R.drawable.record_animate_03);
            } else if (db > 1200 && db < 1400) {
                dialogImg.setImageResource(R.drawable.record_animate_04);
            } else if (db > 1400 && db < 1600) {
                dialogImg.setImageResource(R.drawable.record_animate_05);
            } else if (db > 1600 && db < 1800) {
                dialogImg.setImageResource(R.drawable.record_animate_06);
            } else if (db > 1800 && db < 2000) {
                dialogImg.setImageResource(R.drawable.record_animate_07);
            } else if (db > 2000 && db < 3000) {
                dialogImg.setImageResource(R.drawable.record_animate_08);
            } else if (db > 3000 && db < 4000) {
                dialogImg.setImageResource(R.drawable.record_animate_09);
            } else if (db > 4000 && db < 6000) {
                dialogImg.setImageResource(R.drawable.record_animate_10);
            } else if (db > 6000 && db < 8000) {
                dialogImg.setImageResource(R.drawable.record_animate_11);
            } else if (db > 8000 && db < 10000) {
                dialogImg.setImageResource(R.drawable.record_animate_12);
            } else if (db > 10000 && db < 12000) {
                dialogImg.setImageResource(R.drawable.record_animate_13);
            } else if (db > 12000) {
                dialogImg.setImageResource(R.drawable.record_animate_14);
            }
        }
    }

    /**
     * 设置当前录音时间
     * @param currentTime
     */
    public void setTime(String currentTime){
        // Blank strings are ignored, so the label keeps its last time; this still updates after
        // dismissRecordVoice because tvCurrentTime is not cleared there.
        if(tvCurrentTime != null && StringUtils.isNotBlank(currentTime)){
            tvCurrentTime.setText(currentTime);
        }
    }
}
