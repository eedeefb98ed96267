/*
 * Fixed colours for the signature pad: a theme tint and the black pen ink that PaintView uses.
 */
package com.bi.mobile.signature;

import android.graphics.Color;

/**
 * 签名板的画笔配置
 */
public class PenConfig {
    /**
     * 主题色（按钮图标的着色）
     */
    public static final int THEME_COLOR = Color.parseColor("#0D75E1");
    public static final int PAINT_COLOR = Color.BLACK;
}
