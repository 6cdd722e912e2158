/*
 * Shows WebP and other images through Fresco from an asset path, a resource id or a network
 * address, and lets the caller control an animated picture. Each load call builds a new controller
 * builder, keeps it in a field and sets its controller. The auto-play methods then rebuild the
 * controller from that builder with an auto-play flag and a listener, and the listener stores the
 * final animated drawable. start, stop and isRuning act only on that stored drawable, so one of
 * the load methods must run before any auto-play method.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * webp 工具类
 */
public class SimpleWebpView extends SimpleDraweeView {
    /**
     * Drawable stored by the auto-play listeners when the final image arrives. It stays null until
     * then, and a still image also leaves it null, so start, stop and isRuning then have nothing
     * to act on.
     */
    private AnimatedDrawable2 mAnimatable = null;
    /**
     * Builder from the latest load call. The auto-play methods reuse it, so they target the last
     * loaded URI.
     */
    private PipelineDraweeControllerBuilder builder;

    public SimpleWebpView(Context context) {
        super(context);

    }

    public SimpleWebpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAsset(String assetPath) {
        Uri uri = Uri.parse("asset:///" + assetPath);
        load(uri);

    }

    /**
     * 直接加载本地图片
     */
    public void loadRes(int path ) {
        Uri uri = Uri.parse("res:///" + path);
        load(uri);
    }

    /**
     * 直接加载网络地址webp
     */
    public void loadNet(String path) {
        // The string is parsed unchanged, so it must carry its own scheme, such as https.
        Uri uri = Uri.parse(path);
        load(uri);
    }

    private void load(Uri uri) {

        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        // A fresh builder is made on each load, so an auto-play call afterwards rebuilds a
        // controller for this URI and not an earlier one.
        builder = Fresco.newDraweeControllerBuilder();
        builder.setImageRequest(imageRequestBuilder.build());
        // No auto-play flag or listener is set here, and mAnimatable is not reset, so it keeps the
        // drawable from any earlier image.
        setController(builder.build());
    }

    /**
     * Rebuilds the controller from the last builder, which restarts the request for the same URI
     * with the new auto-play flag and listener; a still picture, or one that fails to load, tells
     * the listener it has stopped.
     */
    public void setAutoPlay(boolean autoPlay, AnimationListener listener) {
        builder.setAutoPlayAnimations(autoPlay);
        builder.setControllerListener(new ControllerListener() {

            @Override
            public void onRelease(String id) {

            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                handleFinalImage(id, (ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                handleIntermediateImage(id, (ImageInfo) imageInfo);
            }

            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            public void handleFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
                Log.d("setAutoPlayControRepeat", "onFinalImageSet");
                // The cast assumes the final image is animated; a still image gives a null
                // Animatable.
                AnimatedDrawable2 anim = (AnimatedDrawable2) animatable;
                // Stored so start, stop and isRuning act on this animation.
                mAnimatable = anim;
                if (null != listener) {
                    // A still picture has no animation to play: it has stopped at once.
                    if (null == anim) {
                        // The drawable passed here is newly built and is not the one shown in this
                        // view.
                        listener.onAnimationStop(new AnimatedDrawable2());
                    } else {
                        // The caller's listener then receives this animation's own start, frame,
                        // repeat and stop events.
                        anim.setAnimationListener(listener);
                    }
                }
            }

            public void handleIntermediateImage(String id, ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A picture that fails to load has stopped too.
                if (null != listener) {
                    listener.onAnimationStop(new AnimatedDrawable2());
                }
            }
        });
        setController(builder.build());

    }

    /**
     * Works like the listener overload but has no caller callback: it only stores the drawable and
     * does nothing on failure.
     */
    public void setAutoPlay(boolean autoPlay) {
        builder.setAutoPlayAnimations(autoPlay);
        builder.setControllerListener(new ControllerListener() {
            @Override
            public void onRelease(String id) {

            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                handleFinalImage(id, (ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                handleIntermediateImage(id, (ImageInfo) imageInfo);
            }

            @Override
            public void onSubmit(String id, Object callerContext) {

            }


            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }

            public void handleFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
                // A still image yields null here, which turns start and stop into no-ops.
                AnimatedDrawable2 anim = (AnimatedDrawable2) animatable;
                mAnimatable = anim;
            }

            public void handleIntermediateImage(String id, ImageInfo imageInfo) {
            }
        });
        // Setting the rebuilt controller restarts the request for the last loaded URI with the new
        // flag.
        setController(builder.build());
    }

    /**
     * 开始播放
     */

    public void start() {
        // Does nothing until the final image has been delivered through one of the auto-play
        // methods.
        if (null != mAnimatable) {
            mAnimatable.start();
        }
    }


    public boolean isRuning() {
        // Returns false both when no animation is stored and when the stored one is not playing.
        if (null != mAnimatable && mAnimatable.isRunning()) {
            return true;
        }
        return false;
    }

    /**
     * 停止播放
     */

    public void stop() {
        if (null != mAnimatable) {
            mAnimatable.stop();
        }

    }

    /**
     * Same behaviour as setAutoPlay with a listener, plus log lines for each request stage under
     * one tag; a still picture, or one that fails to load, tells the listener it has stopped.
     */
    public void setPlayControRepeat(boolean autoPlay, AnimationListener listener) {
        builder.setAutoPlayAnimations(autoPlay);
        builder.setControllerListener(new ControllerListener() {

            @Override
            public void onRelease(String id) {
                // Only logs here. mAnimatable is not cleared, so it still refers to the last
                // stored drawable.
                Log.d("setAutoPlayControRepeat", "onRelease");
            }


            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                handleFinalImage(id, (ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                handleIntermediateImage(id, (ImageInfo) imageInfo);
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                Log.d("setAutoPlayControRepeat", "onSubmit");
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                Log.d("setAutoPlayControRepeat", "onIntermediateImageFailed");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                Log.d("setAutoPlayControRepeat", "onFailure");
                // Nor does a picture that fails to load.
                if (null != listener) {
                    listener.onAnimationStop(new AnimatedDrawable2());
                }
            }


            public void handleFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
                // Uses the same log tag as the final-image log in setAutoPlay, so the two log
                // lines look alike.
                Log.d("setAutoPlayControRepeat", "onFinalImageSet");
                AnimatedDrawable2 anim = (AnimatedDrawable2) animatable;
                mAnimatable = anim;
                if (null != listener) {
                    // A still picture (Fresco gives it no Animatable) has no animation to play: it
                    // has stopped at once.
                    if (null == anim) {
                        listener.onAnimationStop(new AnimatedDrawable2());
                    } else {
                        anim.setAnimationListener(listener);
                    }
                }
            }

            public void handleIntermediateImage(String id, ImageInfo imageInfo) {
                Log.d("setAutoPlayControRepeat", "onIntermediateImageSet");
            }

        });
        setController(builder.build());

    }
}
