/*
 * Binds the activity_statusbar layout to typed fields: its root LinearLayout, a LinearLayout
 * content area and a TextView. Both inflate overloads inflate the layout and hand the root to
 * bind. bind looks up each required child by id and builds the binding only when all are present;
 * otherwise it throws, naming the first missing id.
 */
package com.torronex.hybridmobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torronex.hybridmobilelib.R;

public final class ActivityStatusbarBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the view it is given, so a root that is not a
   * LinearLayout fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llStatusbarContent;

  @NonNull
  public final TextView tvStatusbarHeight;

  private ActivityStatusbarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llStatusbarContent, @NonNull TextView tvStatusbarHeight) {
    this.rootView = rootView;
    this.llStatusbarContent = llStatusbarContent;
    this.tvStatusbarHeight = tvStatusbarHeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatusbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root gets matching layout params; attaching
   * happens below, so parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ActivityStatusbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_statusbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatusbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.ll_statusbar_content;
      LinearLayout llStatusbarContent = ViewBindings.findChildViewById(rootView, id);
      if (llStatusbarContent == null) {
        break missingId;
      }

      id = R.id.tv_statusbar_height;
      TextView tvStatusbarHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusbarHeight == null) {
        break missingId;
      }

      return new ActivityStatusbarBinding((LinearLayout) rootView, llStatusbarContent,
          tvStatusbarHeight);
    }
    // Example: if ll_statusbar_content is found but tv_statusbar_height is not, id still holds
    // R.id.tv_statusbar_height, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
