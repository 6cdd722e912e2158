/*
 * White placeholder shown over an album list when it is empty or offline. setErrorType picks an
 * image and tip visibility for each error code and makes the view visible, while code 3 hides it
 * instead. Hiding through setVisibility(GONE) always records code 3, so errorType follows the last
 * state shown. Clicks on the view or its image reach the listener from setOnEmptyClickListener
 * only while clickable is true.
 */
package com.galmeto.imglist.album;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.quararen.ut.AppCache;
import com.quararen.ut.NetUtil;
import com.galmeto.base.widget.IEmptyView;
import com.galmeto.imglist.R;

public class AlbumEmptyView extends FrameLayout implements View.OnClickListener, IEmptyView {
    ImageView emptyImageView;
    TextView tipsView;
    /**
     * Set false by code 1 and true by codes 2 and 4; other codes leave it unchanged.
     */
    private boolean clickable = true;    //"没有数据"是否能重新刷新
    private String tips = "";
    /**
     * Becomes 3 during construction, because initView hides the view through the overriding
     * setVisibility.
     */
    private int errorType = 0;
    private View.OnClickListener clickListener;

    public AlbumEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AlbumEmptyView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AlbumEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context mContext) {
        // Inflating with attachToRoot true adds the layout as children of this FrameLayout, which
        // the findViewById calls below then search.
        LayoutInflater.from(mContext).inflate(R.layout.layout_album_empty, this, true);
        setVisibility(GONE);
        setBackgroundColor(Color.WHITE);
        setOnClickListener(this);
        emptyImageView = findViewById(R.id.iv_empty_img);
        tipsView = findViewById(R.id.tv_empty_tips);
        // The image gets its own listener so that a tap on it reaches onClick instead of being
        // consumed by the child.
        emptyImageView.setOnClickListener(this);
    }

    public void setEmptyImage(@DrawableRes int imgResource) {
        emptyImageView.setImageResource(imgResource);
    }

    /**
     * The text is stored even when tipsView is not yet bound.
     */
    public void setTips(String tips) {
        this.tips = tips;
        if (null != tipsView) {
            tipsView.setText(tips);
        }
    }

    public void setTipsRes(@StringRes int tips) {
        this.setTips(getContext().getString(tips));
    }

    /**
     * Code 1 shows the network image with no tip and disables clicks. Codes 2 and 4 show the
     * no-photo image and the tip and enable clicks; they differ only in the stored code. Code 3
     * hides the view. Any other code leaves the view visible with its earlier content and
     * errorType unchanged.
     */
    @Override
    public void setErrorType(int errorType) {
        setVisibility(VISIBLE);
        NetUtil.getNetworkType(getContext());
        switch (errorType) {
            case 1: {
                //无网络
                this.errorType = 1;
                tipsView.setVisibility(GONE);
                //无网络图标
                emptyImageView.setBackgroundResource(com.galmeto.base.R.drawable.pic_empty_network);
                emptyImageView.setVisibility(VISIBLE);

                clickable = false;
                break;
            }
            case 3: {
                // Undoes the VISIBLE set above; the override also stores 3.
                setVisibility(GONE);
                break;
            }
            case 2: {
                this.errorType = 2;
                // This sets the background rather than the image source, so a drawable set through
                // setEmptyImage is drawn over it.
                emptyImageView.setBackgroundResource(R.drawable.ic_no_photo_inner);
                emptyImageView.setVisibility(VISIBLE);
                tipsView.setVisibility(VISIBLE);
                this.resetState();
                clickable = true;
                break;
            }
            case 4: {

                this.errorType = 4;
                emptyImageView.setBackgroundResource(R.drawable.ic_no_photo_inner);
                emptyImageView.setVisibility(VISIBLE);
                tipsView.setVisibility(VISIBLE);
                this.resetState();
                clickable = true;
                break;
            }

            default:
                break;
        }
    }

    private void resetState() {
    }

    public int getErrorType() {
        return errorType;
    }

    /**
     * 设置空白页点击监听
     */
    public void setOnEmptyClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Any GONE, whether set here or from outside, resets errorType to 3; other visibilities leave
     * errorType alone.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == GONE) {
            errorType = 3;
        }
        super.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (clickable) {
            // Code 1 stops here, so the empty-click listener is not called for the network state.
            if (errorType == 1) {
                Toast.makeText(AppCache.getContext(), "TODO, Network Settings", Toast.LENGTH_LONG);
                return;
            }
            // The listener is read into a local before the null check.
            View.OnClickListener listener = clickListener;
            if (null != listener) {
                listener.onClick(v);
            }
        }
    }
}
