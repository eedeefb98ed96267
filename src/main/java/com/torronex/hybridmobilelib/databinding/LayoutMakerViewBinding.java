/*
 * Holds the LinearLayout root of layout_maker_view and its two TextViews, makerTime and
 * makerTitle. inflate builds the view tree and hands it to bind. bind looks up each child by id in
 * a fixed order and either returns a fully populated binding or throws, naming the first id it
 * could not find.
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

public final class LayoutMakerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView makerTime;

  @NonNull
  public final TextView makerTitle;

  private LayoutMakerViewBinding(@NonNull LinearLayout rootView, @NonNull TextView makerTime,
      @NonNull TextView makerTitle) {
    this.rootView = rootView;
    this.makerTime = makerTime;
    this.makerTitle = makerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMakerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMakerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Attaching is a separate step, so bind always receives
    // the layout's own root.
    View root = inflater.inflate(R.layout.layout_maker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMakerViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.maker_time;
      TextView makerTime = ViewBindings.findChildViewById(rootView, id);
      if (makerTime == null) {
        break missingId;
      }

      id = R.id.maker_title;
      TextView makerTitle = ViewBindings.findChildViewById(rootView, id);
      if (makerTitle == null) {
        break missingId;
      }

      return new LayoutMakerViewBinding((LinearLayout) rootView, makerTime, makerTitle);
    }
    // getResourceName gives the full resource name, so a missing maker_title ends the message with
    // id/maker_title. maker_time is checked first, so if both are absent only maker_time is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
