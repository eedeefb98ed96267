/*
 * Binds sign_pop_write: a LinearLayout root and ten child views, among them an HVScrollView, a
 * PaintView, a settings LinearLayout, four ImageViews and two TextViews. inflate builds the tree
 * and passes it to bind, which looks up all ten ids one by one. The binding is constructed only
 * after every lookup has succeeded. The first missing id ends the search and is reported by
 * resource name in a NullPointerException, so no partial binding is ever returned.
 */
package com.torronex.hybridmobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bi.mobile.signature.HVScrollView;
import com.bi.mobile.signature.PaintView;
import com.torronex.hybridmobilelib.R;

public final class SignPopWriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final HVScrollView scrollView;

  @NonNull
  public final LinearLayout setting;

  @NonNull
  public final ImageView signBtnClear;

  @NonNull
  public final ImageView signBtnPen;

  @NonNull
  public final ImageView signBtnRedo;

  @NonNull
  public final ImageView signBtnUndo;

  @NonNull
  public final TextView signCancel;

  @NonNull
  public final PaintView signPaintView;

  @NonNull
  public final TextView signSave;

  /**
   * The constructor is private, so instances come only from bind, which passes in every argument
   * as a found, non-null view.
   */
  private SignPopWriteBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull HVScrollView scrollView, @NonNull LinearLayout setting,
      @NonNull ImageView signBtnClear, @NonNull ImageView signBtnPen, @NonNull ImageView signBtnRedo,
      @NonNull ImageView signBtnUndo, @NonNull TextView signCancel,
      @NonNull PaintView signPaintView, @NonNull TextView signSave) {
    this.rootView = rootView;
    this.divider = divider;
    this.scrollView = scrollView;
    this.setting = setting;
    this.signBtnClear = signBtnClear;
    this.signBtnPen = signBtnPen;
    this.signBtnRedo = signBtnRedo;
    this.signBtnUndo = signBtnUndo;
    this.signCancel = signCancel;
    this.signPaintView = signPaintView;
    this.signSave = signSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignPopWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignPopWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only. The root is added by addView below when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.sign_pop_write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignPopWriteBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in the same order as the fields: divider, scrollView, setting, the four
      // sign_btn ids, sign_cancel, sign_paint_view and sign_save.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // findChildViewById's result is cast to the local variable's type. A view with this id of an
      // unrelated class would therefore fail with ClassCastException rather than come back as
      // null.
      HVScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.setting;
      LinearLayout setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.sign_btn_clear;
      ImageView signBtnClear = ViewBindings.findChildViewById(rootView, id);
      if (signBtnClear == null) {
        break missingId;
      }

      id = R.id.sign_btn_pen;
      ImageView signBtnPen = ViewBindings.findChildViewById(rootView, id);
      if (signBtnPen == null) {
        break missingId;
      }

      id = R.id.sign_btn_redo;
      ImageView signBtnRedo = ViewBindings.findChildViewById(rootView, id);
      if (signBtnRedo == null) {
        break missingId;
      }

      id = R.id.sign_btn_undo;
      ImageView signBtnUndo = ViewBindings.findChildViewById(rootView, id);
      if (signBtnUndo == null) {
        break missingId;
      }

      id = R.id.sign_cancel;
      TextView signCancel = ViewBindings.findChildViewById(rootView, id);
      if (signCancel == null) {
        break missingId;
      }

      id = R.id.sign_paint_view;
      // The PaintView is searched for only among rootView's descendants. If it is not there,
      // binding fails here with sign_paint_view in the message.
      PaintView signPaintView = ViewBindings.findChildViewById(rootView, id);
      if (signPaintView == null) {
        break missingId;
      }

      id = R.id.sign_save;
      TextView signSave = ViewBindings.findChildViewById(rootView, id);
      if (signSave == null) {
        break missingId;
      }

      return new SignPopWriteBinding((LinearLayout) rootView, divider, scrollView, setting,
          signBtnClear, signBtnPen, signBtnRedo, signBtnUndo, signCancel, signPaintView, signSave);
    }
    // For example, if only sign_save is absent, nine lookups succeed and the message ends with
    // id/sign_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
