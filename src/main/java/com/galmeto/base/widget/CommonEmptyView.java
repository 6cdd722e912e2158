/*
 * Shows an error or empty-content state over other content. It inflates its own layout and starts
 * hidden. setErrorType makes it visible, paints the background and fills the icon and text for the
 * chosen state. Text, icon and custom background set through the setters are stored and applied on
 * the next setErrorType call. mErrorState records the last state, and onClick uses it to decide
 * whether taps reach the listener given to setOnLayoutClickListener.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararen.ut.NetUtil;
import com.galmeto.base.R;
import com.galmeto.base.utils.DarkModeManager;

/**
 * 错误提示控件
 */
public class CommonEmptyView extends FrameLayout implements View.OnClickListener, IEmptyView {

    LinearLayout empty_view;
    // 是否背景为透明
    private boolean isBackgroundTrans = false;
    // 是否支持暗黑模式
    boolean isSupportDark = true;
    private boolean clickEnable = true;
    /**
     * 1 is network error, 2 or 4 is empty content, 3 is hidden; it is 0 only until init hides the
     * view.
     */
    private int mErrorState;
    private View.OnClickListener listener;
    // 错误信息显示文字
    TextView emptyText;
    /**
     * Kept so refreshEmptyView can reapply the custom text on later setErrorType calls.
     */
    private String strNoDataContent = "";
    // 错误图
    ImageView img;
    private int emptyImgResource = R.drawable.homepage_img_no;
    //自定义背景色
    private int customBackground = -1;

    public CommonEmptyView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Recomputes the background at once: the dark color only when the app is in dark mode and dark
     * support is on, otherwise white; the transparency flag is not consulted here.
     */
    public void setSupportDark(boolean isSupportDark) {
        this.isSupportDark = isSupportDark;
        if (empty_view != null && DarkModeManager.isDarkMode() && this.isSupportDark) {
            setBackgroundColor(getResources().getColor(R.color.color_dark));
            empty_view.setBackgroundColor(getResources().getColor(R.color.color_dark));
        } else {
            setBackgroundColor(getResources().getColor(R.color.white));
            empty_view.setBackgroundColor(getResources().getColor(R.color.white));
        }

    }

    /**
     * Dark mode with dark support outranks transparency; otherwise the background is transparent
     * or white depending on the flag.
     */
    public void setBackgroundTrans(boolean isBackgroundTrans) {
        this.isBackgroundTrans = isBackgroundTrans;
        if (empty_view != null && DarkModeManager.isDarkMode() && isSupportDark) {
            setBackgroundColor(getResources().getColor(R.color.color_dark));
            empty_view.setBackgroundColor(getResources().getColor(R.color.color_dark));
        } else if (this.isBackgroundTrans) {
            setBackgroundColor(getResources().getColor(R.color.transparent));
            empty_view.setBackgroundColor(getResources().getColor(R.color.transparent));

        } else {
            setBackgroundColor(getResources().getColor(R.color.white));
            empty_view.setBackgroundColor(getResources().getColor(R.color.white));

        }
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_custom_empty, this);
        // Goes through the overridden setVisibility, so the initial state becomes 3.
        setVisibility(GONE);
        setOnClickListener(this);
        img = this.findViewById(R.id.img);
        emptyText = this.findViewById(R.id.empty_text);
        empty_view = this.findViewById(R.id.empty_view);
        // The image sends taps to the same onClick as the whole view.
        img.setOnClickListener(this);
        if (DarkModeManager.isDarkMode() && isSupportDark) {
            setBackgroundColor(getResources().getColor(R.color.color_dark));
            empty_view.setBackgroundColor(getResources().getColor(R.color.color_dark));
        } else {
            setBackgroundColor(getResources().getColor(R.color.white));
            empty_view.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Applied at the next setErrorType with 2 or 4; a value of 0 leaves the image untouched in
     * state 4 but clears it in state 2.
     */
    public void setEmptyIcon(int resource) {
        this.emptyImgResource = resource;
    }

    public void setCustomEmptyBackground(int color){
        this.customBackground = color;
    }

    /**
     * 自定义错误提示文案
     */
    public void setEmptyTips(String tips) {
        this.strNoDataContent = tips;
        if (null != emptyText)
            emptyText.setText(tips);
    }

    public void setEmptyTips(int tips) {
        this.setEmptyTips(getContext().getString(tips));
    }

    /**
     * Zero for either argument leaves that property unchanged; the color is a resource ID and the
     * size is in dp.
     */
    public void setEmptyTipTextColor(int tipTextColor, int tipTextSize) {
        if (emptyText != null){
            if (tipTextColor != 0){
                emptyText.setTextColor(getResources().getColor(tipTextColor));
            }
            if (tipTextSize != 0){
                emptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tipTextSize);
            }
        }
    }

    @Override
    public void setErrorType(int i) {
        setVisibility(View.VISIBLE);
        NetUtil.isNetworkConnected(getContext());
        // Same order as setBackgroundTrans (dark, then transparent, then white); a custom color
        // set earlier then overrides all three.
        if (DarkModeManager.isDarkMode() && isSupportDark) {
            setBackgroundColor(getResources().getColor(R.color.color_dark));
            empty_view.setBackgroundColor(getResources().getColor(R.color.color_dark));
        } else if (isBackgroundTrans) {
            setBackgroundColor(getResources().getColor(R.color.transparent));
            empty_view.setBackgroundColor(getResources().getColor(R.color.transparent));

        } else {
            setBackgroundColor(getResources().getColor(R.color.white));
            empty_view.setBackgroundColor(getResources().getColor(R.color.white));

        }
        if(customBackground!=-1){
            setBackgroundColor(customBackground);
            empty_view.setBackgroundColor(customBackground);
        }
        // Any other value leaves the view visible with only the background updated; the text, icon
        // and state stay unchanged.
        switch (i) {
            case 1: // 网络异常
                mErrorState = 1;
                emptyText.setText("网络异常");
                img.setBackgroundResource(R.drawable.pic_empty_network);
                img.setVisibility(View.VISIBLE);
                clickEnable = true;
                break;
            // The overridden setVisibility sets mErrorState to 3 here.
            case 3: // 隐藏控件
                setVisibility(View.GONE);
                break;
            // Unlike case 2, a zero icon resource keeps whatever image was shown before.
            case 4:
                mErrorState = 4;
                if (emptyImgResource != 0 ) {
                    img.setBackgroundResource(emptyImgResource);
                    img.setVisibility(View.VISIBLE);
                }
                refreshEmptyView();
                clickEnable = true;
                break;
            case 2:
                mErrorState = 2;
                img.setBackgroundResource(emptyImgResource);
                img.setVisibility(View.VISIBLE);
                refreshEmptyView();
                clickEnable = true;
                break;
        }
    }

    /**
     * Falls back to the default text when no custom tip was set, or when it was set to empty or
     * null.
     */
    private void refreshEmptyView() {
        emptyText.setText(TextUtils.isEmpty(strNoDataContent) ? "暂无内容" : strNoDataContent);
    }

    public int getErrorState() {
        return mErrorState;
    }

    public void setOnLayoutClickListener(View.OnClickListener l) {
        listener = l;
    }

    @Override
    public void setVisibility(int visibility) {
        // Every hide, including the one in init and case 3 of setErrorType, records state 3;
        // making the view visible does not change the state.
        if (visibility == View.GONE) {
            mErrorState = 3;
        }
        super.setVisibility(visibility);
    }


    @Override
    public void onClick(View v) {
        // In state 1 taps are swallowed; in every other state they go to the listener, if one is
        // set.
        if (clickEnable) {
            if (mErrorState == 1) {// 网络异常时不响应点击
            } else {
                if (listener != null)
                    listener.onClick(v);
            }
        }
    }


}
