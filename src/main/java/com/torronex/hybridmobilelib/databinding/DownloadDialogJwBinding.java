/*
 * Binds the download_dialog_jw layout, a ConstraintLayout with a header image, close icon, update
 * texts, two buttons and a progress bar, to a typed holder. inflate produces the views and calls
 * bind, which resolves nine required child IDs in order. The binding is built only when all nine
 * are present; otherwise bind throws, naming the first ID not found.
 */
package com.torronex.hybridmobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torronex.hybridmobilelib.R;

public final class DownloadDialogJwBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView downcount;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivUpdateDialogHead;

  @NonNull
  public final Button updateDelay;

  @NonNull
  public final TextView updateDiscrap;

  @NonNull
  public final TextView updateHint;

  @NonNull
  public final Button updateNow;

  @NonNull
  public final ProgressBar updatePrograssbar;

  @NonNull
  public final TextView updateTitle;

  /**
   * Reachable only through bind, so each field refers to a view already located in the root's
   * subtree.
   */
  private DownloadDialogJwBinding(@NonNull ConstraintLayout rootView, @NonNull TextView downcount,
      @NonNull ImageView ivClose, @NonNull ImageView ivUpdateDialogHead,
      @NonNull Button updateDelay, @NonNull TextView updateDiscrap, @NonNull TextView updateHint,
      @NonNull Button updateNow, @NonNull ProgressBar updatePrograssbar,
      @NonNull TextView updateTitle) {
    this.rootView = rootView;
    this.downcount = downcount;
    this.ivClose = ivClose;
    this.ivUpdateDialogHead = ivUpdateDialogHead;
    this.updateDelay = updateDelay;
    this.updateDiscrap = updateDiscrap;
    this.updateHint = updateHint;
    this.updateNow = updateNow;
    this.updatePrograssbar = updatePrograssbar;
    this.updateTitle = updateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadDialogJwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadDialogJwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching means the returned view is the ConstraintLayout root that bind
    // casts; the parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.download_dialog_jw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadDialogJwBinding bind(@NonNull View rootView) {
    // The labeled block lets any failed lookup jump straight to the throw below with id still set
    // to the ID that failed.
    int id;
    missingId: {
      id = R.id.downcount;
      TextView downcount = ViewBindings.findChildViewById(rootView, id);
      if (downcount == null) {
        break missingId;
      }

      // Example: a layout that has downcount but not iv_close leaves this block with id set to
      // R.id.iv_close. The message then names iv_close, and iv_update_dialog_head onward are never
      // searched.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_update_dialog_head;
      ImageView ivUpdateDialogHead = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdateDialogHead == null) {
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

      id = R.id.update_hint;
      TextView updateHint = ViewBindings.findChildViewById(rootView, id);
      if (updateHint == null) {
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

      // Every lookup has succeeded at this point; casting the root to ConstraintLayout is the last
      // check and throws ClassCastException for a different root type.
      return new DownloadDialogJwBinding((ConstraintLayout) rootView, downcount, ivClose,
          ivUpdateDialogHead, updateDelay, updateDiscrap, updateHint, updateNow, updatePrograssbar,
          updateTitle);
    }
    // The resource name is looked up only on this failure path; an ID unknown to these resources
    // makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
