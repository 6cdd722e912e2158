package com.quararen.matisse.ui;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quararen.matisse.MimeType;
import com.quararen.matisse.filter.Filter;
import com.quararen.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选择页：按 SelectionSpec 的类型从 MediaStore 列出图片或视频，点选后“完成”把文件路径交给 pickCallback
 */
public class MatisseActivity extends AppCompatActivity {

    private static final class Item {
        final Uri uri;
        final String path;
        final boolean video;

        Item(Uri uri, String path, boolean video) {
            this.uri = uri;
            this.path = path;
            this.video = video;
        }
    }

    private final SelectionSpec spec = SelectionSpec.getCurrent();
    private final List<Item> items = new ArrayList<>();
    private final List<Item> selected = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView doneView;
    private boolean delivered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        if (spec.orientation != -1) {
            setRequestedOrientation(spec.orientation);
        }
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * density);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(isVideoOnly() ? "选择视频" : "选择图片");
        title.setTextColor(Color.BLACK);
        title.setTextSize(17);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        doneView = new TextView(this);
        doneView.setTextColor(Color.BLACK);
        doneView.setTextSize(15);
        doneView.setOnClickListener(v -> deliver());
        bar.addView(doneView);
        if (!spec.hideToolbar) {
            root.addView(bar);
        }

        int span = spec.spanCount;
        if (spec.gridExpectedSize > 0) {
            span = Math.max(1, getResources().getDisplayMetrics().widthPixels / spec.gridExpectedSize);
        }
        int cell = getResources().getDisplayMetrics().widthPixels / span;
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, span));
        adapter = new GridAdapter(cell);
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
        new Thread(this::loadMedia).start();
    }

    private boolean isVideoOnly() {
        if (spec.mimeTypes == null || spec.mimeTypes.isEmpty()) {
            return false;
        }
        for (MimeType type : spec.mimeTypes) {
            if (!type.isVideo()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 按 mime_type 查询外部存储的全部文件，新的在前
     */
    private void loadMedia() {
        List<Item> found = new ArrayList<>();
        List<String> args = new ArrayList<>();
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.MIME_TYPE + " IN (");
        if (spec.mimeTypes != null) {
            for (MimeType type : spec.mimeTypes) {
                selection.append(args.isEmpty() ? "?" : ",?");
                args.add(type.getMimeTypeName());
            }
        }
        selection.append(")");
        Uri files = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE};
        try (Cursor c = getContentResolver().query(files, projection, selection.toString(),
                args.toArray(new String[0]), MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(1), mime = c.getString(2);
                long size = c.getLong(3);
                if (path == null || isFiltered(path, mime, size)) {
                    continue;
                }
                found.add(new Item(ContentUris.withAppendedId(files, c.getLong(0)), path, mime.startsWith("video")));
            }
        }
        runOnUiThread(() -> {
            items.clear();
            items.addAll(found);
            adapter.notifyDataSetChanged();
        });
    }

    private boolean isFiltered(String path, String mime, long size) {
        if (spec.filters == null) {
            return false;
        }
        for (Filter filter : spec.filters) {
            if (filter.filter(this, path, mime, size)) {
                return true;
            }
        }
        return false;
    }

    private int maxFor(Item item) {
        if (spec.maxSelectable > 0) {
            return spec.maxSelectable;
        }
        return item.video ? spec.maxVideoSelectable : spec.maxImageSelectable;
    }

    private void toggle(Item item) {
        boolean checked;
        if (selected.remove(item)) {
            checked = false;
        } else {
            // 互斥时图片和视频不能同时选
            if (spec.mediaTypeExclusive && !selected.isEmpty() && selected.get(0).video != item.video) {
                return;
            }
            int sameType = 0;
            for (Item s : selected) {
                if (s.video == item.video) {
                    sameType++;
                }
            }
            if (sameType >= maxFor(item)) {
                return;
            }
            selected.add(item);
            checked = true;
        }
        if (spec.onCheckedListener != null) {
            spec.onCheckedListener.onCheck(checked);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        int max = spec.maxSelectable > 0 ? spec.maxSelectable : spec.maxImageSelectable + spec.maxVideoSelectable;
        doneView.setText("完成(" + selected.size() + "/" + max + ")");
        doneView.setEnabled(!selected.isEmpty());
        doneView.setAlpha(selected.isEmpty() ? 0.4f : 1f);
    }

    private void deliver() {
        List<String> paths = new ArrayList<>();
        for (Item item : selected) {
            paths.add(item.path);
        }
        delivered = true;
        if (spec.pickCallback != null) {
            spec.pickCallback.onPicked(paths);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!delivered && isFinishing() && spec.pickCallback != null) {
            spec.pickCallback.onCancel();
        }
    }

    private final class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int cell;

        GridAdapter(int cell) {
            this.cell = cell;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(cell, cell));
            int gap = spec.gridSpacing / 2;
            frame.setPadding(gap, gap, gap, gap);
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView check = new TextView(parent.getContext());
            check.setTextColor(Color.WHITE);
            check.setGravity(Gravity.CENTER);
            float d = parent.getResources().getDisplayMetrics().density;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (22 * d), (int) (22 * d), Gravity.END | Gravity.TOP);
            lp.setMargins(0, (int) (4 * d), (int) (4 * d), 0);
            frame.addView(check, lp);
            return new RecyclerView.ViewHolder(frame) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Item item = items.get(position);
            FrameLayout frame = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) frame.getChildAt(0);
            TextView check = (TextView) frame.getChildAt(1);
            int resize = (int) (cell * spec.thumbnailScale);
            if (spec.imageEngine != null) {
                spec.imageEngine.loadThumbnail(MatisseActivity.this, resize, image, item.uri);
            } else {
                Glide.with(MatisseActivity.this).load(item.uri).override(resize, resize).centerCrop().into(image);
            }
            int index = selected.indexOf(item);
            check.setBackgroundColor(index >= 0 ? Color.parseColor("#FF4081") : Color.parseColor("#66000000"));
            check.setText(index < 0 ? "" : spec.countable ? String.valueOf(index + 1) : "✓");
            frame.setOnClickListener(v -> toggle(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
