/*
 * Plays a queue of entrance animations, one at a time, in an SVGA player. Callers append JSON
 * message strings with enqueueMessage, and playback starts only when the queue goes from empty to
 * one entry; the head of messageQueue is always the entry on screen. When the player reports a
 * repeat, queueCallback hides the player, drops the head and plays the next entry. It removes the
 * fragment only when the queue is already empty at that point. styleId, compared with the static
 * defaultStyle, decides whether a numeric msg code is mapped to a rank resource or the
 * effectChoose field names the resource directly. Each resource is read from a cached file if
 * usable, else from a URL found in the resource list kept in SpUtil, and the nickname and fan data
 * are drawn into named text slots.
 */
package com.galmeto.live.room;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.basebean.bean.ResourcesModel;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quararen.json.JsonUtil;
import com.quararen.ut.SpUtil;
import com.galmeto.base.BaseFragment;
import com.galmeto.live.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载本地或者网络资源文件播放进场动画
 */

public class NobleEnterAniFragment extends BaseFragment {
    /**
     * Assigned in initView; every callback and play path uses it, so nothing may be queued before
     * the view exists.
     */
    SVGAImageView svgaPlayer;
    /**
     * Starts at 0, which equals the default defaultStyle, so message-code mode is used unless
     * setStyleId or defaultStyle changes it.
     */
    private int styleId = 0;
    /**
     * JSON strings; index 0 is the one playing or being loaded. Entries leave only through
     * queueCallback, clearQueue or onDestroyView.
     */
    private ArrayList<String> messageQueue = new ArrayList<>();

    public static int playMode = 1;

    /**
     * Static, so every instance compares its styleId against the same value.
     */
    public static int defaultStyle = 0;

    /**
     * One-shot variant: on the first repeat it hides the player, stops it and removes the fragment
     * without touching messageQueue.
     */
    private SVGACallback dismissCallback = new SVGACallback() {
        @Override
        public void onPause() {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onRepeat() {
            svgaPlayer.setVisibility(View.GONE);
            svgaPlayer.stopAnimation();
            removeSelf();
        }

        @Override
        public void onStep(int i, double v) {

        }
    };

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_svga;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initView(View view) {
        svgaPlayer = view.findViewById(R.id.svgaPlayer);
    }

    /**
     * playCurrent reads styleId on every play, so a change takes effect from the next message
     * played.
     */
    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    /**
     * Passed to every queued play, and also called directly on a JSON error, an unknown code or a
     * parse failure, which skips the head entry the same way a finished animation does.
     */
    private SVGACallback  queueCallback = new SVGACallback() {
        @Override
        public void onPause() {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onRepeat() {
            svgaPlayer.setVisibility(View.GONE);
            svgaPlayer.stopAnimation();
            // After removing the head, playCurrent on an empty queue does nothing, because both
            // play paths first check size > 0.
            if(messageQueue.size() > 0) {
                messageQueue.remove(0); //此条已经播完了

                playCurrent();
            } else {
                removeSelf();
            }
        }

        @Override
        public void onStep(int i, double v) {

        }
    };

    private void playCurrent() {
        if(styleId == defaultStyle) {
            playByMessageCode(); //消息码模式
        } else {
            playEffectFromJson();
        }
    }

    /**
     * size == 1 means nothing was queued before. With three quick calls, the first starts playing
     * and the other two wait for queueCallback to reach them.
     */
    public void enqueueMessage(String msg) {
        messageQueue.add(msg);
        if (messageQueue.size() == 1) { //前面没有待播放的消息
            playCurrent();
        }
    }

    /**
     * Clearing during playback makes the next onRepeat find the queue empty, so the fragment
     * removes itself.
     */
    public void clearQueue() {
        if(messageQueue != null) {
            messageQueue.clear();
        }
    }

    /**
     * Unlike message-code mode, effectChoose is used as the resource base name as it stands.
     */
    public void playEffectFromJson() {
        try {
            if(messageQueue.size() > 0 && messageQueue.get(0) != null) {
                JSONObject data = new JSONObject(messageQueue.get(0));
                String msg = data.optString("msg");
                String nickName = data.optString("nickName");
                String fansName = data.optString("fansName");

                int fansLevel = data.optInt("fansLevel");
                String effectChoose = data.optString("effectChoose");

                // Cached animation files live in this subfolder of the app cache directory, named
                // after the resource.
                String folderPath = getContext().getCacheDir().getAbsolutePath() + File.separator + "jinchangtexiao";

                // The resource list comes from the "resources" preferences store as JSON and is
                // parsed into the name/URL bean used for the network fallback.
                String json = SpUtil.getInstance("resources").getString("jinchangtexiao");
                ResourcesModel.JinchangtexiaoBean resBean = JsonUtil.fromJson(json, ResourcesModel.JinchangtexiaoBean.class);
                playEffectByName(folderPath, effectChoose, fansLevel, nickName, fansName, resBean);
            }
        } catch (JSONException ex) {
            // A malformed message is dropped by running the queue callback, so the next entry
            // still plays.
            ex.printStackTrace();
            queueCallback.onRepeat();
        }
    }

    /**
     * Both the cached file name and the remote lookup get the "_fans" suffix when fansLevel is
     * above 0.
     */
    private void playEffectByName(String folderPath, String type, int fansLevel, String nickName, String fansName, ResourcesModel.JinchangtexiaoBean resBean) {
        // For example, effectChoose "x" with fansLevel 2 gives folderPath/x_fans.svga, and
        // fansLevel 0 gives folderPath/x.svga.
        String localFilePath = folderPath + File.separator + type + (fansLevel > 0 ? "_fans" : "") + ".svga";
        File localFile = new File(localFilePath);
        // A file of 16 bytes or less is treated as unusable and the network copy is used instead.
        if(localFile.exists() && localFile.length() > 16) {
            playSvga(localFilePath, false, buildDynamicEntity(nickName, fansLevel, fansName), queueCallback);
        } else { //本地文件不可用，读取网络
            if(resBean == null) {
                return;
            }
            // The first entry whose name matches wins, and the loop breaks after starting it.
            for(int i = 0; i < resBean.getData().size(); i++) {
                String typeName;
                if(fansLevel > 0) { //粉丝
                    typeName = type + "_fans";//加载带粉丝的资源名
                } else { //普通用户
                    typeName = type;
                }
                if(resBean.getData().get(i).getName().equals(typeName)) {
                    playSvga(resBean.getData().get(i).getUrl(), true, buildDynamicEntity(nickName, fansLevel, fansName), queueCallback);
                    break;
                }
            }
        }
    }

    /**
     * Each msg code maps to one rank resource name; codes not in the switch, including "2", play
     * nothing and are dropped from the queue.
     */
    private void playByMessageCode() { //根据消息码播放对应的贵族进场动画
        try {
            if(messageQueue.size() > 0) {
                if (messageQueue.get(0) != null) {
                    // Only the head is parsed; it stays in the queue until its animation or error
                    // path calls onRepeat.
                    JSONObject data = new JSONObject(messageQueue.get(0));
                    String msg = data.optString("msg");
                    String nickName = data.optString("nickName");
                    String fansName = data.optString("fansName");

                    int fansLevel = data.optInt("fansLevel");

                    String folderPath = getContext().getCacheDir().getAbsolutePath() + File.separator + "jinchangtexiao";

                    String json = SpUtil.getInstance("resources").getString("jinchangtexiao");
                    ResourcesModel.JinchangtexiaoBean resBean = JsonUtil.fromJson(json, ResourcesModel.JinchangtexiaoBean.class);
                    //执行动画播放逻辑
                    switch (msg) {
                        case "1":
                            playEffectByStyle(folderPath, "qishi", fansLevel, nickName, fansName, resBean);
                            break;
                        case "3":
                            playEffectByStyle(folderPath, "nanjue", fansLevel, nickName, fansName, resBean);
                            break;
                        case "4":
                            playEffectByStyle(folderPath, "zijue", fansLevel, nickName, fansName, resBean);
                            break;
                        case "5":
                            playEffectByStyle(folderPath, "bojue", fansLevel, nickName, fansName, resBean);
                            break;
                        case "6":
                            playEffectByStyle(folderPath, "houjue", fansLevel, nickName, fansName, resBean);
                            break;
                        case "7":
                            playEffectByStyle(folderPath, "gongjue", fansLevel, nickName, fansName, resBean);
                            break;
                        case "8":
                            playEffectByStyle(folderPath, "junwang", fansLevel, nickName, fansName, resBean);
                            break;
                        default:
                            // A missing or unlisted code skips this entry through the queue
                            // callback instead of playing anything.
                            queueCallback.onRepeat();
                            break;
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            // Parsing failures skip the entry so the queue keeps moving.
            queueCallback.onRepeat();
        }
    }

    /**
     * As in playEffectByName, the fan variant is chosen for both the cached file and the remote
     * lookup: fansLevel 3 with type "bojue" reads "bojue_fans.svga".
     */
    private void playEffectByStyle(String folderPath, String type, int fansLevel, String nickName, String fansName, ResourcesModel.JinchangtexiaoBean resBean) {
        String localFilePath;
        if(fansLevel > 0) {
            localFilePath = folderPath + File.separator + type + "_fans.svga";
        } else {
            localFilePath = folderPath + File.separator + type + ".svga";
        }

        File localFile = new File(localFilePath);
        // Same 16-byte threshold as playEffectByName for deciding between the cached file and the
        // network.
        if(localFile.exists() && localFile.length() > 16) {
            playSvga(localFilePath, false, buildDynamicEntity(nickName, fansLevel, fansName), queueCallback);
        } else { //本地文件不可用，读取网络
            if(resBean == null) {
                return;
            }
            // Linear search by name; for example, type "bojue" with fansLevel 0 matches the entry
            // named "bojue" and plays its URL.
            for(int i = 0; i < resBean.getData().size(); i++) {
                String typeName;
                if(fansLevel > 0) { //粉丝
                    typeName = type + "_fans";//加载带粉丝的资源名
                } else { //普通用户
                    typeName = type;
                }
                if(resBean.getData().get(i).getName().equals(typeName)) {
                    playSvga(resBean.getData().get(i).getUrl(), true, buildDynamicEntity(nickName, fansLevel, fansName), queueCallback);
                    break;
                }
            }
        }

    }

    /**
     * isNet selects URL decoding or reading url as a local file path. An empty url returns without
     * touching the player or the callback.
     */
    private void playSvga(String url, boolean isNet, SVGADynamicEntity dynamicEntity, SVGACallback callback){
        if(TextUtils.isEmpty(url)) {
            return;
        }
        // A fresh parser is created for each play.
        SVGAParser parser = new SVGAParser(getContext());
        try {
            if(isNet) {
                // The callback is attached only after parsing succeeds; on a parse error it is run
                // directly so the queue moves on.
                parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        svgaPlayer.setVisibility(View.VISIBLE);
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);

                        svgaPlayer.setImageDrawable(drawable);
                        svgaPlayer.startAnimation();
                        svgaPlayer.setCallback(callback);
                    }

                    @Override
                    public void onError() {
                        callback.onRepeat();
                    }
                });
            } else {
                // The file path is also passed as the parser's cache key for this decode.
                parser.decodeFromInputStream(new FileInputStream(new File(url)), url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);

                        svgaPlayer.setImageDrawable(drawable);
                        svgaPlayer.startAnimation();

                        // Here visibility is set after the animation starts, while the network
                        // branch sets it first; both attach the callback last.
                        svgaPlayer.setVisibility(View.VISIBLE);
                        svgaPlayer.setCallback(callback);
                    }

                    @Override
                    public void onError() {
                        callback.onRepeat();
                    }
                }, true, null, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Covers failures before decoding begins, such as a missing file or a malformed URL,
            // and skips the entry.
            callback.onRepeat();
        }
    }

    /**
     * Fills the SVGA text slots "word", "word_2" and "word_3" in white, left-aligned. For nickName
     * "A" and fansLevel 3, the slots get "A 来了" at size 25, "3" at size 25, and fansName at size
     * 20. With fansLevel 0, only "word" is set.
     */
    private SVGADynamicEntity buildDynamicEntity(String nickName, int fansLevel, String fansName) {
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        TextPaint textPaint = new TextPaint();
        textPaint.setTextAlign(Paint.Align.LEFT);//设置文字居左
        textPaint.setColor(0xFFFFFFFF);

        textPaint.setTextSize(25);//设置文字大小
        dynamicEntity.setDynamicText(nickName + " 来了", textPaint,"word");

        if(fansLevel > 0) {
             dynamicEntity.setDynamicText(String.valueOf(fansLevel), textPaint, "word_2");

            textPaint.setTextSize(20);//设置文字大小
            dynamicEntity.setDynamicText(fansName, textPaint, "word_3");
        }

        return dynamicEntity;
    }

    /**
     * Fills the "banner" slot with a centred StaticLayout whose first four characters (span 0 to
     * 4) are yellow. It also sets image slot "99" from a remote address and slot "title" from the
     * asset adas.png.
     */
    private SVGADynamicEntity buildBannerEntity() {
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        SpannableStringBuilder spannableString = new SpannableStringBuilder("Pony 卡上大多数");
        spannableString.setSpan(new ForegroundColorSpan(0xFFFFFF00),0, 4,Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(0xFFFFFFFF);//设置字体颜色
        textPaint.setTextSize(28);//设置字体大小
        StaticLayout dynamicText = new StaticLayout(spannableString, 0, spannableString.length(), textPaint,
                0, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        dynamicEntity.setDynamicText(dynamicText, "banner");
        dynamicEntity.setDynamicImage("http://img4.imgtn.bdimg.com/it/u=1193418232,3244632658&fm=27&gp=0.jpg", "99");
        TextPaint textPaintTitle = new TextPaint();
        textPaintTitle.setColor(0xFFFFFFFF);

        textPaintTitle.setTextSize(28);
        dynamicEntity.setDynamicImage(loadAssetBitmap("adas.png"), "title");
        return dynamicEntity;
    }

    /**
     * Returns null when the asset cannot be opened; on that path the stream is not closed here.
     */
    private Bitmap loadAssetBitmap(String key) {
        AssetManager assetManager = getResources().getAssets();
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            inputStream = assetManager.open(key);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The fragment finds itself through its own tag in its manager. commitAllowingStateLoss lets
     * the removal go through even if it happens after the host's state was saved, for example when
     * an animation ends in the background.
     */
    private void removeSelf() {
        if (getFragmentManager() != null) {
            Fragment fragment = getFragmentManager().findFragmentByTag(getTag());
            if (fragment != null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }

        }
    }

    @Override
    protected void observeLiveData() {

    }

    @Override
    protected void setViewData(Bundle bundle) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops and clears the player, and empties the queue so no pending message is started
        // after the view is gone.
        svgaPlayer.stopAnimation(true);
        if(messageQueue != null) {
            messageQueue.clear();
        }
    }
}
