/*
 * Shows up to three circular avatars from a list of image URLs. All three constructors run
 * initView, which inflates the layout and binds the three slot views. setAvatars then fills the
 * slots in list order through ImageLoader with a placeholder and a circle crop, and clears any
 * slot that has no URL through Glide so an earlier image does not stay behind. Only the first
 * three URLs are ever used.
 */
package com.talbevia.live.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talbevia.live.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.quararen.imageloader.ImageLoader;

import java.util.List;

/**
 * describe : 头像布局
 */
public class LoactionAvatarView extends LinearLayout {

    ImageView firstAvatar;
    ImageView secondAvatar;
    ImageView thirdAvatar;
    /**
     * Kept from initView so that setAvatars can start each load with the same context.
     */
    Context context;


    public LoactionAvatarView(Context context) {
        super(context);
        initView(context);
    }

    public LoactionAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoactionAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }



    private void initView(Context context){
        this.context = context;
        // Inflating with this view as root attaches the layout's children to it, which is why the
        // findViewById calls below can find the three slots.
        LayoutInflater.from(context).inflate(R.layout.location_avatar_view,this);
        //加载布局
        firstAvatar = findViewById(R.id.avatarView1);
        secondAvatar = findViewById(R.id.avatarView2);
        thirdAvatar = findViewById(R.id.avatarView3);
    }

    /**
     * A null or empty list hides the whole view and returns before any load starts; a later
     * non-empty list makes it visible again. Slots past the list size are cleared.
     */
    public void setAvatars(List<String> urls){
        if(urls == null || urls.isEmpty()){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Example: two URLs load slots one and two and clear slot three; five URLs fill all three
        // slots and the last two are ignored.
        int count = urls.size();
        ImageLoader.with(context)
                .load(urls.get(0))
                .placeholder(R.drawable.default_circle_small)
                .transform(new CircleCrop())
                .into(firstAvatar);
        if(count >= 2){
            ImageLoader.with(context)
                    .load(urls.get(1))
                    .placeholder(R.drawable.default_circle_small)
                    .transform(new CircleCrop())
                    .into(secondAvatar);
        } else {
            // Glide's clear cancels any pending Glide request for this view, and setting a null
            // drawable then removes whatever image it still shows.
            Glide.with(context).clear(secondAvatar);
            secondAvatar.setImageDrawable(null);
        }
        if(count >= 3){
            ImageLoader.with(context)
                    .load(urls.get(2))
                    .placeholder(R.drawable.default_circle_small)
                    .transform(new CircleCrop())
                    .into(thirdAvatar);
        } else {
            Glide.with(context).clear(thirdAvatar);
            thirdAvatar.setImageDrawable(null);
        }
    }
}
