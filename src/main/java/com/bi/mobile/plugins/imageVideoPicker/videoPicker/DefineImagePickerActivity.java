/*
 * Lists media file paths from MediaStore in a three-column grid built in code. The user can toggle
 * up to maxCount of them, and the chosen paths go back to the caller under EXTRA_SELECT_ITEMS.
 * When showCamera is on, position 0 is a capture cell: it launches the system camera into a
 * private file and, on success, returns that one file in place of the grid selection. items is
 * filled once in onCreate and only read afterwards. selected is changed by cell taps and read by
 * the confirm button and by cell binding.
 */
package com.bi.mobile.plugins.imageVideoPicker.videoPicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torronex.hybridmobilelib.databinding.ItemRecyclerviewDefineCameraBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从媒体库列出图片和（或）视频，点选至多 maxCount 个；首格可拍摄。完成时返回选中文件的路径
 */
public class DefineImagePickerActivity extends Activity {
    /**
     * Request code for the camera; onActivityResult handles only this code.
     */
    private static final int REQUEST_CAPTURE = 1;
    /**
     * Images come first, then videos. Each query is ordered newest first, but the two lists are
     * not merged by date.
     */
    private final List<String> items = new ArrayList<>();
    /**
     * Kept in tap order, which becomes the order of the returned paths.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean showCamera;
    private int maxCount;
    private File captureFile;
    private Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra(DefineImagePicker.EXTRA_SHOW_CAMERA, false);
        // Clamps the value so that 0 or a negative number becomes 1.
        maxCount = Math.max(1, intent.getIntExtra(DefineImagePicker.EXTRA_MAX_COUNT, 1));
        if (intent.getBooleanExtra(DefineImagePicker.EXTRA_SHOW_IMAGE, true)) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // Defaults to false here, unlike the builder's default of true; the builder always sends
        // this extra.
        if (intent.getBooleanExtra(DefineImagePicker.EXTRA_SHOW_VIDEO, false)) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText(intent.getStringExtra(DefineImagePicker.EXTRA_TITLE));
        title.setTextSize(18);
        // Zero width with weight 1 makes the title take all the space left of the confirm button.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirm = new Button(this);
        confirm.setOnClickListener(v -> finishWith(selected));
        bar.addView(confirm);
        root.addView(bar);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new Adapter());
        // Zero height with weight 1 lets the grid fill the rest of the screen below the bar.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Must run after confirm exists. It sets the initial label, for example 完成(0/3), and
        // disables the button.
        updateConfirm();
    }

    private void query(Uri uri) {
        // Reads only the DATA column, the file path. Try-with-resources closes the cursor, and a
        // null cursor adds nothing.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows whose path is null or whose file is no longer on disk.
                if (path != null && new File(path).exists()) {
                    items.add(path);
                }
            }
        }
    }

    private void updateConfirm() {
        // With 2 of 9 chosen the label reads 完成(2/9). The button is enabled only when at least one
        // item is chosen.
        confirm.setText("完成(" + selected.size() + "/" + maxCount + ")");
        confirm.setEnabled(!selected.isEmpty());
    }

    private void capture() {
        // Records video only when images are hidden; otherwise it takes a photo, even when videos
        // are also shown.
        boolean video = !getIntent().getBooleanExtra(DefineImagePicker.EXTRA_SHOW_IMAGE, true);
        File dir = new File(getFilesDir(), "picker");
        dir.mkdirs();
        captureFile = new File(dir, "capture_" + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        // getUriForFile throws if no provider with authority <package>.fileprovider covers the
        // files/picker directory.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", captureFile));
        // Lets the camera app write into the provider URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a missing output file leaves the picker open with its grid
        // selection unchanged.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && captureFile != null && captureFile.exists()) {
            ArrayList<String> taken = new ArrayList<>();
            taken.add(captureFile.getAbsolutePath());
            // Returns only the captured file and discards any grid selection.
            finishWith(taken);
        }
    }

    /**
     * Shared exit for the confirm button and for capture. It always returns RESULT_OK, with either
     * the single captured path or the tapped paths.
     */
    private void finishWith(ArrayList<String> paths) {
        Intent result = new Intent();
        result.putStringArrayListExtra(DefineImagePicker.EXTRA_SELECT_ITEMS, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    private class Adapter extends RecyclerView.Adapter<Adapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            final ItemRecyclerviewDefineCameraBinding binding;

            Holder(ItemRecyclerviewDefineCameraBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemRecyclerviewDefineCameraBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The camera cell shares the item layout, so every view set here is reset on each bind
            // for recycled holders.
            boolean cameraCell = showCamera && position == 0;
            holder.binding.tvCameraOption.setVisibility(cameraCell ? View.VISIBLE : View.GONE);
            if (cameraCell) {
                // Clears any thumbnail left over from a recycled grid cell.
                holder.binding.ivItemImage.setImageDrawable(null);
                holder.binding.srlItem.setOnClickListener(v -> capture());
                return;
            }
            // Shifts by one when the camera cell takes position 0; for example, position 3 maps to
            // items index 2.
            final String path = items.get(position - (showCamera ? 1 : 0));
            if (DefineImagePicker.imageLoader != null) {
                DefineImagePicker.imageLoader.loadImage(holder.binding.ivItemImage, path);
            }
            // Set on every bind so a recycled cell does not keep another item's dimming. Selected
            // cells are drawn at half opacity.
            holder.binding.srlItem.setAlpha(selected.contains(path) ? 0.5f : 1f);
            holder.binding.srlItem.setOnClickListener(v -> {
                // A tap toggles the item: it is removed if present, otherwise added only while
                // below maxCount. A tap at the limit changes nothing but still refreshes the
                // button.
                if (selected.remove(path)) {
                    // Asks the holder for its current position, because the bound position can be
                    // stale when the click happens.
                    notifyItemChanged(holder.getAdapterPosition());
                } else if (selected.size() < maxCount) {
                    selected.add(path);
                    notifyItemChanged(holder.getAdapterPosition());
                }
                updateConfirm();
            });
        }

        @Override
        public int getItemCount() {
            // One extra cell for the camera.
            return items.size() + (showCamera ? 1 : 0);
        }
    }
}
