/*
 * Fills an empty-state screen with up to six suggested live rooms and a status message.
 * Construction inflates the layout, hides the six room slots, starts the first room request and
 * applies a dark or transparent background; tapping the next row runs refreshRooms again. Each
 * request is held in roomsDisposable: a new request disposes the old one, and detaching disposes
 * one that is still running and sets reloadOnAttach so the next attach retries it. Results write
 * the hosts' uids into roomUids, which the next non-audit request sends back. A tapped room is
 * passed to the Callback, and setErrorType picks the image and text.
 */
package com.talbevia.live.widght;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbevia.live.R;
import com.example.basebean.ConstantCacha;
import com.example.basebean.bean.LiveModel;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.ut.NetUtil;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.live.LiveReposity;
import com.galmeto.base.utils.ChannelUtil;
import com.galmeto.base.utils.DarkModeManager;
import com.galmeto.base.widget.IEmptyView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MKEmptyView extends RelativeLayout implements IEmptyView {

    /**
     * Image shown for error types 2 and 4.
     */
    private int defaultStateImage= R.drawable.homepage_img_no;

    ImageView stateImage;

    TextView emptyTextView;

    ImageView refreshImage;

    /**
     * The six room slots, filled in list order; they start INVISIBLE so the layout keeps their
     * space until results arrive.
     */
    ItemRoomView room1,room2,room3,room4,room5,room6;


    /**
     * Host uids from the last result, in list order; refreshRooms joins them with commas for the
     * non-audit request.
     */
    List<String> roomUids = new ArrayList<>();

    LinearLayout emptyLayout;

    Callback callback;

    /**
     * The dark color is applied only when this is true and dark mode is on; it defaults to true,
     * so the background chosen during construction assumes it.
     */
    boolean darkBackground = true;

    /**
     * Current room request; it is disposed when it is replaced or when the view leaves the window.
     */
    private Disposable roomsDisposable;

    /**
     * Set only when detaching cut off a running request, so that onAttachedToWindow reloads once.
     */
    private boolean reloadOnAttach = false;

    public MKEmptyView(Context context) {
        super(context);
        initView(context);
    }

    public MKEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MKEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is cleared before refreshRooms, so one interrupted request causes only one
        // reload.
        if (reloadOnAttach) {
            reloadOnAttach = false;
            refreshRooms();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a request that is still running is disposed, which keeps its result from reaching
        // the views of a detached screen; a finished request leaves the flag false, so nothing
        // reloads.
        if (roomsDisposable != null && !roomsDisposable.isDisposed()) {
            roomsDisposable.dispose();
            reloadOnAttach = true;
        }
        super.onDetachedFromWindow();
    }


    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.mk_empty_view,this);
        //加载布局
        LinearLayout linearLayout = findViewById(R.id.ll_next);
        emptyLayout = findViewById(R.id.empty_view);
        emptyTextView = findViewById(R.id.emptyText);
        stateImage = findViewById(R.id.ivState);
        refreshImage = findViewById(R.id.ivRefresh);

        room1 = findViewById(R.id.room1);
        room2 = findViewById(R.id.room2);
        room3 = findViewById(R.id.room3);
        room4 = findViewById(R.id.room4);
        room5 = findViewById(R.id.room5);
        room6 = findViewById(R.id.room6);

        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshRooms();
            }
        });
        room1.setVisibility(INVISIBLE);
        room2.setVisibility(INVISIBLE);
        room3.setVisibility(INVISIBLE);
        room4.setVisibility(INVISIBLE);
        room5.setVisibility(INVISIBLE);
        room6.setVisibility(INVISIBLE);

        // The first request starts during construction, so a logged-in user model must already
        // exist (see refreshRooms).
        refreshRooms();

        // darkBackground still has its default of true here; setDarkBackground later reapplies the
        // background with the caller's choice.
        if(DarkModeManager.isDarkMode() && darkBackground){
            setBackgroundColor(getResources().getColor(R.color.color_dark));
            emptyLayout.setBackgroundColor(getResources().getColor(R.color.color_dark));
        }else{
            setBackgroundColor(getResources().getColor(R.color.transparent));
            emptyLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Spins the refresh icon once and then asks for a new set of rooms.
     */
    @SuppressLint("CheckResult")
    private void refreshRooms(){
        // One accelerating turn from 0 to 359 degrees over 500 ms; the end listener resets
        // rotation to 0 so that the next spin starts from the same angle.
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(refreshImage,"rotation",0f,359f);
        objectAnimatorAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                refreshImage.setRotation(0);
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimatorAlpha.setDuration(500);
        objectAnimatorAlpha.setInterpolator(new AccelerateInterpolator()); //设置动画的插值器（非线性动画）
        objectAnimatorAlpha.setRepeatCount(0); //设置动画重复次数,无限循环为ValueAnimator.INFINITE
        objectAnimatorAlpha.start();
        // Joins the last uids with commas and no trailing separator, e.g. ["11", "22", "33"] gives
        // "11,22,33".
        StringBuilder uidsBuilder = new StringBuilder();
        for(int i=0;i<roomUids.size();i++){
            if(i != 0){
                uidsBuilder.append("," + roomUids.get(i));
            }else{
                uidsBuilder.append(roomUids.get(i));
            }
        }
        // The previous request is disposed first, so when the refresh row is tapped quickly only
        // the newest result reaches the views.
        if (roomsDisposable != null) {
            roomsDisposable.dispose();
        }
        // The audit channel with the popup flag set asks rwLiveList using fixed arguments and
        // ignores roomUids; any other case asks randRmListLive with the joined uids. Both need a
        // logged-in model: requireNonNull throws NullPointerException when getLoginModel returns
        // null, before any request starts.
        if(ChannelUtil.isAuditChannel() && ConstantCacha.isShowPopup){
            roomsDisposable = ReposityManager.getInstance().getReposity(LiveReposity.class)
                    .rwLiveList("" + Objects.requireNonNull(UserInfoManager.INSTANCE.getLoginModel()).uid,"tag",28)
                    .subscribe(this::showAuditRooms,MKEmptyView::logAuditError);
        }else{
            roomsDisposable = ReposityManager.getInstance().getReposity(LiveReposity.class)
                    .randRmListLive("" + Objects.requireNonNull(UserInfoManager.INSTANCE.getLoginModel()).uid,uidsBuilder.toString())
                    .subscribe(this::showRandomRooms,MKEmptyView::logError);
        }
    }

    /**
     * Handles the audit result: it records every host uid, then for each of the first six models
     * shows the matching slot, binds it and makes a tap open that model. Entries past six are
     * recorded in roomUids but are not shown.
     */
    private void showAuditRooms(List<LiveModel> attentRoomModels) throws Exception {
        roomUids.clear();
        for(LiveModel liveModel : attentRoomModels){
            roomUids.add(liveModel.getHost().getUid());
        }
        if (attentRoomModels != null) {
            if (attentRoomModels.size() >= 1) {
                room1.setVisibility(VISIBLE);
                room1.setLiveModel(attentRoomModels.get(0));
                // The lambda captures this result list, so a tap opens the model this slot was
                // bound to until a later result replaces the listener.
                room1.setOnClickListener(view -> onAuditRoom1Click(attentRoomModels,view));
            }
            if (attentRoomModels.size() >= 2) {
                room2.setVisibility(VISIBLE);
                room2.setLiveModel(attentRoomModels.get(1));
                room2.setOnClickListener(view -> onAuditRoom2Click(attentRoomModels,view));
            }
            if (attentRoomModels.size() >= 3) {
                room3.setVisibility(VISIBLE);
                room3.setLiveModel(attentRoomModels.get(2));
                room3.setOnClickListener(view -> onAuditRoom3Click(attentRoomModels,view));
            }
            if (attentRoomModels.size() >= 4) {
                room4.setVisibility(VISIBLE);
                room4.setLiveModel(attentRoomModels.get(3));
                room4.setOnClickListener(view -> onAuditRoom4Click(attentRoomModels,view));
            }
            if (attentRoomModels.size() >= 5) {
                room5.setVisibility(VISIBLE);
                room5.setLiveModel(attentRoomModels.get(4));
                room5.setOnClickListener(view -> onAuditRoom5Click(attentRoomModels,view));
            }
            if (attentRoomModels.size() >= 6) {
                room6.setVisibility(VISIBLE);
                room6.setLiveModel(attentRoomModels.get(5));
                room6.setOnClickListener(view -> onAuditRoom6Click(attentRoomModels,view));
            }
        }
    }

    /**
     * Each handler opens the model at its slot's fixed index; the view argument is not used.
     */
    private void onAuditRoom1Click(List<LiveModel> attentRoomModels,View v) {
        openRoom(attentRoomModels.get(0));
    }
    private void onAuditRoom2Click(List<LiveModel> attentRoomModels,View v) {
        openRoom(attentRoomModels.get(1));
    }
    private void onAuditRoom3Click(List<LiveModel> attentRoomModels,View v) {
        openRoom(attentRoomModels.get(2));
    }
    private void onAuditRoom4Click(List<LiveModel> attentRoomModels,View v) {
        openRoom(attentRoomModels.get(3));
    }
    private void onAuditRoom5Click(List<LiveModel> attentRoomModels,View v) {
        openRoom(attentRoomModels.get(4));
    }
    private void onAuditRoom6Click(List<LiveModel> attentRoomModels,View v) {
        openRoom(attentRoomModels.get(5));
    }
    /**
     * The error is only printed, and the slots keep whatever they showed before.
     */
    private static void logAuditError(Throwable throwable)throws Exception  {
        throwable.printStackTrace();
    }



    /**
     * Binds slots the same way as showAuditRooms, but for the randRmListLive result. Example: four
     * models show slots one to four and leave slots five and six as they were.
     */
    private void showRandomRooms(List<LiveModel> attentRoomModels) throws Exception {
        roomUids.clear();
        for(LiveModel liveModel : attentRoomModels){
            roomUids.add(liveModel.getHost().getUid());
        }
        if (attentRoomModels != null) {
            if (attentRoomModels.size() >= 1) {
                room1.setVisibility(VISIBLE);
                room1.setLiveModel(attentRoomModels.get(0));
                room1.setOnClickListener(view -> onRoom1Click(attentRoomModels,view));
            }
            if (attentRoomModels.size() >= 2) {
                room2.setVisibility(VISIBLE);
                room2.setLiveModel(attentRoomModels.get(1));
                room2.setOnClickListener(view -> onRoom2Click(attentRoomModels,view));
            }
            if (attentRoomModels.size() >= 3) {
                room3.setVisibility(VISIBLE);
                room3.setLiveModel(attentRoomModels.get(2));
                room3.setOnClickListener(view -> onRoom3Click(attentRoomModels,view));
            }
            if (attentRoomModels.size() >= 4) {
                room4.setVisibility(VISIBLE);
                room4.setLiveModel(attentRoomModels.get(3));
                room4.setOnClickListener(view -> onRoom4Click(attentRoomModels,view));
            }
            if (attentRoomModels.size() >= 5) {
                room5.setVisibility(VISIBLE);
                room5.setLiveModel(attentRoomModels.get(4));
                room5.setOnClickListener(view -> onRoom5Click(attentRoomModels,view));
            }
            if (attentRoomModels.size() >= 6) {
                room6.setVisibility(VISIBLE);
                room6.setLiveModel(attentRoomModels.get(5));
                room6.setOnClickListener(view -> onRoom6Click(attentRoomModels,view));
            }
        }
    }

    private void onRoom1Click(List<LiveModel> attentRoomModels,View v) {
        openRoom(attentRoomModels.get(0));
    }
    private void onRoom2Click(List<LiveModel> attentRoomModels,View v) {
        openRoom(attentRoomModels.get(1));
    }
    private void onRoom3Click(List<LiveModel> attentRoomModels,View v) {
        openRoom(attentRoomModels.get(2));
    }
    private void onRoom4Click(List<LiveModel> attentRoomModels,View v) {
        openRoom(attentRoomModels.get(3));
    }
    private void onRoom5Click(List<LiveModel> attentRoomModels,View v) {
        openRoom(attentRoomModels.get(4));
    }
    private void onRoom6Click(List<LiveModel> attentRoomModels,View v) {
        openRoom(attentRoomModels.get(5));
    }
    /**
     * As with logAuditError, the failure is printed and the slots are left unchanged.
     */
    private static void logError(Throwable throwable)throws Exception  {
        throwable.printStackTrace();
    }


    /**
     * Does nothing until setCallback has supplied a listener.
     */
    private void openRoom(LiveModel liveModel) {
        if(callback != null){
            callback.onStartRoom(liveModel);
        }
    }

    /**
     * Stores the choice and repaints both this view and emptyLayout at once: the dark color only
     * in dark mode with darkBackground true, and transparent otherwise.
     */
    public void setDarkBackground(boolean darkBackground) {
        this.darkBackground = darkBackground;
        if(emptyLayout != null && DarkModeManager.isDarkMode() && darkBackground){
            setBackgroundColor(getResources().getColor(R.color.color_dark));
            emptyLayout.setBackgroundColor(getResources().getColor(R.color.color_dark));
        }else{
            setBackgroundColor(getResources().getColor(R.color.transparent));
            emptyLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

    }

    /**
     * Makes the view visible, reapplies the background, then picks content by type: 1 shows the
     * network image and its text; 2 and 4 show defaultStateImage with the preparing hint; 3 hides
     * the whole view; any other value changes only visibility and background.
     */
    @SuppressLint("CheckResult")
    @Override
    public void setErrorType(int errorType) {
        setVisibility(View.VISIBLE);

        NetUtil.isNetworkConnected(getContext());
        if(DarkModeManager.isDarkMode() && darkBackground){
            setBackgroundColor(getResources().getColor(R.color.color_dark));
            emptyLayout.setBackgroundColor(getResources().getColor(R.color.color_dark));
        }else{
            setBackgroundColor(getResources().getColor(R.color.transparent));
            emptyLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        switch (errorType) {
            case 1:
                emptyTextView.setText("网络异常");
                // The picture is set as the ImageView's background, not its image source, as it is
                // for the other types too.
                stateImage.setBackgroundResource(R.drawable.pic_empty_network);
                stateImage.setVisibility(View.VISIBLE);
                break;
            case 2:
                stateImage.setBackgroundResource(defaultStateImage);
                stateImage.setVisibility(View.VISIBLE);
                showPreparingHint();
                break;
            case 3:
                setVisibility(View.GONE);
                break;
            case 4:
                stateImage.setBackgroundResource(defaultStateImage);
                stateImage.setVisibility(View.VISIBLE);
                showPreparingHint();
                break;
            default:
                break;
        }
    }

    private void showPreparingHint(){
        emptyTextView.setText("主播正在精心准备中，先去热门逛逛吧~");
    }

    /**
     * Implemented by the host to open a room the user tapped.
     */
    public interface Callback {
        void onStartRoom(LiveModel liveModel);
    }


}
