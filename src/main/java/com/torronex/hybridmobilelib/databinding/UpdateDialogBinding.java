/*
 * Inflates the update_dialog layout, or wraps one that is already inflated, and exposes its seven
 * required child views as final fields next to the root. Both inflate overloads end in bind. bind
 * looks up each child by ID and throws as soon as one is absent, so a returned binding never holds
 * a null view.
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

import com.torronex.hybridmobilelib.R;

/**
 * View binding for the update_dialog layout, whose root is a {@link RelativeLayout}.
 */
public final class UpdateDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView downcount;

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

  private UpdateDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView downcount,
      @NonNull LinearLayout textline, @NonNull Button updateDelay,
      @NonNull TextView updateDiscrap, @NonNull Button updateNow,
      @NonNull ProgressBar updatePrograssbar, @NonNull TextView updateTitle) {
    this.rootView = rootView;
    this.downcount = downcount;
    this.textline = textline;
    this.updateDelay = updateDelay;
    this.updateDiscrap = updateDiscrap;
    this.updateNow = updateNow;
    this.updatePrograssbar = updatePrograssbar;
    this.updateTitle = updateTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attach and adds the view by hand afterwards, so bind
    // receives the layout's own root, not the parent. parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateDialogBinding bind(@NonNull View rootView) {
    // id always holds the ID looked up most recently, so after a break it names the first missing
    // child.
    int id;
    // Each absent child breaks out of this labeled block to the error path below. Passing every
    // check reaches the return inside the block.
    missingId: {
      id = R.id.downcount;
      TextView downcount = ViewBindings.findChildViewById(rootView, id);
      if (downcount == null) {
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

      // The cast requires the layout's root to be a RelativeLayout; a root of any other type
      // throws ClassCastException here.
      return new UpdateDialogBinding((RelativeLayout) rootView, downcount, textline, updateDelay,
          updateDiscrap, updateNow, updatePrograssbar, updateTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported by its full resource name, e.g. a layout without update_now
    // fails naming that entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
