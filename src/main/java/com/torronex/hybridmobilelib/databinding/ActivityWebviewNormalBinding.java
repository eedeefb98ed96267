/*
 * Binds the activity_webview_normal layout, whose root is a RelativeLayout, to fields for an
 * ImageView, a LinearLayout, a RelativeLayout title bar, a TextView and a WebView. Inflation
 * always goes through bind, which finds the five children by id in a set order. The binding is
 * built only when every lookup succeeds; the first failed lookup ends the search with an exception
 * naming that id.
 */
package com.torronex.hybridmobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torronex.hybridmobilelib.R;

public final class ActivityWebviewNormalBinding implements ViewBinding {
  /**
   * This root is a RelativeLayout rather than a LinearLayout, so bind casts to that type and
   * getRoot returns it as such.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llWebBack;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView wvWeb;

  private ActivityWebviewNormalBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llWebBack, @NonNull RelativeLayout rlTitleBar,
      @NonNull TextView tvTitle, @NonNull WebView wvWeb) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llWebBack = llWebBack;
    this.rlTitleBar = rlTitleBar;
    this.tvTitle = tvTitle;
    this.wvWeb = wvWeb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from it; the
    // addView below then attaches only when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_webview_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewNormalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_web_back;
      LinearLayout llWebBack = ViewBindings.findChildViewById(rootView, id);
      if (llWebBack == null) {
        break missingId;
      }

      id = R.id.rl_title_bar;
      RelativeLayout rlTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wv_web;
      WebView wvWeb = ViewBindings.findChildViewById(rootView, id);
      if (wvWeb == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null, which keeps the @NonNull fields
      // true.
      return new ActivityWebviewNormalBinding((RelativeLayout) rootView, ivBack, llWebBack,
          rlTitleBar, tvTitle, wvWeb);
    }
    // id holds whichever lookup failed first. For example, a layout that has the other four
    // children but lacks wv_web fails only at the last step, and the message gives the full
    // resource name of wv_web.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
