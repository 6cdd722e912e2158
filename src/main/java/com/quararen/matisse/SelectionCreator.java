package com.quararen.matisse;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.annotation.StyleRes;
import androidx.fragment.app.FragmentActivity;

import com.fenrinor.mediapicker.PickCallback;
import com.fenrinor.mediapicker.Size;
import com.quararen.matisse.engine.ImageEngine;
import com.quararen.matisse.filter.Filter;
import com.quararen.matisse.internal.entity.SelectionSpec;
import com.quararen.matisse.listener.OnCheckedListener;
import com.quararen.matisse.ui.MatisseActivity;
import com.quararen.permission.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Set;

/**
 * 主页面参数设置，对应主页面相关操作
 */
public final class SelectionCreator {

    private final KdMatisse matisse;
    private final SelectionSpec selectionSpec;
    private RxPermissions rxPermissions;

    SelectionCreator(KdMatisse matisse, Set<MimeType> mimeTypes,
                     boolean mediaTypeExclusive) {
        this.matisse = matisse;
        selectionSpec = SelectionSpec.getInstance();
        selectionSpec.mimeTypes = mimeTypes;
        selectionSpec.mediaTypeExclusive = mediaTypeExclusive;
        selectionSpec.orientation = -1; // Unspecified by default

        final Activity activity = matisse.getActivity();
        if (activity == null || !(activity instanceof FragmentActivity)) {

            return;
        }

        rxPermissions = new RxPermissions((FragmentActivity) activity);
    }

    /**
     * Theme of the picker Activity.
     *
     * @param themeId theme resource id
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator theme(@StyleRes int themeId) {
        selectionSpec.themeId = themeId;
        return this;
    }

    /**
     * Whether to show a counter besides each thumbnail or not.
     *
     * @param countable {@code true} for a counter
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator countable(boolean countable) {
        selectionSpec.countable = countable;
        return this;
    }

    /**
     * Grid expected size.
     *
     * @param size Grid expected size.
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator gridExpectedSize(int size) {
        selectionSpec.gridExpectedSize = size;
        return this;
    }

    /**
     * Whether to show the preview or not.
     *
     * @param showPreview {@code true} for a preview
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator showPreview(boolean showPreview) {
        selectionSpec.showPreview = showPreview;
        return this;
    }


    /**
     * Sets the class used for capturing.
     *
     * @param captureClass the capture class
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator captureClass(Class captureClass) {
        selectionSpec.captureClass = captureClass;
        return this;
    }

    /**
     * Maximum selectable count.
     *
     * @param maxSelectable Maximum selectable count.
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        if (selectionSpec.maxImageSelectable > 0 || selectionSpec.maxVideoSelectable > 0) {
            throw new IllegalStateException("already set maxImageSelectable and maxVideoSelectable");
        }
        selectionSpec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator imageSize(Size imageSize) {

        selectionSpec.imageSize = imageSize;

        return this;
    }

    /**
     * Sets different maximum selectable counts for image and video media types.
     *
     * @param maxImageSelectable Maximum selectable count for image.
     * @param maxVideoSelectable Maximum selectable count for video.
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator maxImageVideoSelectable(int maxImageSelectable, int maxVideoSelectable) {
        if (maxImageSelectable < 1 || maxVideoSelectable < 1) {
            throw new IllegalArgumentException("max selectable must be greater than or equal to one");
        }
        selectionSpec.maxSelectable = -1;
        selectionSpec.maxImageSelectable = maxImageSelectable;
        selectionSpec.maxVideoSelectable = maxVideoSelectable;
        return this;
    }

    /**
     * Add filter to filter each selecting item.
     *
     * @param filter {@link Filter}
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator addFilter(Filter filter) {
        if (selectionSpec.filters == null) {
            selectionSpec.filters = new ArrayList<>();
        }
        if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null");
        }
        selectionSpec.filters.add(filter);
        return this;
    }

    /**
     * Whether only a single media type is shown.
     *
     * @param singleMediaType whether or not
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator singleMediaType(boolean singleMediaType) {
        selectionSpec.singleMediaType = singleMediaType;
        return this;
    }

    /**
     * Set whether the Activity does not display the Toolbar.
     *
     * @param isHiddenToolbar is hidden
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator hideToolbar(boolean isHiddenToolbar) {
        selectionSpec.hideToolbar = isHiddenToolbar;
        return this;
    }

    /**
     * Set whether to return matisse for fragment mode.
     *
     * @param fragmentMode whether to return matisse for fragment mode
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator fragmentMode(boolean fragmentMode) {
        selectionSpec.fragmentMode = fragmentMode;
        return this;
    }

    /**
     * Sets the maximum original size.
     *
     * @param maxOriginalSize maximum original size
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator maxOriginalSize(int maxOriginalSize) {
        selectionSpec.maxOriginalSize = maxOriginalSize;
        return this;
    }

    /**
     * Screen orientation of the picker Activity.
     *
     * @param requestedOrientation Screen direction
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator requestedOrientation(int requestedOrientation) {
        selectionSpec.orientation = requestedOrientation;
        return this;
    }

    public SelectionCreator spanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("spanCount cannot be less than 1");
        }
        selectionSpec.spanCount = spanCount;
        return this;
    }


    /**
     * @param gridSpacing Gap setting between item
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator gridSpacing(int gridSpacing) {
        selectionSpec.gridSpacing = gridSpacing;
        return this;
    }

    /**
     * Thumbnail scaling. If you want to reduce the memory usage by loading images,
     * you can set a lower thumbnail ratio.
     *
     * @param scale Thumbnail scaling ratio (0.0, 1.0]
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator thumbnailScale(float scale) {
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        }
        selectionSpec.thumbnailScale = scale;
        return this;
    }

    /**
     * Use a custom image loading engine.
     *
     * @param imageEngine requires that {@link ImageEngine} be implemented
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        selectionSpec.imageEngine = imageEngine;
        return this;
    }

    /**
     * Set listener for callback immediately when user select or unselect something.
     *
     * @param listener {@link OnCheckedListener}
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator checkedListener(OnCheckedListener listener) {
        selectionSpec.onCheckedListener = listener;
        return this;
    }


    /**
     * Requests the storage permission and opens the picker once it is granted.
     */
    public void requestPick(PickCallback pickCallback) {
        if (rxPermissions != null) {
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(s -> onPermissionResult(pickCallback, s)
                            , throwable -> onPermissionError(pickCallback, throwable));
        }

        selectionSpec.pickCallback = pickCallback;
    }

    private void onPermissionResult(PickCallback pickCallback, Boolean b) throws Exception {
        if (b) {
            Activity activity = matisse.getActivity();
            if (activity == null) {
                return;
            }

            activity.startActivity(new Intent(activity, MatisseActivity.class));
        } else {
            pickCallback.onPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private static void onPermissionError(PickCallback pickCallback, Throwable throwable) throws Exception {
        pickCallback.onPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Whether to display the original button.
     *
     * @param pickThumb Whether to display the original button
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator showOriginal(boolean pickThumb) {
        selectionSpec.showOriginal = pickThumb;
        return this;
    }

}
