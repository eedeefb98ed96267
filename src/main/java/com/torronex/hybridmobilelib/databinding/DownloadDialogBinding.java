/*
 * Binds the download_dialog layout, a RelativeLayout holding update texts, two buttons, two
 * progress bars, a scroll view and separators, to one holder object. inflate creates the views and
 * passes the root to bind. bind looks up each required ID in a fixed order and either returns a
 * fully populated binding or throws on the first absent one. Every public field is final and
 * non-null once construction succeeds, so callers need no null checks on them.
 */
package com.torronex.hybridmobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bi.mobile.view.MyNestedScrollView;
import com.torronex.hybridmobilelib.R;

public final class DownloadDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView downcount;

  @NonNull
  public final LinearLayout llButton;

  @NonNull
  public final ProgressBar loadingPrograssbar;

  @NonNull
  public final MyNestedScrollView nv;

  @NonNull
  public final LinearLayout textline;

  @NonNull
  public final Button updateDelay;

  @NonNull
  public final TextView updateDiscrap;

  @NonNull
  public final Button updateNow;

  @NonNull
  public final ProgressBar updatePrograssbar;

  @NonNull
  public final TextView updateTitle;

  @NonNull
  public final View viewBottomSeparate;

  @NonNull
  public final View viewUpdateSeparate;

  /**
   * Private so that instances come only from bind, which ensures each argument was found.
   */
  private DownloadDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView downcount,
      @NonNull LinearLayout llButton, @NonNull ProgressBar loadingPrograssbar,
      @NonNull MyNestedScrollView nv, @NonNull LinearLayout textline, @NonNull Button updateDelay,
      @NonNull TextView updateDiscrap, @NonNull Button updateNow,
      @NonNull ProgressBar updatePrograssbar, @NonNull TextView updateTitle,
      @NonNull View viewBottomSeparate, @NonNull View viewUpdateSeparate) {
    this.rootView = rootView;
    this.downcount = downcount;
    this.llButton = llButton;
    this.loadingPrograssbar = loadingPrograssbar;
    this.nv = nv;
    this.textline = textline;
    this.updateDelay = updateDelay;
    this.updateDiscrap = updateDiscrap;
    this.updateNow = updateNow;
    this.updatePrograssbar = updatePrograssbar;
    this.updateTitle = updateTitle;
    this.viewBottomSeparate = viewBottomSeparate;
    this.viewUpdateSeparate = viewUpdateSeparate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater still reads layout params from parent but returns the
    // inflated RelativeLayout itself; attaching through inflate would return the parent instead.
    View root = inflater.inflate(R.layout.download_dialog, parent, false);
    // When true, parent must be non-null or addView throws NullPointerException; the
    // single-argument inflate always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadDialogBinding bind(@NonNull View rootView) {
    // id always holds the last ID looked up, so after a break it identifies the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.downcount;
      TextView downcount = ViewBindings.findChildViewById(rootView, id);
      if (downcount == null) {
        break missingId;
      }

      // Lookups stop at the first failure. If ll_button is absent, id is R.id.ll_button when the
      // block is left, the remaining ten IDs are never searched, and the exception names
      // ll_button.
      id = R.id.ll_button;
      LinearLayout llButton = ViewBindings.findChildViewById(rootView, id);
      if (llButton == null) {
        break missingId;
      }

      id = R.id.loading_prograssbar;
      ProgressBar loadingPrograssbar = ViewBindings.findChildViewById(rootView, id);
      if (loadingPrograssbar == null) {
        break missingId;
      }

      id = R.id.nv;
      // The assignment casts the found view to MyNestedScrollView, so a view of a different class
      // under this ID throws ClassCastException here rather than reporting a missing ID.
      MyNestedScrollView nv = ViewBindings.findChildViewById(rootView, id);
      if (nv == null) {
        break missingId;
      }

      id = R.id.textline;
      LinearLayout textline = ViewBindings.findChildViewById(rootView, id);
      if (textline == null) {
        break missingId;
      }

      id = R.id.update_delay;
      Button updateDelay = ViewBindings.findChildViewById(rootView, id);
      if (updateDelay == null) {
        break missingId;
      }

      id = R.id.update_discrap;
      TextView updateDiscrap = ViewBindings.findChildViewById(rootView, id);
      if (updateDiscrap == null) {
        break missingId;
      }

      id = R.id.update_now;
      Button updateNow = ViewBindings.findChildViewById(rootView, id);
      if (updateNow == null) {
        break missingId;
      }

      id = R.id.update_prograssbar;
      ProgressBar updatePrograssbar = ViewBindings.findChildViewById(rootView, id);
      if (updatePrograssbar == null) {
        break missingId;
      }

      id = R.id.update_title;
      TextView updateTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateTitle == null) {
        break missingId;
      }

      id = R.id.view_bottom_separate;
      View viewBottomSeparate = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomSeparate == null) {
        break missingId;
      }

      id = R.id.view_update_separate;
      View viewUpdateSeparate = ViewBindings.findChildViewById(rootView, id);
      if (viewUpdateSeparate == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if the layout's top element
      // is another type, even though every child was found.
      return new DownloadDialogBinding((RelativeLayout) rootView, downcount, llButton,
          loadingPrograssbar, nv, textline, updateDelay, updateDiscrap, updateNow, updatePrograssbar,
          updateTitle, viewBottomSeparate, viewUpdateSeparate);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message. It
    // throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
