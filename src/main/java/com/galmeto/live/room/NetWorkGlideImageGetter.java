/*
 * Supplies images for HTML text shown in a TextView by loading each source URL with Glide.
 * getDrawable returns an empty UrlDrawable placeholder at once; when the download finishes, a
 * GifTarget or BitmapTarget sizes the image, places it inside that placeholder and resets the
 * TextView's text so it lays out again. The getter keeps its Glide targets and started GIFs in
 * sets.
 */
package com.galmeto.live.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.quararen.widget.util.UrlDrawable;
import com.galmeto.base.utils.ScreenUtils;

import java.util.HashSet;

public class NetWorkGlideImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;
    /**
     * Keeps a reference to each target handed to Glide for as long as the getter lives.
     */
    private HashSet<Target> targets;
    private HashSet<GifDrawable> gifDrawables;

    public NetWorkGlideImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
        this.targets = new HashSet<Target>();
        this.gifDrawables = new HashSet<GifDrawable>();
    }

    /**
     * Compares the text after the last dot, ignoring case: "a/b.GIF" counts as a GIF, but ".gif"
     * does not, because the dot must sit past index 0, and "x.gif?v=1" does not because the suffix
     * is "gif?v=1".
     */
    private static boolean isGifUrl(String source) {
        int gifIndex = source.lastIndexOf('.');
        if (gifIndex > 0) {
            String type = source.substring(gifIndex + 1);
            if ("gif".toUpperCase().equals(type.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Returned empty; a target fills and sizes it once loading finishes.
        final UrlDrawable holder = new UrlDrawable();
        RequestBuilder<Drawable> requester;
        // The GIF branch loads into a generic Drawable request builder, and the Bitmap branch
        // requests a Bitmap so that its target receives the type it expects.
        if (isGifUrl(source)) {
            requester = Glide.with(context).load(source);
            SimpleTarget target = new GifTarget(holder);
            targets.add(target);
            requester.into(target);
        } else {
            SimpleTarget target = new BitmapTarget(holder, source);
            targets.add(target);
            Glide.with(context).asBitmap().load(source).into(target);
        }
        return holder;
    }

    private class GifTarget extends SimpleTarget<GifDrawable> {
        private final UrlDrawable drawable;

        private GifTarget(UrlDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public void onResourceReady(GifDrawable gifDrawable, Transition<? super GifDrawable> transition) {
            int targetWidth = ScreenUtils.getScreenSize(context).x;
            // Keeps the aspect ratio against a width 50 px less than the screen; with a 1080 px
            // screen and a 200x100 GIF, height is 100*1030/200 = 515.
            int targetHeight = gifDrawable.getIntrinsicHeight() * (targetWidth-50) / gifDrawable.getIntrinsicWidth();

            // Bounds run from (20,20) to (width-30, height), so with the numbers above the drawn
            // box is 1030x495; the same Rect goes on the placeholder so the text reserves that
            // space.
            Rect bound = new Rect(20, 20, targetWidth-30, targetHeight);

            gifDrawable.setBounds(bound);

            drawable.setBounds(bound);

            drawable.setDrawable(gifDrawable);

            gifDrawables.add(gifDrawable);
            // start looping
            gifDrawable.setCallback(textView);
            // With the TextView set as the drawable's callback just above, each new frame asks the
            // TextView to redraw; the loop count set next keeps the animation repeating.
            gifDrawable.start();
            gifDrawable.setLoopCount(GifDrawable.LOOP_FOREVER);

            // Force redraw
            textView.setText(textView.getText());
            textView.invalidate();
        }
    }

    private class BitmapTarget extends SimpleTarget<Bitmap> {
        private final UrlDrawable drawable;
        private String url;

        private BitmapTarget(UrlDrawable drawable,String url) {
            this.drawable = drawable;
            this.url=url;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            int targetHeight,targetWidth;
            // A URL containing "beishu.png" gets a 24x33 dp box and every other image 18x33 dp;
            // the bitmap is stretched to that box whatever its own size.
            if (url.contains("beishu.png")){
                targetWidth = ScreenUtils.dip2px(context, 24);
                targetHeight = ScreenUtils.dip2px(context, 33);
            }else {
                targetWidth = ScreenUtils.dip2px(context, 18);
                targetHeight = ScreenUtils.dip2px(context, 33);
            }
            bitmapDrawable.setBounds(0, 0, targetWidth, targetHeight);//设置显示图片的位置

            drawable.setBounds(0, 0, targetWidth, targetHeight);

            drawable.setDrawable(bitmapDrawable);
            // Setting the same text again makes the TextView lay out with the placeholder's new
            // bounds.
            textView.setText(textView.getText());
            textView.invalidate();
        }
    }
}
