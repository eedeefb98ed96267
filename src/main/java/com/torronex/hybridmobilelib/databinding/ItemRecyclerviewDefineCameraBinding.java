/*
 * Binds the item_recyclerview_define_camera layout, whose root is a SquareRelativeLayout, to a
 * holder exposing a square image, the root again as srlItem, and a text view. inflate creates the
 * views, and bind resolves the two child IDs while taking srlItem from the root. The root is used
 * directly because findChildViewById searches only the views below it.
 */
package com.torronex.hybridmobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torronex.hybridmobilelib.R;
import com.lcw.library.imagepicker.view.SquareImageView;
import com.lcw.library.imagepicker.view.SquareRelativeLayout;

public final class ItemRecyclerviewDefineCameraBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final SquareImageView ivItemImage;

  @NonNull
  public final SquareRelativeLayout srlItem;

  @NonNull
  public final TextView tvCameraOption;

  private ItemRecyclerviewDefineCameraBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull SquareImageView ivItemImage, @NonNull SquareRelativeLayout srlItem,
      @NonNull TextView tvCameraOption) {
    this.rootView = rootView;
    this.ivItemImage = ivItemImage;
    this.srlItem = srlItem;
    this.tvCameraOption = tvCameraOption;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerviewDefineCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerviewDefineCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind gets the SquareRelativeLayout itself; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_recyclerview_define_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerviewDefineCameraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_item_image;
      // The assignment casts to SquareImageView, so a different view class under this ID throws
      // ClassCastException instead of the missing-ID error.
      SquareImageView ivItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImage == null) {
        break missingId;
      }

      // The root layout itself serves as the srl_item view
      SquareRelativeLayout srlItem = (SquareRelativeLayout) rootView;

      // srlItem and the root field end up as the same object. The cast above runs before this
      // lookup, so a wrong root type fails with ClassCastException ahead of any missing-ID report.
      id = R.id.tv_camera_option;
      TextView tvCameraOption = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraOption == null) {
        break missingId;
      }

      return new ItemRecyclerviewDefineCameraBinding((SquareRelativeLayout) rootView, ivItemImage,
          srlItem, tvCameraOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
