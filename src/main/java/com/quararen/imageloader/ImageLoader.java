package com.quararen.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.ViewAnimationFactory;
import com.quararen.imageloader.config.DiskCacheStrategy;
import com.quararen.imageloader.config.ScaleMode;
import com.quararen.imageloader.config.ShowStrategy;

/**
 * 说明：图片加载，基于 Glide
 */
public class ImageLoader {
    private ImageLoader() {
    }

    public static Builder with(Context context) {
        return new Builder(Glide.with(context));
    }

    public static Builder with(View view) {
        return new Builder(Glide.with(view));
    }

    public static Builder with(Fragment fragment) {
        return new Builder(Glide.with(fragment));
    }

    /**
     * 页面不可见时暂停请求，host 为 Activity 或 Fragment
     */
    public static void pause(Object host) {
        RequestManager manager = manager(host);
        if (manager != null) {
            manager.pauseRequests();
        }
    }

    public static void resume(Object host) {
        RequestManager manager = manager(host);
        if (manager != null) {
            manager.resumeRequests();
        }
    }

    private static RequestManager manager(Object host) {
        if (host instanceof Fragment && ((Fragment) host).getContext() != null) {
            return Glide.with((Fragment) host);
        }
        if (host instanceof Activity && !((Activity) host).isDestroyed()) {
            return Glide.with((Activity) host);
        }
        return null;
    }

    public static class Builder {
        private final RequestManager manager;
        private Object model;
        private RequestOptions options = new RequestOptions();
        private float thumbnail;
        private Animation animation;

        Builder(RequestManager manager) {
            this.manager = manager;
        }

        /**
         * @param model 图片地址、资源 id、File 或 Uri
         */
        public Builder load(Object model) {
            this.model = model;
            return this;
        }

        public Builder placeholder(int resId) {
            options = options.placeholder(resId);
            return this;
        }

        public Builder error(int resId) {
            options = options.error(resId);
            return this;
        }

        public Builder transform(Transformation<Bitmap> transformation) {
            options = options.transform(transformation);
            return this;
        }

        public Builder diskCacheStrategy(DiskCacheStrategy strategy) {
            options = options.diskCacheStrategy(strategy.toGlide());
            return this;
        }

        public Builder resize(int width, int height) {
            options = options.override(width, height);
            return this;
        }

        public Builder scaleMode(ScaleMode scaleMode) {
            if (scaleMode == ScaleMode.CENTER_CROP) {
                options = options.centerCrop();
            }
            return this;
        }

        public Builder showStrategy(ShowStrategy showStrategy) {
            if (showStrategy == ShowStrategy.CIRCLE_CROP) {
                options = options.circleCrop();
            }
            return this;
        }

        public Builder thumbnail(float sizeMultiplier) {
            this.thumbnail = sizeMultiplier;
            return this;
        }

        public Builder animate(Animation animation) {
            this.animation = animation;
            return this;
        }

        public void into(ImageView imageView) {
            RequestBuilder<Drawable> request = manager.load(model).apply(options);
            if (thumbnail > 0) {
                request = request.thumbnail(thumbnail);
            }
            if (animation != null) {
                request = request.transition(GenericTransitionOptions.with(new ViewAnimationFactory<>(animation)));
            }
            request.into(imageView);
        }

        public void loadBitmap(ImageLoadListener listener) {
            manager.asBitmap().load(model).apply(options).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    listener.onLoadSuccess(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    listener.onLoadFailed(new IllegalStateException("load failed: " + model));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }
}
