/*
 * Binds the activity_wxentry layout, which has no child views to look up, so the binding holds
 * only its root LinearLayout. The inflate overloads route through bind, which null-checks the root
 * and casts it.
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

public final class ActivityWxentryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityWxentryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWxentryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWxentryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the addView step, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_wxentry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWxentryBinding bind(@NonNull View rootView) {
    // With no children to find, this is the only check; a non-null root that is not a LinearLayout
    // fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityWxentryBinding((LinearLayout) rootView);
  }
}
