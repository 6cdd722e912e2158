/*
 * Shows an end screen with the anchor's name, the avatar, and a blurred copy of the same avatar as
 * the background cover, and forwards taps on the back button to an optional ClickBackListener.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.utils.GlideBlurformation;
import com.galmeto.live.R;

public class ViewerEndView extends RelativeLayout {
    Context context;
    ImageView anchorAvatarView;
    ImageView coverView;
    TextView anchorNameView;
    TextView backButton;
    ClickBackListener clickBackListener;

    public ViewerEndView(Context context) {
        super(context);
        initView(context);
    }

    public ViewerEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewerEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.viewer_end,this);
        anchorAvatarView = findViewById(R.id.ivAnchorAvatar);
        coverView = findViewById(R.id.ivCover);
        anchorNameView = findViewById(R.id.tvAnchorName);
        backButton = findViewById(R.id.btnBack);

        // The listener is read at tap time, so setClickBackListener may be called at any point;
        // with none set, the tap does nothing.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickBackListener!=null)
                    clickBackListener.onClickBack();
            }
        });
    }

    /**
     * One URL feeds both images: the avatar view gets it through ImageLoader unchanged, and the
     * cover gets it through Glide with a GlideBlurformation transform built with argument 20.
     */
    public void showAnchor(String anchorName,String anchorAvatar){
        anchorNameView.setText(anchorName);
        ImageLoader.with(this).load(anchorAvatar).into(anchorAvatarView);
        Glide.with(this).load(anchorAvatar)
                .apply(RequestOptions.bitmapTransform(new GlideBlurformation(context,20)))
                .into(coverView);
    }

    /**
     * Single-method callback fired by the back button.
     */
    public interface ClickBackListener{
        void onClickBack();
    }

    public void setClickBackListener(ClickBackListener clickBackListener) {
        this.clickBackListener = clickBackListener;
    }
}
