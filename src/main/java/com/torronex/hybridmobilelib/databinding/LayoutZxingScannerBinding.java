/*
 * Binds layout_zxing_scanner, whose views are inflated directly into a caller-supplied parent
 * rather than under a root of their own. The parent therefore becomes the binding's root. bind
 * searches it for the back Button, the BarcodeView surface, the status TextView and the
 * CustomViewFinderView. There is no parent-less inflate, and the root stays a plain View with no
 * cast.
 */
package com.torronex.hybridmobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torronex.hybridmobilelib.R;
import com.journeyapps.barcodescanner.BarcodeView;

import org.apache.cordova.barcodescanner.CustomViewFinderView;

public final class LayoutZxingScannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final BarcodeView zxingBarcodeSurface;

  @NonNull
  public final TextView zxingStatusView;

  @NonNull
  public final CustomViewFinderView zxingViewfinderView;

  private LayoutZxingScannerBinding(@NonNull View rootView, @NonNull Button btnBack,
      @NonNull BarcodeView zxingBarcodeSurface, @NonNull TextView zxingStatusView,
      @NonNull CustomViewFinderView zxingViewfinderView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.zxingBarcodeSurface = zxingBarcodeSurface;
    this.zxingStatusView = zxingStatusView;
    this.zxingViewfinderView = zxingViewfinderView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutZxingScannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views are attached into it, and bind searches that
    // same parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the inflated views become parent's
    // descendants and bind(parent) can find them by id.
    inflater.inflate(R.layout.layout_zxing_scanner, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutZxingScannerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.zxing_barcode_surface;
      BarcodeView zxingBarcodeSurface = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeSurface == null) {
        break missingId;
      }

      id = R.id.zxing_status_view;
      TextView zxingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (zxingStatusView == null) {
        break missingId;
      }

      id = R.id.zxing_viewfinder_view;
      CustomViewFinderView zxingViewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (zxingViewfinderView == null) {
        break missingId;
      }

      // rootView is kept uncast, so any View whose descendants carry all four ids can be bound.
      return new LayoutZxingScannerBinding(rootView, btnBack, zxingBarcodeSurface, zxingStatusView,
          zxingViewfinderView);
    }
    // If btn_back is missing, the search stops at once and the message names btn_back, even when
    // later ids are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
