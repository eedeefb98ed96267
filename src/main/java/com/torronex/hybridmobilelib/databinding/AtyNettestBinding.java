/*
 * Binds the aty_nettest layout to typed references for its root LinearLayout and 21 Button
 * children. The inflate overloads inflate the layout and pass the root to bind, which looks up the
 * buttons one by one in a fixed order. Only when all 21 are found does it call the private
 * constructor; otherwise it throws, naming the first absent id. The fields are final and public,
 * so callers read the buttons directly after binding.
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

public final class AtyNettestBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the given view to LinearLayout, and getRoot returns
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each Button field below is set once by the constructor from a lookup in bind. None is ever
   * null, since bind throws before construction if any lookup fails.
   */
  @NonNull
  public final Button btnAllLine;

  @NonNull
  public final Button btnChecknet;

  @NonNull
  public final Button btnCopyasset;

  @NonNull
  public final Button btnCopydb;

  @NonNull
  public final Button btnCreatedb;

  @NonNull
  public final Button btnCreateolddb;

  @NonNull
  public final Button btnDeletedb;

  @NonNull
  public final Button btnDownUnzip;

  @NonNull
  public final Button btnInsert;

  @NonNull
  public final Button btnInsertolddb;

  @NonNull
  public final Button btnLive;

  @NonNull
  public final Button btnNettype;

  @NonNull
  public final Button btnNormalFileDownload;

  @NonNull
  public final Button btnPost;

  @NonNull
  public final Button btnQuery;

  @NonNull
  public final Button btnRecordJump;

  @NonNull
  public final Button btnRename;

  @NonNull
  public final Button btnSd;

  @NonNull
  public final Button btnSide;

  @NonNull
  public final Button btnUpload;

  @NonNull
  public final Button btnVersion;

  /**
   * Private, so a binding only comes from bind; the arguments follow the same order as the lookups
   * there.
   */
  private AtyNettestBinding(@NonNull LinearLayout rootView, @NonNull Button btnAllLine,
      @NonNull Button btnChecknet, @NonNull Button btnCopyasset, @NonNull Button btnCopydb,
      @NonNull Button btnCreatedb, @NonNull Button btnCreateolddb, @NonNull Button btnDeletedb,
      @NonNull Button btnDownUnzip, @NonNull Button btnInsert, @NonNull Button btnInsertolddb,
      @NonNull Button btnLive, @NonNull Button btnNettype, @NonNull Button btnNormalFileDownload,
      @NonNull Button btnPost, @NonNull Button btnQuery, @NonNull Button btnRecordJump,
      @NonNull Button btnRename, @NonNull Button btnSd, @NonNull Button btnSide,
      @NonNull Button btnUpload, @NonNull Button btnVersion) {
    this.rootView = rootView;
    this.btnAllLine = btnAllLine;
    this.btnChecknet = btnChecknet;
    this.btnCopyasset = btnCopyasset;
    this.btnCopydb = btnCopydb;
    this.btnCreatedb = btnCreatedb;
    this.btnCreateolddb = btnCreateolddb;
    this.btnDeletedb = btnDeletedb;
    this.btnDownUnzip = btnDownUnzip;
    this.btnInsert = btnInsert;
    this.btnInsertolddb = btnInsertolddb;
    this.btnLive = btnLive;
    this.btnNettype = btnNettype;
    this.btnNormalFileDownload = btnNormalFileDownload;
    this.btnPost = btnPost;
    this.btnQuery = btnQuery;
    this.btnRecordJump = btnRecordJump;
    this.btnRename = btnRename;
    this.btnSd = btnSd;
    this.btnSide = btnSide;
    this.btnUpload = btnUpload;
    this.btnVersion = btnVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtyNettestBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent: the root is neither attached nor given layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtyNettestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true, so the inflater never attaches. The step
    // below does it, and a null parent there with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.aty_nettest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind accepts any view, not just one inflated here, so it can wrap a layout already on screen.
   * That view's tree must contain all 21 ids, and its root must be a LinearLayout.
   */
  @NonNull
  public static AtyNettestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Each lookup reassigns id before searching, so when a break happens id already names the
      // button that was not found.
      id = R.id.btn_all_line;
      Button btnAllLine = ViewBindings.findChildViewById(rootView, id);
      if (btnAllLine == null) {
        break missingId;
      }

      id = R.id.btn_checknet;
      Button btnChecknet = ViewBindings.findChildViewById(rootView, id);
      if (btnChecknet == null) {
        break missingId;
      }

      id = R.id.btn_copyasset;
      Button btnCopyasset = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyasset == null) {
        break missingId;
      }

      id = R.id.btn_copydb;
      Button btnCopydb = ViewBindings.findChildViewById(rootView, id);
      if (btnCopydb == null) {
        break missingId;
      }

      id = R.id.btn_createdb;
      Button btnCreatedb = ViewBindings.findChildViewById(rootView, id);
      if (btnCreatedb == null) {
        break missingId;
      }

      id = R.id.btn_createolddb;
      Button btnCreateolddb = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateolddb == null) {
        break missingId;
      }

      id = R.id.btn_deletedb;
      Button btnDeletedb = ViewBindings.findChildViewById(rootView, id);
      if (btnDeletedb == null) {
        break missingId;
      }

      id = R.id.btn_down_unzip;
      Button btnDownUnzip = ViewBindings.findChildViewById(rootView, id);
      if (btnDownUnzip == null) {
        break missingId;
      }

      id = R.id.btn_insert;
      Button btnInsert = ViewBindings.findChildViewById(rootView, id);
      if (btnInsert == null) {
        break missingId;
      }

      id = R.id.btn_insertolddb;
      Button btnInsertolddb = ViewBindings.findChildViewById(rootView, id);
      if (btnInsertolddb == null) {
        break missingId;
      }

      id = R.id.btn_live;
      Button btnLive = ViewBindings.findChildViewById(rootView, id);
      if (btnLive == null) {
        break missingId;
      }

      id = R.id.btn_nettype;
      Button btnNettype = ViewBindings.findChildViewById(rootView, id);
      if (btnNettype == null) {
        break missingId;
      }

      // For example, if the first twelve buttons exist but btn_normal_file_download does not, the
      // break here skips the remaining eight lookups, which are never checked.
      id = R.id.btn_normal_file_download;
      Button btnNormalFileDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnNormalFileDownload == null) {
        break missingId;
      }

      id = R.id.btn_post;
      Button btnPost = ViewBindings.findChildViewById(rootView, id);
      if (btnPost == null) {
        break missingId;
      }

      id = R.id.btn_query;
      Button btnQuery = ViewBindings.findChildViewById(rootView, id);
      if (btnQuery == null) {
        break missingId;
      }

      id = R.id.btn_record_jump;
      Button btnRecordJump = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordJump == null) {
        break missingId;
      }

      id = R.id.btn_rename;
      Button btnRename = ViewBindings.findChildViewById(rootView, id);
      if (btnRename == null) {
        break missingId;
      }

      id = R.id.btn_sd;
      Button btnSd = ViewBindings.findChildViewById(rootView, id);
      if (btnSd == null) {
        break missingId;
      }

      id = R.id.btn_side;
      Button btnSide = ViewBindings.findChildViewById(rootView, id);
      if (btnSide == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      Button btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.btn_version;
      Button btnVersion = ViewBindings.findChildViewById(rootView, id);
      if (btnVersion == null) {
        break missingId;
      }

      // Reached only after all 21 lookups succeed. The cast requires the root itself to be a
      // LinearLayout, not just to contain the buttons.
      return new AtyNettestBinding((LinearLayout) rootView, btnAllLine, btnChecknet, btnCopyasset,
          btnCopydb, btnCreatedb, btnCreateolddb, btnDeletedb, btnDownUnzip, btnInsert,
          btnInsertolddb, btnLive, btnNettype, btnNormalFileDownload, btnPost, btnQuery,
          btnRecordJump, btnRename, btnSd, btnSide, btnUpload, btnVersion);
    }
    // getResourceName expands the failing id to its full resource name, so the exception text
    // shows which button id is absent rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
