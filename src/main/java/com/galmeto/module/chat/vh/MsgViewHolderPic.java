package com.galmeto.module.chat.vh;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.basebean.bean.ImgWatchWrap;
import com.example.basebean.bean.im.msg.PicMessage;
import com.im.libim.IMManagerUser;
import com.quararen.prouter.PRouter;
import com.quararen.ut.ViewUtil;
import com.quararen.widget.GlideImageView;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Shows an image message sized from its pixel dimensions, and opens the photo list viewer when it
 * is tapped.
 */
public class MsgViewHolderPic extends MsgViewHolderBase<PicMessage> {

    /**
     * Both sizes are taken once, when the class loads, through dp2px, so every instance shares the
     * same pixel values.
     */
    private static int maxImageSize;  // 图片默认显示尺寸
    private static int cornerRadius;

    static {
        cornerRadius = ViewUtil.dp2px(6);
        maxImageSize = ViewUtil.dp2px(150);
    }

    protected GlideImageView picBodyView;

    public MsgViewHolderPic(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_message_item_pic;
    }

    @Override
    protected void findSubViews() {
        picBodyView = findViewById(R.id.message_item_pic_body);
    }

    @Override
    protected void bindContent() {
        final ViewGroup.LayoutParams params = picBodyView.getLayoutParams();
        // Only a sent image asks the IM layer for its size and URLs; a failed or pending image
        // shows the local file in a fixed square.
        switch (getSendStatus()) {
            case SendSucc:
                //进行加载到明确的宽/高
                IMManagerUser.INSTANCE.getMessageOperator().postBean(message.baseIMMessageBean,
                        new Function4<Integer, Integer, String, String, Unit>() {
                            @Override
                            public Unit invoke(Integer wid, Integer hei, String pu, String thumbporg) {
                                // Empty URLs mean the IM layer has nothing remote for this
                                // message, so the size is taken from the local file instead.
                                if (pu.isEmpty() && thumbporg.isEmpty()) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // With inJustDecodeBounds set, BitmapFactory only reads the
                                    // bounds and returns null, so the size is taken from options.
                                    // The file is full size, so only its aspect ratio is kept, at
                                    // maxImageSize wide.
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(message.getPath(), options);
                                    int wid1 = MsgViewHolderPic.this.maxImageSize;
                                    int hei1 = MsgViewHolderPic.this.maxImageSize;
                                    if (options.outWidth > 0 && options.outHeight > 0) {
                                        hei1 = (int) (1.0F * wid1 / options.outWidth * options.outHeight);
                                    }

                                    // A zero height or width falls back to maxImageSize, which
                                    // also keeps the division below from running with zero.
                                    if (hei1 == 0) {
                                        hei1 = MsgViewHolderPic.this.maxImageSize;
                                    }

                                    if (wid1 == 0) {
                                        wid1 = MsgViewHolderPic.this.maxImageSize;
                                    }

                                    // Narrow images are scaled up to maxImageSize wide with the
                                    // aspect ratio kept, e.g. 100x200 with a max of 300 becomes
                                    // 300x600. Wider images keep their size and are never shrunk.
                                    if (wid1 < MsgViewHolderPic.this.maxImageSize) {
                                        hei1 = (int) (1.0F * MsgViewHolderPic.this.maxImageSize / wid1 * hei1);
                                        wid1 = MsgViewHolderPic.this.maxImageSize;
                                    }


                                    // The view size and the Glide override use the same values, so
                                    // the bitmap is decoded at the size it is shown.
                                    params.width = wid1;
                                    params.height = hei1;
                                    picBodyView.setLayoutParams(params);
                                    picBodyView.loadImage(message.getPath(), new RequestOptions().override(wid1, hei1)
                                            .transform(new RoundedCorners(MsgViewHolderPic.this.cornerRadius)));
                                    picBodyView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The local path is passed as both arguments;
                                            // openPhotoList only uses the second one.
                                            MsgViewHolderPic.this.openPhotoList(MsgViewHolderPic.this.message.getPath(),
                                                    MsgViewHolderPic.this.message.getPath());
                                        }
                                    });

                                } else {
                                    // The same zero fallback is applied to the size reported by
                                    // the IM layer, which is then scaled to maxImageSize wide with
                                    // its aspect ratio kept: narrow images are widened, wider ones
                                    // shrunk, as the local branch shows its file.
                                    if (hei == 0) {
                                        hei = MsgViewHolderPic.this.maxImageSize;
                                    }

                                    if (wid == 0) {
                                        wid = MsgViewHolderPic.this.maxImageSize;
                                    }

                                    if (wid != MsgViewHolderPic.this.maxImageSize) {
                                        hei = (int) (1.0F * MsgViewHolderPic.this.maxImageSize / wid * hei);
                                        wid = MsgViewHolderPic.this.maxImageSize;
                                    }

                                    // Unlike the local branch, setLayoutParams is not called here,
                                    // so the new size depends on a later layout pass picking up
                                    // the changed params.
                                    params.width = wid;
                                    params.height = hei;
                                    picBodyView.loadImage(pu, new RequestOptions().override(wid, hei)
                                            .transform(new RoundedCorners(MsgViewHolderPic.this.cornerRadius)));

                                    picBodyView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Only thumbporg reaches the viewer, because
                                            // openPhotoList ignores httpPath.
                                            MsgViewHolderPic.this.openPhotoList(pu, thumbporg);
                                        }
                                    });

                                }

                                return null;
                            }
                        });

                break;
            case SendFail:
            case Sending:
                // Images that are still sending or have failed are always shown as a maxImageSize
                // square.
                params.width = maxImageSize;
                params.height = maxImageSize;
                picBodyView.setLayoutParams(params);
                Glide.with(context).load(message.getPath())
                        .thumbnail(0.2f).apply(new RequestOptions()
                        .transform(new RoundedCorners(cornerRadius))).into(picBodyView);

                //放大点击监听(要实现放大查看功能)
                picBodyView.setScaleType(ImageView.ScaleType.FIT_END);

                picBodyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MsgViewHolderPic.this.openPhotoList(MsgViewHolderPic.this.message.getPath(),
                                MsgViewHolderPic.this.message.getPath());
                    }
                });

                break;
        }
    }

    /**
     * Wraps a single image, taken from localPath, and routes to the photo list. httpPath is not
     * read.
     */
    private void openPhotoList(String httpPath, String localPath) {
        ImgWatchWrap watchWrap = new ImgWatchWrap();
        watchWrap.setThumbnail(localPath);
        ArrayList<ImgWatchWrap> imgList = new ArrayList(1);
        imgList.add(watchWrap);
        Postcard postcard = ARouter.getInstance().build("/ImgList/photoList").withSerializable("img_lists", imgList);
        PRouter.navigate(this.context, postcard);
    }


    @Override
    protected int getLeftBubbleRes() {
        return 0;
    }

    @Override
    protected int getRightBubbleRes() {
        return 0;
    }

}
