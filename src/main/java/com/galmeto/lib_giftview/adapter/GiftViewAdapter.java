/*
 * Renders one page of the gift grid and also reports the current selection to a click listener
 * while it binds. Each adapter instance covers one page. convert turns a local position into an
 * absolute index (location + pageIndex * pageSize) and compares it with the selection stored by
 * updateSelection. Binding the selected item draws its highlight and calls onItemClick with a
 * multiplier string. The caller must therefore call updateSelection before the refresh that
 * rebinds. Repeated selections of the same cid advance clickCount, which cycles through the item's
 * multiplier list. reset clears all selection state.
 */
package com.galmeto.lib_giftview.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.basebean.bean.GrabValueBean;
import com.quararen.imageloader.ImageLoader;
import com.quararen.ut.ViewUtil;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.lib_giftview.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物适配器
 */
public class GiftViewAdapter extends CommonAdapter<GrabValueBean> {

    /**
     * Holds the most recent non-empty multiplier list seen during binding. It is shared across
     * items, and an item without its own list keeps the previous one.
     */
    private List<String> multiNums = new ArrayList<>();
    private OnClickItemListener onClickItemListener;
    /**
     * Overwritten on every bind with the item's page-independent index.
     */
    private int absolutePosition;
    private int pageIndex;
    private int pageSize;
    /**
     * Starts at 0 with isSelected false, so nothing highlights until updateSelection sets
     * isSelected.
     */
    private int selectedPosition;
    private boolean isSelected;
    /**
     * Cid of the last selection. updateSelection compares it with the next cid to tell a repeat
     * tap from a new gift.
     */
    private String lastCid = "";
    /**
     * Index into multiNums for the multiplier shown and reported. convert wraps it back to 0 when
     * it runs past the list.
     */
    private int clickCount = 0;
    /**
     * Points at the webp view of whichever item was bound most recently.
     */
    SimpleWebpView webpGiftView;




    ///////////////////////////////////////////////////////////////////////////
    // 构造
    ///////////////////////////////////////////////////////////////////////////

    public GiftViewAdapter(Context context, int itemLayoutId, List<GrabValueBean> datas, int pageIndex, int pageSize, OnClickItemListener onClickItemListener) {
        super(context, itemLayoutId, datas);
        this.mDatas = datas;
        this.onClickItemListener = onClickItemListener;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;

    }


    ///////////////////////////////////////////////////////////////////////////
    // 函数区
    ///////////////////////////////////////////////////////////////////////////

    public interface OnClickItemListener {
        /**
         * bt is the multiplier as a string; it is "1" when the item has no multiplier list or its
         * cid is not "1".
         */
        void onItemClick(String bt, GrabValueBean grabBean);
    }

    public void onSelectedNum(String clickNum) {

    }

    /**
     * Grows the view from 1x to 1.2x on both axes together over 500 ms, starting after a 200 ms
     * delay.
     */
    public void playScaleAnimation(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator oaScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.2F);
        ObjectAnimator oaScaleY = ObjectAnimator.ofFloat(view, "ScaleY", 1, 1.2F);
        animatorSet.play(oaScaleX).with(oaScaleY);
        animatorSet.setDuration(500);
        animatorSet.setStartDelay(200);
        animatorSet.start();
    }

    @Override
    protected void convert(final ViewHolder holder, final GrabValueBean grabBean, final int location) {
        // Example: location 3 on pageIndex 2 with pageSize 8 gives absolute index 19.
        absolutePosition = location + (pageIndex * pageSize);

        // Every bind starts with the animated webp hidden and the static image shown. A selected
        // item that has a webp swaps them further down.
        webpGiftView =  (SimpleWebpView) holder.getView(R.id.webpGiftView);
        webpGiftView.setVisibility(View.GONE);
        holder.setVisible(R.id.giftView, true);

        // A selected gold lucky gift (flag 1) plays the Lottie selection animation from assets;
        // any other selected gift gets the box background instead.
        if (selectedPosition == absolutePosition && isSelected) {
            if (grabBean.getIs_gold_luckygift() == 1) {
                ((LottieAnimationView) holder.getView(R.id.lottieGoldGiftg)).setVisibility(View.VISIBLE);
                ((LottieAnimationView) holder.getView(R.id.lottieGoldGiftg)).setAnimation("anim_goldgift_select.zip");
                ((LottieAnimationView) holder.getView(R.id.lottieGoldGiftg)).playAnimation();
            } else {
                holder.setBackgroundRes(R.id.rootGiftView, R.drawable.gift_bg_gift_box);
            }
        } else {
            // For items that are not selected, any running Lottie animation is stopped and the
            // view hidden, so a recycled view does not keep animating.
            if (((LottieAnimationView) holder.getView(R.id.lottieGoldGiftg)).isAnimating()) {
                ((LottieAnimationView) holder.getView(R.id.lottieGoldGiftg)).cancelAnimation();
            }
            ((LottieAnimationView) holder.getView(R.id.lottieGoldGiftg)).setVisibility(View.GONE);
            holder.setBackgroundRes(R.id.rootGiftView, R.color.transparent);
        }

        // An empty or null list leaves multiNums unchanged.
        if (grabBean.getNewMultiLick() != null && !grabBean.getNewMultiLick().isEmpty()) {
            multiNums = grabBean.getNewMultiLick();
        }
        // Only cid "1" items show the multiplier label.
        if (grabBean.getCid() != null && grabBean.getCid().equals("1")) {
            if (selectedPosition == absolutePosition && isSelected) {
                holder.setVisible(R.id.strNum, true);
                // Example: with list ["1","10","99"] and clickCount 3, the count wraps to 0 and
                // shows "x1". An empty list also resets the count to 0.
                if (clickCount >= multiNums.size()) {
                    clickCount = 0;
                }

                String bt = "1";
                if (!multiNums.isEmpty()) {
                    bt = multiNums.get(clickCount);
                }
                holder.setText(R.id.strNum, String.format("x%s", bt));

                // The listener fires from inside binding, once each time the selected item is
                // rebound.
                if (onClickItemListener != null) {
                    String finalBt = "1";
                    if (!multiNums.isEmpty()) {
                        finalBt = multiNums.get(clickCount);
                    }
                    onClickItemListener.onItemClick(finalBt, grabBean);
                    if (!TextUtils.isEmpty(grabBean.getWebp())) {
                        holder.setVisible(R.id.giftView, false);
                        holder.setVisible(R.id.webpGiftView, true);
                        playScaleAnimation(holder.getView(R.id.webpGiftView));

                    }
                }
            } else {
                holder.setVisible(R.id.strNum, false);
            }
        } else {
            // Items with any other cid show no label and always report a multiplier of "1".
            holder.setVisible(R.id.strNum, false);
            if (selectedPosition == absolutePosition && isSelected) {
                if (onClickItemListener != null) {
                    onClickItemListener.onItemClick("1", grabBean);
                    if (!TextUtils.isEmpty(grabBean.getWebp())) {
                        holder.setVisible(R.id.giftView, false);
                        holder.setVisible(R.id.webpGiftView, true);
                        playScaleAnimation(holder.getView(R.id.webpGiftView));
                    }
                }
            }
        }

        // The mark is loaded as a bitmap so its aspect ratio can set the view width. The URL is
        // stored as a view tag first.
        if (!TextUtils.isEmpty(grabBean.getImg_mark())) {
            holder.setVisible(R.id.iv_lock, true);
            final String markUrl = grabBean.getImg_mark();
            holder.getView(R.id.iv_lock).setTag(R.id.iv_lock, markUrl);
            Glide.with(holder.getView(R.id.iv_lock).getContext())
                    .asBitmap()
                    .load(grabBean.getImg_mark())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Drops a late result when the view has since been rebound to another
                            // mark, or to none.
                            if (!markUrl.equals(holder.getView(R.id.iv_lock).getTag(R.id.iv_lock))) {
                                return;
                            }
                            // Example: a 40x20 bitmap gives a width of twice the 14dp height in
                            // pixels.
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.getView(R.id.iv_lock).getLayoutParams();
                            // 按图片宽高比设置宽度，高度固定为 14
                            linearParams.width = (int) ((float) width / height * ViewUtil.dp2px(14));
                            linearParams.height = ViewUtil.dp2px(14);
                            holder.getView(R.id.iv_lock).setLayoutParams(linearParams);
                            ((ImageView) holder.getView(R.id.iv_lock)).setImageBitmap(resource);
                        }
                    });
        } else {
            holder.setVisible(R.id.iv_lock, false);
            // Clearing the tag makes any pending load for this view fail the check in
            // onResourceReady.
            holder.getView(R.id.iv_lock).setTag(R.id.iv_lock, null);
        }

        // A lock level above zero shows the level-lock badge.
        if (grabBean.getLocklevel() > 0) {
            holder.setVisible(R.id.ivLevelLock, true);
        } else {
            holder.setVisible(R.id.ivLevelLock, false);
        }
        ((TextView) holder.getView(R.id.strPic)).setText(mContext.getString(R.string.gift_price, grabBean.getGrab_price()));

        // The static thumbnail is requested at 120x120, with the default gift picture shown until
        // it loads.
        ImageLoader.with(mContext)
                .load(grabBean.getImg())
                .resize(120, 120)
                .placeholder(R.drawable.default_icon_gift_pic)
                .into(holder.getView(R.id.giftView));


        // The webp is loaded and set to autoplay for every item, including items where it stays
        // hidden.
        webpGiftView.loadNet(grabBean.getWebp());
        webpGiftView.setAutoPlay(true);

    }


    /**
     * A repeat selection with the same cid, and a selection value other than -1, advances
     * clickCount. Anything else restarts the count at 0 and remembers the new cid. Only
     * absolutePosition is stored as the selected index.
     */
    public void updateSelection(int selection, int absolutePosition, boolean isSelected, String cid) {
        if (cid.equals(lastCid) && selection != -1) {
            clickCount++;
        } else {
            clickCount = 0;
            lastCid = cid;
        }
        selectedPosition = absolutePosition;
        this.isSelected = isSelected;
    }


    /**
     * Returns null instead of throwing when the position is outside the list.
     */
    public GrabValueBean getItem(int position) {
        if (position >= 0 && position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    /**
     * After reset, selectedPosition -1 with isSelected false means no item highlights or calls the
     * listener until updateSelection runs again.
     */
    public void reset() {
        selectedPosition = -1;
        isSelected = false;
        absolutePosition = 0;
        clickCount = 0;
        lastCid = "";
    }

    private Bitmap loadDiceBitmap(int index) {
        // Builds the classpath path from the index; for example, index 3 reads
        // /assets/vip/dice3.png.
        return BitmapFactory.decodeStream(getClass().getResourceAsStream("/assets/vip/dice" + String.valueOf(index) + ".png"));
    }


}
