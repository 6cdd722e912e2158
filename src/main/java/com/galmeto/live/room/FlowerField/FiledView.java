/*
 * A single flower plot in the field that shows itself by the status and unlock flag of the bound
 * ListBean and turns taps on the plot image into the matching dialog. bind stores the bean, the
 * fragment manager, the lifecycle and a FlowerChangeListener, then refresh picks the images, the
 * tip icon, the state text and, for a growing plant, starts a countdown. The dialogs it opens
 * report back through DismissListener or their own listeners, and those call onFlowerChanged so
 * the owner can reload the plots. A click sound player is created with the view, released on
 * detach and made again on re-attach.
 */
package com.galmeto.live.room.FlowerField;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.airbnb.lottie.LottieAnimationView;
import com.example.basebean.bean.FlowerFieldListBean;
import com.example.basebean.bean.LiveModel;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.TimeCountUtil;
import com.galmeto.live.R;

public class FiledView extends RelativeLayout implements View.OnClickListener {

    /**
     * Every argument is kept for later clicks and timers, so bind must run before the plot is
     * tapped; refresh reads listBean right away.
     */
    public void bind(FlowerFieldListBean.ListBean bean, FragmentManager fragmentManager, LiveModel liveModel,FlowerChangeListener listener,Lifecycle lifecycle) {
        this.listBean = bean;
        this.fragmentManager = fragmentManager;
        this.liveModel = liveModel;
        this.changeListener = listener;
        this.lifecycle = lifecycle;
        refresh();
    }

    private Context context;

    public FiledView(Context context) {
        super(context);
        initViews(context);
    }

    public FiledView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FiledView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }


    TextView stateView;
    TextView remainTimeView;
    ProgressBar progressBar;
    RelativeLayout timeRoot;
    LottieAnimationView lottieView;
    ImageView fieldView;
    ImageView tipView;
    FlowerFieldListBean.ListBean listBean;
    FragmentManager fragmentManager;
    LiveModel liveModel;
    FlowerChangeListener changeListener;

    DismissListener dismissListener;

    /**
     * A shared listener given to the seed, ad-reward and unlock-result dialogs; whichever way they
     * close, the owner is asked to reload the plots.
     */
    class DismissListener extends BaseDialogFragment.SimpleDialogListener{

        @Override
        public void onDismiss(DialogFragment dialogFragment, Object o) {
            if(changeListener!=null)
                changeListener.onFlowerChanged();
        }
    }

    String status = "";//WaitSeed = 1 Grow = 2 Unlock = 3 Bind = 4 Harvest=5

    /**
     * The unlock flag picks between the planted branch (statuses 1, 2, 5) and the locked branch
     * (statuses 3, 4) in refresh.
     */
    boolean unlocked;

    Lifecycle lifecycle;
    private void initViews(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.flower_view, this);
        lottieView = view.findViewById(R.id.lottie_flower);
        remainTimeView = view.findViewById(R.id.tvRemainTime);
        stateView = view.findViewById(R.id.tvFieldState);
        progressBar = view.findViewById(R.id.pbRemainTime);
        timeRoot = view.findViewById(R.id.rlTimeRoot);
        fieldView = view.findViewById(R.id.ivField);
        tipView = view.findViewById(R.id.ivTip);
        fieldView.setOnClickListener(this);
        dismissListener = new DismissListener();
        // Made here and again in onAttachedToWindow, because onDetachedFromWindow releases it and
        // sets it to null.
        clickPlayer = MediaPlayer.create(getContext(), R.raw.flower_click_field);
        clickPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

    }
    TimeCountUtil timeCountUtil;
    private void refresh(){
        // refresh resets only the views each branch touches, so what shows depends on this status
        // and the unlock flag together.
        status = listBean.getStatus();

        updateTipIcon(status);
        unlocked = listBean.getIs_unlock();
        // Unlocked plots start with the animation and the timer area visible, and each status
        // below hides what it does not use.
        if(unlocked){
            stateView.setVisibility(GONE);
            timeRoot.setVisibility(VISIBLE);
            lottieView.setVisibility(VISIBLE);
            if(status.equals("1")){
                lottieView.setVisibility(GONE);
                timeRoot.setVisibility(GONE);

            }else if(status.equals("2")){
                //种植中,加载树的动画,倒计时
                playTreeAnimation();
                // Total growth seconds set the bar maximum, and the server countdown gives the
                // seconds left; the bar shows time already elapsed.
                final int maxProgress = listBean.getPlantInfo().getDeaily_minus();
                final int currentProgress = listBean.getPlantInfo().getCountdown();
                if(currentProgress>0){
                    // A previous timer is cancelled before being replaced, so calling bind again
                    // does not leave two countdowns updating the same views.
                    if(timeCountUtil!=null)
                        timeCountUtil.cancel();
                    // TimeCountUtil is given milliseconds, so a countdown of 120 becomes 120000.
                    timeCountUtil = new TimeCountUtil(currentProgress*1000);
                    // The timer is registered as an observer of the host lifecycle passed to bind.
                    lifecycle.addObserver(timeCountUtil);
                    timeCountUtil.setTimeCountUtilListener(new TimeCountUtil.TimeCountUtilListener() {
                        @Override
                        public void onFinish() {
                            // When the countdown ends, the owner is asked to reload, so the
                            // server's new status replaces the local one.
                            if(changeListener!=null)
                                changeListener.onFlowerChanged();
                        }

                        @Override
                        public void onTick(long t) {
                            // With a maximum of 600 and t = 59500, second is 59 and the bar is set
                            // to 541. At 0 seconds the text keeps its last value while the bar
                            // reaches the maximum.
                            long second = t/1000;
                            if(second!=0)
                                remainTimeView.setText(second+"s");
                            progressBar.setProgress(maxProgress-(int)second);
                        }
                    });

                    timeCountUtil.start();

                    progressBar.setMax(maxProgress);
                    // The first frame is set straight away so the bar and text are right before
                    // the first tick: a countdown of 120 out of 600 shows 480 and "120s".
                    progressBar.setProgress(maxProgress-currentProgress);
                    remainTimeView.setText(currentProgress+"s");
                    timeRoot.setVisibility(VISIBLE);
                    stateView.setVisibility(GONE);
                }else{
                    // A countdown already at zero is treated as ready to harvest; the bean and the
                    // local status are switched to 5 so that clicks open the reward dialog.
                    listBean.setStatus("5");
                    status = "5";
                    updateTipIcon(status);
                    showPlant();
                }

            }else if(status.equals("5")){
                //收获
                showPlant();
            }
        }else{
            //还没解锁
            showLockedImage();
            stateView.setVisibility(VISIBLE);
            // A locked plot never shows the countdown area.
            timeRoot.setVisibility(GONE);
            // Status 3 plots are unlocked with roses; status 4 plots show the invite image and
            // progress, for example 邀请3新用户解锁 1/3.
            if(status.equals("3")){
                stateView.setText("消耗100朵玫瑰");
            }else if(status.equals("4")){
                showInviteImage();
                stateView.setText("邀请"+listBean.getMax_invite_num()+"新用户解锁 "+listBean.getInvite_num()+"/"+listBean.getMax_invite_num());
            }
        }
    }

    private void updateTipIcon(String status){
        // The tip view is made visible first, and each status then sets an icon or hides it again.
        tipView.setVisibility(VISIBLE);
        // The empty-plot and invite tips are only shown while FlowerFieldDialogFragment.firstEntry is true;
        // the harvest tip is always shown.
        if(status.equals("1")){
            if(FlowerFieldDialogFragment.firstEntry)
                tipView.setImageResource(R.drawable.field_icon_tips_empty);
            else tipView.setVisibility(GONE);
        }else if(status.equals("2")){
            tipView.setVisibility(GONE);
        }else if(status.equals("3")){
            tipView.setVisibility(GONE);
        }else if(status.equals("4")){
            if(FlowerFieldDialogFragment.firstEntry){
                tipView.setImageResource(R.drawable.field_icon_tips_invitation);
            }else tipView.setVisibility(GONE);
        }else if(status.equals("5")){
            tipView.setImageResource(R.drawable.field_icon_tips_harvest);
        }
    }


    /**
     * The countdown area is hidden and the grown plant's Lottie animation is loaded from the URL
     * in the plant info.
     */
    private void showPlant(){
        timeRoot.setVisibility(GONE);
        lottieView.setAnimationFromUrl(listBean.getPlantInfo().getBig_image_lot());
        lottieView.playAnimation();
    }

    private void playTreeAnimation(){
        // Loads the growing-tree animation from the tree.zip asset rather than from a URL.
        lottieView.setAnimation("tree.zip");
        lottieView.playAnimation();
    }

    private void showLockedImage(){
        lottieView.setImageResource(R.drawable.field_img_lock);
    }

    private void showInviteImage(){
        lottieView.setImageResource(R.drawable.to_invite);
    }

    MediaPlayer clickPlayer;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only rebuilt when detach released it, so a view attached for the first time keeps the
        // player made in initViews.
        if(clickPlayer==null){
            clickPlayer = MediaPlayer.create(getContext(), R.raw.flower_click_field);
            clickPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing on detach frees the native player; the reference is cleared so that attaching
        // again rebuilds it.
        if(clickPlayer!=null){
            clickPlayer.release();
            clickPlayer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        if(v==fieldView){
            // Taps are handled only for statuses 1, 3, 4 and 5; a growing plot (status 2) does
            // nothing.
            switch (status){
                case "1":
                    FlowerSeedDialogFragment flowerSeedDialogFragment = new FlowerSeedDialogFragment();
                    // The seed dialog receives this plot's id, and its dismissal triggers a reload
                    // through dismissListener.
                    flowerSeedDialogFragment.setFieldId(listBean.getHanada_id());
                    flowerSeedDialogFragment.setDefaultListener(dismissListener);
                    flowerSeedDialogFragment.show(fragmentManager);
                    clickPlayer.start();
                    break;
                case "3":
                    clickPlayer.start();
                    FlowerTipDialogFragment flowerTipDialogFragment = new FlowerTipDialogFragment();
                    flowerTipDialogFragment.setDialogMessage("是否消耗<font color='#DA5054'>100</font>朵玫瑰， 解锁该土地");
                    flowerTipDialogFragment.setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                        @Override
                        public void onDialogPositiveClick(DialogFragment dialogFragment, Object o) {
                            RoomReposity service = ReposityManager.getInstance().getReposity(RoomReposity.class);
                            // This confirm dialog always unlocks plot "2", whatever the plot's own
                            // id, and its success text names plot two.
                            service.hanadaUnlock( UserInfoManager.INSTANCE.getUserInfo().getUid(),
                                    "2")
                                    .subscribe(response -> {
                                        onUnlockSuccess(response);
                                    }, throwable -> {
                                        onUnlockError(throwable);
                                    });
                        }


                        private void onUnlockSuccess(Object response) throws Exception {
                            FlowerTipDialogFragment s = new FlowerTipDialogFragment();
                            s.setDialogTitle("购买成功");
                            s.setDialogMessage("已解锁土地二，去种植吧");
                            s.show(fragmentManager);
                        }

                        private void onUnlockError(Throwable r) throws Exception {
                            FlowerTipDialogFragment s = new FlowerTipDialogFragment();
                            s.setDialogMessage(r.getMessage());
                            s.show(fragmentManager);
                        }

                        @Override
                        public void onDismiss(DialogFragment dialogFragment, Object o) {
                            if(changeListener!=null)
                                changeListener.onFlowerChanged();
                        }
                    });
                    flowerTipDialogFragment.show(fragmentManager);
                    break;
                case "4":
                    clickPlayer.start();
                    // This is a plain dialog built with the view's context, not a fragment, so it
                    // is shown without the fragment manager.
                    UnlockFlowerDialog dialog = new UnlockFlowerDialog(context);
                    dialog.setCallBack(new UnlockFlowerDialog.CallBack() {
                        @Override
                        public void onRegionClick() {
                            //解锁土地三或土地四
                            FlowerTipDialogFragment flowerTipDialogFragment = new FlowerTipDialogFragment();
                            // The cost is 300 roses for plot three by default and 999 when the
                            // plot id is "4"; tipText is stored so the later success callback can
                            // show the matching plot name.
                            String message = "是否消耗<font color='#DA5054'>300</font>朵玫瑰， 解锁土地三";
                            tipText = "已解锁土地三，去种植吧";

                            if(listBean.getHanada_id().equals("4")){
                                tipText = "已解锁土地四，去种植吧";
                                message = "是否消耗<font color='#DA5054'>999</font>朵玫瑰， 解锁土地四";
                            }
                            flowerTipDialogFragment.setDialogMessage(message);
                            flowerTipDialogFragment.setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                                @Override
                                public void onDialogPositiveClick(DialogFragment dialogFragment, Object o) {
                                    RoomReposity service = ReposityManager.getInstance().getReposity(RoomReposity.class);
                                    // Unlike status 3, the request uses this plot's own id.
                                    service.hanadaUnlock( UserInfoManager.INSTANCE.getUserInfo().getUid(),
                                            listBean.getHanada_id())
                                            .subscribe(response -> {
                                                onUnlockSuccess(response);
                                            }, throwable -> {
                                                onUnlockError(throwable);
                                            });
                                }

                                private void onUnlockSuccess(Object response) throws Exception {
                                    FlowerTipDialogFragment s = new FlowerTipDialogFragment();
                                    s.setDialogTitle("购买成功");
                                    s.setDialogMessage(tipText);
                                    // Both result dialogs here use dismissListener, so the plots
                                    // reload after the user closes the outcome.
                                    s.setDefaultListener(dismissListener);
                                    s.show(fragmentManager);
                                }

                                private void onUnlockError(Throwable r) throws Exception {
                                    FlowerTipDialogFragment s = new FlowerTipDialogFragment();
                                    s.setDialogMessage(r.getMessage());
                                    s.setDefaultListener(dismissListener);
                                    s.show(fragmentManager);
                                }
                            });
                            flowerTipDialogFragment.show(fragmentManager);
                        }

                        @Override
                        public void onInviteClick() {
                            FlowerShareDialogFragment shareDialogFragment = new FlowerShareDialogFragment();
                            shareDialogFragment.show(fragmentManager);

                        }
                    });
                    dialog.show();




                    break;
                case "5":
                    // A plot ready to harvest opens the ad reward dialog; the reload happens when
                    // that dialog is dismissed.
                    showAdGetDialog();
                    clickPlayer.start();
                    break;
            }
        }
    }

    /**
     * Written in onRegionClick and read later in the unlock success callback, so it holds the
     * message for the most recent region tap.
     */
    String tipText;

    public void showAdGetDialog(){
        FlowerAdGetDialogFragment flowerAdGetDialogFragment = new FlowerAdGetDialogFragment();
        flowerAdGetDialogFragment.setListBean(listBean);
        flowerAdGetDialogFragment.setDefaultListener(dismissListener);
        flowerAdGetDialogFragment.show(fragmentManager);

    }

}
