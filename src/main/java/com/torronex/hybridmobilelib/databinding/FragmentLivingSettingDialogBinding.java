/*
 * Binds the fragment_living_setting_dialog layout, a LinearLayout with two text views, confirm and
 * cancel buttons and a horizontal divider, to a typed holder. inflate builds the views, bind finds
 * the five required children in a fixed order, and the private constructor stores them. Every
 * field is therefore non-null once an instance exists.
 */
package com.torronex.hybridmobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torronex.hybridmobilelib.R;

public final class FragmentLivingSettingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView tvLivingSettingDetails;

  @NonNull
  public final TextView tvLivingSettingNotification;

  @NonNull
  public final View viewDividerHorizontal;

  private FragmentLivingSettingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnConfirm,
      @NonNull TextView tvLivingSettingDetails,
      @NonNull TextView tvLivingSettingNotification, @NonNull View viewDividerHorizontal) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.tvLivingSettingDetails = tvLivingSettingDetails;
    this.tvLivingSettingNotification = tvLivingSettingNotification;
    this.viewDividerHorizontal = viewDividerHorizontal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLivingSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLivingSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the inflater returns the LinearLayout root itself,
    // which is what both bind and the later addView need.
    View root = inflater.inflate(R.layout.fragment_living_setting_dialog, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLivingSettingDialogBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block, skipping the return, and reaches the throw with id
    // set to the ID that was not found.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // Example: if btn_confirm is missing, the break leaves id equal to R.id.btn_confirm, the
      // three later lookups never run, and the exception names btn_confirm.
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.tv_living_setting_details;
      TextView tvLivingSettingDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvLivingSettingDetails == null) {
        break missingId;
      }

      id = R.id.tv_living_setting_notification;
      TextView tvLivingSettingNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvLivingSettingNotification == null) {
        break missingId;
      }

      id = R.id.view_divider_horizontal;
      // Typed as plain View, so any view class under this ID is accepted; only its absence fails.
      View viewDividerHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerHorizontal == null) {
        break missingId;
      }

      return new FragmentLivingSettingDialogBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          tvLivingSettingDetails, tvLivingSettingNotification, viewDividerHorizontal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
