/*
 * Wraps the dialog_splash_video layout: inflate turns the layout into views and hands the root to
 * bind, which requires a CustomVideoView with id view_video below the LinearLayout root and
 * returns both in one holder.
 */
package com.torronex.hybridmobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bi.mobile.view.CustomVideoView;
import com.torronex.hybridmobilelib.R;

public final class DialogSplashVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomVideoView viewVideo;

  private DialogSplashVideoBinding(@NonNull LinearLayout rootView,
      @NonNull CustomVideoView viewVideo) {
    this.rootView = rootView;
    this.viewVideo = viewVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSplashVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSplashVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the value passed to bind is the layout's own root rather
    // than the parent; attachment, if requested, follows explicitly.
    View root = inflater.inflate(R.layout.dialog_splash_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSplashVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_video;
      // The generic result is cast to CustomVideoView on assignment, so a view of another class
      // under this ID throws ClassCastException rather than reporting a missing ID.
      CustomVideoView viewVideo = ViewBindings.findChildViewById(rootView, id);
      if (viewVideo == null) {
        break missingId;
      }

      return new DialogSplashVideoBinding((LinearLayout) rootView, viewVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
