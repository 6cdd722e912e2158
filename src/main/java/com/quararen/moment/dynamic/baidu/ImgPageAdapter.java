/*
 * PagerAdapter that shows one image per URL: each page is a new ImageView filled by ImageLoader,
 * added to the container when instantiated and removed when destroyed.
 */
package com.quararen.moment.dynamic.baidu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.quararen.imageloader.ImageLoader;

import java.util.List;

public class ImgPageAdapter extends PagerAdapter {
    private List<String> imageUrls;
    private Context context;

    /**
     * The list is kept by reference, so the page count follows later changes to it once the pager
     * is notified.
     */
    ImgPageAdapter(List<String> imageUrls, Context context) {
        this.context = context;
        this.imageUrls = imageUrls;
    }


    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        ImageLoader.with(context).load(imageUrls.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The ImageView itself is the page key returned by instantiateItem, so identity comparison
        // matches a page to its view.
        return view == object;
    }

}
