/*
 * Binds the dialog_record layout to its root LinearLayout, a Button, an ImageView and a TextView.
 * The inflate overloads hand the root to bind, which finds the three children by id in order. It
 * returns a binding only when all exist and throws for the first absent one.
 */
package com.torronex.hybridmobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torronex.hybridmobilelib.R;

public final class DialogRecordBinding implements ViewBinding {
  /**
   * Root of the layout, cast to LinearLayout in bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRecordComplete;

  @NonNull
  public final ImageView recordDialogImg;

  @NonNull
  public final TextView tvRecordLimit;

  private DialogRecordBinding(@NonNull LinearLayout rootView, @NonNull Button btnRecordComplete,
      @NonNull ImageView recordDialogImg, @NonNull TextView tvRecordLimit) {
    this.rootView = rootView;
    this.btnRecordComplete = btnRecordComplete;
    this.recordDialogImg = recordDialogImg;
    this.tvRecordLimit = tvRecordLimit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Lookups go btn_record_complete, record_dialog_img, tv_record_limit. id is set before each
      // one, so a break leaves it on the failing id.
      id = R.id.btn_record_complete;
      Button btnRecordComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordComplete == null) {
        break missingId;
      }

      id = R.id.record_dialog_img;
      ImageView recordDialogImg = ViewBindings.findChildViewById(rootView, id);
      if (recordDialogImg == null) {
        break missingId;
      }

      id = R.id.tv_record_limit;
      TextView tvRecordLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordLimit == null) {
        break missingId;
      }

      return new DialogRecordBinding((LinearLayout) rootView, btnRecordComplete, recordDialogImg,
          tvRecordLimit);
    }
    // Example: if only tv_record_limit is missing, the first two lookups succeed and the message
    // carries the resource name of tv_record_limit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
