/*
 * Binds the capture layout, keeping only its root LinearLayout since no child views are looked up.
 * The inflate overloads pass the root to bind, which null-checks it and casts it.
 */
package com.torronex.hybridmobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torronex.hybridmobilelib.R;

public final class CaptureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CaptureBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent and attaching from the addView below, which needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaptureBinding bind(@NonNull View rootView) {
    // The null check throws with the message rootView before the cast below is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CaptureBinding((LinearLayout) rootView);
  }
}
