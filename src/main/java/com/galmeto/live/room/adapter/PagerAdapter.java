/*
 * Builds one page per LiveModel. Each page inflates view_room_item, loads the model's cover into
 * its image and is added to the container. Removal looks the page up again by its view id, which
 * equals its position. Because getItemPosition always returns POSITION_NONE, calling setData
 * rebuilds every live page from the new list.
 */
package com.galmeto.live.room.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.example.basebean.bean.LiveModel;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.live.R;

import java.util.ArrayList;

public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    /**
     * Starts empty, so a null list passed to the constructor gives zero pages rather than a crash.
     */
    private ArrayList<LiveModel> liveModels = new ArrayList<>();
    public PagerAdapter(ArrayList<LiveModel> liveModels) {
        if(liveModels!=null){
            this.liveModels = liveModels;
        }

    }

    /**
     * A null argument keeps the current list but still triggers a refresh.
     */
    public void setData(ArrayList<LiveModel> liveModels) {
        if(liveModels!=null){
            this.liveModels = liveModels;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return liveModels.size();
    }

    //判断是否由对象生成界面
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return (view == object);
    }


    //实例化
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.view_room_item, null);
        // destroyItem relies on this id to find the page. The page at position 2 gets id 2 and is
        // later found with findViewById(2).
        view.setId(position);
        ImageView ivClose = view.findViewById(R.id.anchor_img);
            ImageLoader.with(ivClose.getContext()).load(liveModels.get(position).getCover()).thumbnail(0.1f).placeholder(R.drawable.live_back).into(ivClose);
            //實例化item
            //添加page
            container.addView(view);//************必须实例化
        return view;
    }



    //销毁item
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Finds the page by the id set in instantiateItem rather than using the passed object.
        container.removeView(container.findViewById(position));
    }

    /**
     * 防止notifyDataSetChanged()方法无法更新FragmentViewPage
     *
     * @param object
     * @return
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        //防止notifyDataSetChanged()无效
        return POSITION_NONE;
    }
}
