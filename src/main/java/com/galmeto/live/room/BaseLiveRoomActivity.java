/*
 * Abstract base for live room screens. initView makes the window fullscreen and keeps the screen
 * on. It also seeds the pager's fragment list with one placeholder page. setViewData subscribes
 * the activity to IM group and group-system messages for two groups, resets the gift model and
 * registers the activity on the event bus. onDestroy undoes those registrations and clears
 * LiveStateManager. chatRoomMgr is assigned in setViewData, so setViewData must run before
 * onDestroy.
 */
package com.galmeto.live.room;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.im.libim.IMManagerUser;
import com.im.libim.IMMiddleInterface;
import com.im.libim.iminterface.IMGroupMsgListener;
import com.im.libim.iminterface.IMGroupSystemMsgListener;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.service.provide.GiftModelProvide;
import com.galmeto.base.utils.LiveStateManager;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.live.R;
import com.galmeto.live.room.adapter.NewMyFragmentPagerAdapter;
import com.galmeto.live.room.dialog.CustomDialog;
import com.galmeto.live.room.presenter.RoomActivityPresenter;
import com.galmeto.live.room.view.RoomViewerPager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLiveRoomActivity<M extends BaseViewModel> extends BaseActivity<LiveRoomViewModel> implements View.OnClickListener,
        IMGroupMsgListener, IMGroupSystemMsgListener {

    /**
     * These fields are static, so every room activity and any other caller share one copy. Nothing
     * in this class resets them, so values from an earlier room stay until they are overwritten.
     */
    public static String roomId = "";
    public static String roomMode = "0";
    public static boolean isGuestLinked = false;
    public static String guestId;
    public static int roomType = 0;

    protected RoomViewerPager viewerPager;
    protected NewMyFragmentPagerAdapter pagerAdapter;

    protected ArrayList<Fragment> fragments = new ArrayList<>();
    protected RoomActivityPresenter presenter;
    public boolean isLiveStarted;
    protected ImageView imageView;
    protected CustomDialog dialog;
    protected TCChatRoomMgr chatRoomMgr;

    @Override
    protected void initView(View decorView) {
        super.initView(decorView);

        // On API 21 and later, content is laid out under a transparent status bar that stays
        // visible. Older versions hide the status bar with FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Set true for the activity's lifetime; onDestroy sets it back to false.
        IMManagerUser.INSTANCE.setLoggedIn(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.live_back));
        pagerAdapter = new NewMyFragmentPagerAdapter(getSupportFM(), fragments);

        // The fragment list starts with a single placeholder page.
        EmptyFragment roomFragment = new EmptyFragment();
        fragments.add(roomFragment);

    }

    @Override
    protected void setViewData(Bundle viewModelInstance) {

        // Kept in a field because onDestroy calls register(null, null) on it.
        chatRoomMgr = TCChatRoomMgr.getInstance();

        // The same two-group list, the guild's group and the configured big group, is used for
        // both IM listener registrations.
        List<String> groupsId = new ArrayList<>();
        groupsId.add(GuildInfoManager.INSTANCE.getGroupId());
        groupsId.add(EnvironmentConfig.IMSDK_BIGGROUDID);
        IMMiddleInterface.Companion.addGroupMsgListener((IMGroupMsgListener) this, groupsId);
        IMMiddleInterface.Companion.addGroupSystemListener((IMGroupSystemMsgListener) this, groupsId);
        GiftModelProvide.Companion.reset();

        dialog = new CustomDialog(BaseLiveRoomActivity.this);
        dialog.setTitle("直播提示");

        registerEventBus(this);
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onDestroy() {
        // Teardown mirrors setViewData. The IM listeners are removed, and LiveStateManager's
        // liver, room type and guest fields go back to empty or zero before the base class
        // finishes destruction.
        IMMiddleInterface.Companion.removeGroupMsgListener((IMGroupMsgListener) this);
        IMMiddleInterface.Companion.removeGroupSystemListener((IMGroupSystemMsgListener) this);
        chatRoomMgr.register(null, null);
        IMManagerUser.INSTANCE.setLoggedIn(false);
        LiveStateManager.setLiverId("");
        LiveStateManager.setCurrentRoomType(0);
        LiveStateManager.setCurrentGuestName("");
        LiveStateManager.setCurrentGuestId("");
        unregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    protected boolean isToolBarEnable() {
        return false;
    }

    @Override
    protected void observeLiveData() {

    }


}
