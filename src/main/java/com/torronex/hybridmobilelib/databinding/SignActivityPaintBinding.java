/*
 * Wraps the LinearLayout root of sign_activity_paint, which needs no child lookups. Both inflate
 * overloads end in bind, which rejects null and casts.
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

public final class SignActivityPaintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SignActivityPaintBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignActivityPaintBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent-less form inflates with no container, so the root is neither attached nor given
    // layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignActivityPaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sign_activity_paint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignActivityPaintBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check keeps getRoot from ever returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SignActivityPaintBinding((LinearLayout) rootView);
  }
}
