package com.quararen.matisse.internal.entity;

import androidx.annotation.StyleRes;

import com.fenrinor.mediapicker.PickCallback;
import com.fenrinor.mediapicker.Size;
import com.quararen.matisse.MimeType;
import com.quararen.matisse.engine.ImageEngine;
import com.quararen.matisse.filter.Filter;
import com.quararen.matisse.listener.OnCheckedListener;

import java.util.List;
import java.util.Set;

/**
 * 当前一次选择的全部参数，由 SelectionCreator 填写，MatisseActivity 读取
 */
public final class SelectionSpec {

    public Set<MimeType> mimeTypes;
    public boolean mediaTypeExclusive;
    @StyleRes
    public int themeId;
    public int orientation;
    public boolean countable;
    public int maxSelectable;
    public int maxImageSelectable;
    public int maxVideoSelectable;
    public List<Filter> filters;
    public Class captureClass;
    public boolean showPreview;
    public boolean singleMediaType;
    public boolean hideToolbar;
    public boolean fragmentMode;
    public boolean showOriginal;
    public int maxOriginalSize;
    public int spanCount;
    public int gridSpacing;
    public int gridExpectedSize;
    public float thumbnailScale;
    public ImageEngine imageEngine;
    public OnCheckedListener onCheckedListener;
    public PickCallback pickCallback;
    public Size imageSize;

    private static final SelectionSpec INSTANCE = new SelectionSpec();

    private SelectionSpec() {
    }

    /**
     * 每次开始新的选择都恢复默认值
     */
    public static SelectionSpec getInstance() {
        INSTANCE.reset();
        return INSTANCE;
    }

    public static SelectionSpec getCurrent() {
        return INSTANCE;
    }

    private void reset() {
        mimeTypes = null;
        mediaTypeExclusive = true;
        themeId = 0;
        orientation = -1;
        countable = false;
        maxSelectable = 1;
        maxImageSelectable = 0;
        maxVideoSelectable = 0;
        filters = null;
        captureClass = null;
        showPreview = true;
        singleMediaType = false;
        hideToolbar = false;
        fragmentMode = false;
        showOriginal = false;
        maxOriginalSize = Integer.MAX_VALUE;
        spanCount = 3;
        gridSpacing = 4;
        gridExpectedSize = 0;
        thumbnailScale = 0.5f;
        imageEngine = null;
        onCheckedListener = null;
        pickCallback = null;
        imageSize = null;
    }
}
