/*
 * Binds the aty_record layout to its root LinearLayout and five Button children. Both inflate
 * overloads end in bind, which looks up the buttons in a fixed order. It builds the binding only
 * when all five are present; otherwise it throws for the first missing id.
 */
package com.torronex.hybridmobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torronex.hybridmobilelib.R;

public final class AtyRecordBinding implements ViewBinding {
  /**
   * Returned as-is by getRoot; filled by casting the view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCheckTape;

  @NonNull
  public final Button btnPlaystart;

  @NonNull
  public final Button btnPlaystop;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final Button btnUploadRecord;

  private AtyRecordBinding(@NonNull LinearLayout rootView, @NonNull Button btnCheckTape,
      @NonNull Button btnPlaystart, @NonNull Button btnPlaystop, @NonNull Button btnStart,
      @NonNull Button btnUploadRecord) {
    this.rootView = rootView;
    this.btnCheckTape = btnCheckTape;
    this.btnPlaystart = btnPlaystart;
    this.btnPlaystop = btnPlaystop;
    this.btnStart = btnStart;
    this.btnUploadRecord = btnUploadRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtyRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtyRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView on request gives a single attach path;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.aty_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtyRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Order of checks: btn_check_tape, btn_playstart, btn_playstop, btn_start,
      // btn_upload_record. id is updated before each lookup, so it names the one being checked.
      id = R.id.btn_check_tape;
      Button btnCheckTape = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckTape == null) {
        break missingId;
      }

      id = R.id.btn_playstart;
      Button btnPlaystart = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaystart == null) {
        break missingId;
      }

      id = R.id.btn_playstop;
      Button btnPlaystop = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaystop == null) {
        break missingId;
      }

      id = R.id.btn_start;
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btn_upload_record;
      Button btnUploadRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadRecord == null) {
        break missingId;
      }

      return new AtyRecordBinding((LinearLayout) rootView, btnCheckTape, btnPlaystart, btnPlaystop,
          btnStart, btnUploadRecord);
    }
    // Example: a layout missing both btn_playstop and btn_upload_record breaks at btn_playstop
    // first, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
