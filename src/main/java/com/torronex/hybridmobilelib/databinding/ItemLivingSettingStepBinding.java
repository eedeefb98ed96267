/*
 * Binds the item_living_setting_step layout, a ConstraintLayout holding one ImageView and one
 * TextView, to a holder. inflate creates the views, and bind locates both children, then returns
 * them with the root or throws naming the first one missing.
 */
package com.torronex.hybridmobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torronex.hybridmobilelib.R;

public final class ItemLivingSettingStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLivingSettingStep;

  @NonNull
  public final TextView tvLivingSettingStep;

  private ItemLivingSettingStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLivingSettingStep, @NonNull TextView tvLivingSettingStep) {
    this.rootView = rootView;
    this.ivLivingSettingStep = ivLivingSettingStep;
    this.tvLivingSettingStep = tvLivingSettingStep;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLivingSettingStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLivingSettingStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the ConstraintLayout root; with a parent but
    // attachToParent false, the parent supplies layout params only and attachment is left to the
    // caller.
    View root = inflater.inflate(R.layout.item_living_setting_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLivingSettingStepBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is looked up before the text, so when both are missing the exception reports
      // iv_living_setting_step.
      id = R.id.iv_living_setting_step;
      ImageView ivLivingSettingStep = ViewBindings.findChildViewById(rootView, id);
      if (ivLivingSettingStep == null) {
        break missingId;
      }

      id = R.id.tv_living_setting_step;
      TextView tvLivingSettingStep = ViewBindings.findChildViewById(rootView, id);
      if (tvLivingSettingStep == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException for any other root type,
      // after both child lookups have already passed.
      return new ItemLivingSettingStepBinding((ConstraintLayout) rootView, ivLivingSettingStep,
          tvLivingSettingStep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
