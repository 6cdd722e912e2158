/*
 * Marquee view that recolours its scrolling text to match the dark or light skin. It does this
 * either on each skin change or by writing the parent class's textColor field through reflection.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quararen.logger.LogUtil;
import com.galmeto.base.utils.DarkModeManager;
import com.sunfusheng.marqueeview.MarqueeView;

import java.lang.reflect.Field;

import skin.support.widget.SkinCompatSupportable;

/**
 * @ClassName TextMarView
 * @Description  文字滚动 重写 应用皮肤
 */
public class TextMarView<T> extends MarqueeView implements SkinCompatSupportable  {

    public TextMarView(Context context) {
        super(context);
    }

    public TextMarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applySkin() {
        LogUtil.info("applySkinapplySkin");


            // Each child is cast to TextView, so every item view must be one. The text turns white
            // in dark mode and near-black otherwise.
            for (int i = 0; i < getChildCount(); i++) {
                TextView tv = (TextView) getChildAt(i);
                if (DarkModeManager.isDarkMode()){
                    tv.setTextColor(Color.parseColor("#ffffffff"));
                }else {
                    tv.setTextColor(Color.parseColor("#ff191919"));
                }
            }


    }

    public void initColor(){
        if (DarkModeManager.isDarkMode()){
            // getSuperclass is taken from the runtime class; for a TextMarView instance that is
            // MarqueeView. Light mode leaves the field unchanged.
            Class baseView = getClass().getSuperclass();
            try {
                Field field = baseView.getDeclaredField("textColor");
                field.setAccessible(true);
                field.set(this,Color.WHITE);
            }catch (Exception e){
                e.printStackTrace();
                LogUtil.info("error --- initColor");
            }
        }
    }
}
