/*
 * A live-room header that shows the host's avatar, name, ID, follow button, online members, shell
 * counter, PK level badge, double-level countdown and a collapsible daily-task panel. bindRoom
 * must run first, because setPkLevel, the avatar click and the PK click read the models it stores.
 * Clicks on most child views are forwarded to a HeadViewCallBack; the task-panel buttons are
 * handled locally. updateTasks builds tabs over two lists that the pager adapter shares, and feeds
 * one page per coin or shell list. updatePearlValue pushes totals to those pages. resetView and
 * resetTasks clear the per-room state before the next room is bound.
 */
package com.galmeto.live.view;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.basebean.bean.EntenModel;
import com.example.basebean.bean.FanData;
import com.example.basebean.bean.GuardWeek;
import com.example.basebean.bean.HeadViewTaskBean;
import com.example.basebean.bean.LiveModel;
import com.example.basebean.bean.MamberModel;
import com.example.basebean.bean.RoomInfoBean;
import com.example.basebean.bean.WebTransportModel;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.quararen.ut.ScreenUtil;
import com.quararen.ut.ViewUtil;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.live.R;
import com.galmeto.live.room.adapter.HeadCoinCeailAdapter;
import com.galmeto.live.room.adapter.MemberAdapter;
import com.galmeto.live.room.fragment.HeadCoinPearlFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import web.WebActivity;

/**
 * A single listener instance serves every clickable child, and onClick tells the children apart by
 * reference.
 */
public class LiveRoomHeadView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private View rootView;
    private CircleImageView avatarView;
    private ConstraintLayout headLayout;
    private TextView userNameText;
    private TextView anchorIdText;
    private SimpleWebpView anchorMaskView;
    private TextView liverTypeText;
    private ImageView watchNumView;
    private ImageView followView;
    private ImageView guardView;
    private TextView myCoinsText;
    private ImageView guardAvatarView;
    private RecyclerView onlineList;
    private LinearLayout myCoinLayout;
    private TextView fansGroupText;
    private TextView doubleLevelTimeText;
    ImageView growDoubleIcon;
    private ImageView pkLevelView;
    private TextView onlineCountText;
    /**
     * Holds the only live countdown. addDoubleLevelTime cancels it before replacing it, so two
     * timers never write remainingSeconds at the same time.
     */
    private DoubleLevelTimeCount timer;
    private AnimatorSet rankOutAnim;
    private AnimatorSet rankInAnim;
    private ImageView reportView;
    private ImageView downView;
    private ImageView moreView;
    private MemberAdapter memberAdapter;
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    TextView goldNumText;
    private int displayMode = 0;
    private LiveModel liveModel;
    private EntenModel entenModel;
    /**
     * The same list object is handed to MemberAdapter and is never reassigned. Every change is
     * made in place and followed by notifyDataSetChanged so the strip matches it.
     */
    private ArrayList<MamberModel> members = new ArrayList<>();
    private ImageView everyDayTaskView;
    private ImageView arrowView;
    ConstraintLayout outTaskLayout;
    LinearLayout taskListLayout;
    private ViewPager2 pager;
    private TabLayout tabLayout;
    private Fragment parentFragment;
    HeadCoinCeailAdapter coinAdapter;
    /**
     * Seconds left on the double-level countdown. onTick refreshes it so addDoubleLevelTime can
     * add new time to what remains.
     */
    long remainingSeconds;

    GuardWeek guardWeek;

    /**
     * The last shell total written to myCoinsText. setShellValueWithKey compares new values
     * against it.
     */
    double shellValue;
    /**
     * The highest pearl total kept by updatePearlValue for the current uid.
     */
    double totalValue;
    HeadViewCallBack callBack;

    public LiveRoomHeadView(Context context) {
        super(context);
        initView();
    }

    public LiveRoomHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public LiveRoomHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from every constructor. Inflating with this as the root attaches the layout's
     * children to this FrameLayout and returns this view, so rootView is the view itself.
     */
    private void initView() {
        context = getContext();
        rootView = LayoutInflater.from(context).inflate(R.layout.live_room_head_view, this);
        goldNumText = rootView.findViewById(R.id.tvGoldNum);
        pager = rootView.findViewById(R.id.viewPager2);
        taskListLayout = rootView.findViewById(R.id.conTaskList);
        outTaskLayout = rootView.findViewById(R.id.conOutTask);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        avatarView = rootView.findViewById(R.id.ivHeadImg);
        pkLevelView = rootView.findViewById(R.id.ivPkLevel);
        onlineCountText = rootView.findViewById(R.id.tvOnlineCount);
        headLayout = rootView.findViewById(R.id.conHead);
        reportView = rootView.findViewById(R.id.ivReport);
        downView = rootView.findViewById(R.id.imgDown);
        moreView = rootView.findViewById(R.id.imgMore);
        everyDayTaskView = rootView.findViewById(R.id.imgEveryDayTask);
        arrowView = rootView.findViewById(R.id.imgZhiShi);
        userNameText = rootView.findViewById(R.id.tv_adminUserName);
        anchorIdText = rootView.findViewById(R.id.tvAnchorId);
        followView = rootView.findViewById(R.id.imbFollow);
        guardView = rootView.findViewById(R.id.rl_guard);
        myCoinsText = rootView.findViewById(R.id.tvMyCoins);
        guardAvatarView = rootView.findViewById(R.id.iv_guard_avatar);
        onlineList = rootView.findViewById(R.id.rv_grid_online);
        myCoinLayout = rootView.findViewById(R.id.llMyCoin);
        fansGroupText = rootView.findViewById(R.id.tv_reallove);
        doubleLevelTimeText = rootView.findViewById(R.id.tvDoubleLevelTime);
        growDoubleIcon = rootView.findViewById(R.id.ivGrowDouble);
        anchorMaskView = rootView.findViewById(R.id.ivAnchorMask);
        watchNumView = rootView.findViewById(R.id.ivWatchNum);
        liverTypeText = rootView.findViewById(R.id.tvLiverType);

        // Eight of these views forward to callBack in onClick; moreView and everyDayTaskView only
        // fold or unfold the task list.
        avatarView.setOnClickListener(this);
        guardView.setOnClickListener(this);
        myCoinLayout.setOnClickListener(this);
        followView.setOnClickListener(this);
        watchNumView.setOnClickListener(this);
        fansGroupText.setOnClickListener(this);
        reportView.setOnClickListener(this);
        moreView.setOnClickListener(this);

        everyDayTaskView.setOnClickListener(this);

        shellValue = 0;
        // The top margin is set to the status-bar height only when headLayout's parent uses
        // LinearLayout params. Any other parent keeps its margins.
        if (headLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
            params.topMargin = ScreenUtil.getStatusBarHeight(getContext());
            headLayout.setLayoutParams(params);
        }
    }

    /**
     * Reads entenModel, so bindRoom must have run first. Room type 2 hides the badge. Levels 1 to
     * 6 pick a drawable: level 3 in room type 0 shows the gold icon. Any other level keeps the
     * visibility rule but leaves the previous image in place.
     */
    public void setPkLevel(int pkLevel) {
        if (pkLevelView == null) {
            return;
        }
        if (this.entenModel.getRoom_type() == 2) {
            pkLevelView.setVisibility(GONE);
        } else {
            pkLevelView.setVisibility(VISIBLE);
        }
        switch (pkLevel) {
            case 1:
                pkLevelView.setImageResource(R.drawable.live_icon_pk_bronze);
                break;
            case 2:
                pkLevelView.setImageResource(R.drawable.live_icon_pk_silver);
                break;
            case 3:
                pkLevelView.setImageResource(R.drawable.live_icon_pk_gold);
                break;
            case 4:
                pkLevelView.setImageResource(R.drawable.live_icon_pk_pt);
                break;
            case 5:
                pkLevelView.setImageResource(R.drawable.live_icon_pk_diamonds);
                break;
            case 6:
                pkLevelView.setImageResource(R.drawable.live_icon_pk_king);
                break;
        }
    }

    /**
     * The listener captures pkInfo and reads liveModel only when tapped, so the host uid comes
     * from whichever room is bound at that moment.
     */
    public void setPkInfo(RoomInfoBean.PkInfoBean pkInfo) {
        pkLevelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.title = "PK说明";
                webTransportModel.auid = liveModel.getHost().getUid();
                webTransportModel.url = pkInfo.getNew_jump();
                WebActivity.start(context, webTransportModel);
            }
        });
        setPkLevel(pkInfo.getLevel());


    }


    public void setGrowDoubleVisible(boolean visible) {
        growDoubleIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Adds to the time that remains rather than restarting. With 30 s left, adding 60 cancels the
     * old timer and starts one of 90,000 ms that ticks every 1,000 ms. A value of zero or less
     * leaves the running timer untouched.
     */
    public void addDoubleLevelTime(long time) {
        if (time <= 0) {
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
        this.remainingSeconds = this.remainingSeconds + time;
        timer = new DoubleLevelTimeCount(remainingSeconds * 1000, 1000);
        timer.start();
    }


    /**
     * Each animator is loaded at most once. resetView cancels and nulls both, so the next call
     * loads fresh ones.
     */
    private void initAnimators() {
        if (rankOutAnim == null) {
            rankOutAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_rank_out);
        }
        if (rankInAnim == null) {
            rankInAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_rank_in);
        }
    }

    public void setDisplayMode(int type) {
        this.displayMode = type;
    }

    public void setParentFragment(Fragment fg) {
        this.parentFragment = fg;
    }

    /**
     * Stores both models before anything reads them, then fills the header. A new MemberAdapter is
     * created on each bind over the same members list. getGifShellValue must hold a number, or
     * parseDouble throws before the rest of the header is set.
     */
    public void bindRoom(LiveModel model, EntenModel entenModel) {
        userNameText.setSelected(true);
        this.liveModel = model;
        this.entenModel = entenModel;
        fansGroupText.setText(entenModel.getFansName());
        ImageLoader.with(context)
                .load(model.getHost().getAvatar())
                .transform(new CircleCrop())
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(avatarView);
        userNameText.setText(model.getHost().getUsername());
        // Uses the plain setter, so lastShellKey keeps whatever key it already had.
        setShellValue(Double.parseDouble(entenModel.getGifShellValue()));
        this.followView.setVisibility(View.VISIBLE);
        setAnchorIdShown(true);
        anchorIdText.setText(String.format("ID: %s", model.getHost().getShowid()));
        initMemberList();
        showMemberList();

        setVisibility(View.VISIBLE);
        // Shown only when the description is non-empty. It is not hidden otherwise; resetView
        // hides it for the next room.
        if (!TextUtils.isEmpty(entenModel.getIs_talent_desc())) {
            liverTypeText.setVisibility(VISIBLE);
            liverTypeText.setText(entenModel.getIs_talent_desc());
        }
        if (!TextUtils.isEmpty(entenModel.getOnMedalImg())) {
            anchorMaskView.setVisibility(VISIBLE);
            anchorMaskView.loadNet(entenModel.getOnMedalImg());
            anchorMaskView.setAutoPlay(true);
        } else {
            anchorMaskView.setVisibility(GONE);
        }
    }

    /**
     * Returns the view to its unbound state for the next room. The timer is cancelled and
     * remainingSeconds is cleared, so a later addDoubleLevelTime starts from zero.
     */
    public void resetView() {
        shellValue = 0;
        setVisibility(GONE);
        hideMemberList();
        // Listeners are removed before the references are dropped, so callbacks from a running
        // animation don't fire after the reset.
        if (rankOutAnim != null) {
            rankOutAnim.cancel();
            rankOutAnim.removeAllListeners();
        }
        if (rankInAnim != null) {
            rankInAnim.cancel();
            rankInAnim.removeAllListeners();
        }
        rankInAnim = null;
        rankOutAnim = null;
        if (timer != null) {
            timer.cancel();
        }
        remainingSeconds = 0;
        // Cleared in place so the adapter, which shares this list, shows an empty strip after the
        // notify.
        members.clear();
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
        // Restores the default fans-group label that bindRoom replaced with the room's fan name.
        fansGroupText.setText("粉丝团");
        liverTypeText.setVisibility(GONE);
        setAnchorIdShown(false);
    }


    public void hideMemberList() {
        onlineList.setVisibility(GONE);
    }

    public void showMemberList() {
        onlineList.setVisibility(VISIBLE);
    }

    public void showAnchorId(boolean isShown) {
        anchorIdText.setVisibility(isShown ? VISIBLE : GONE);
    }

    public GuardWeek getGuardWeek() {
        return guardWeek;
    }

    /**
     * week must be non-null. An empty avatar sets the placeholder directly instead of starting a
     * load.
     */
    public void setGuardWeek(GuardWeek week) {
        this.guardWeek = week;
        if (!TextUtils.isEmpty(week.getAvatar())) {
            ImageLoader.with(context)
                    .load(week.getAvatar())
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.room_icon_profile_guard_fag_none)
                    .error(R.drawable.room_icon_profile_guard_fag_none)
                    .into(guardAvatarView);
        } else {
            guardAvatarView.setImageResource(R.drawable.room_icon_profile_guard_fag_none);
        }

    }

    /**
     * The list scrolls horizontally. The click handler looks up the uid in members by position,
     * which works because the adapter shows this same list. A negative position, such as
     * RecyclerView's NO_POSITION of -1, is ignored.
     */
    private void initMemberList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        onlineList.setLayoutManager(layoutManager);
        memberAdapter = new MemberAdapter(R.layout.item_member_list, members);
        onlineList.setAdapter(memberAdapter);
        memberAdapter.notifyDataSetChanged();
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.debug("onItemClick-headAvatar--->" + position);
                if (position >= 0) {
                    String uid = members.get(position).getUid();
                    if (callBack != null) {
                        callBack.onAvatarClick(uid);
                    }
                }
            }
        });
    }


    /**
     * Overwrites unconditionally, without any key check, even when the new value is smaller.
     */
    public void setShellValue(double value) {
        LogUtil.debug("shell 共计--> " + value);
        myCoinsText.setText(Utility.numformat2(value));
        this.shellValue = value;
    }

    /**
     * Empty means no key has been seen yet; the first keyed call adopts its key.
     */
    String lastShellKey = "";

    /**
     * Within one key the shown value only grows, so late or out-of-order smaller updates are
     * dropped. For example, with key A, 50 then 40 keeps 50. A new key accepts any value and
     * restarts tracking. An empty key falls back to the plain setter. The key is tracked apart
     * from the uid in updatePearlValue.
     */
    public void setShellValueWithKey(double value, String key) {
        LogUtil.debug("shell 共计--> " + value);
        if (TextUtils.isEmpty(key)) {
            setShellValue(value);
            return;
        }
        // The adopted key then takes the equal-key branch, so the first keyed value applies only
        // if it is larger. After bindRoom shows 80, a first call of 50 with key d1 keeps 80.
        if (TextUtils.isEmpty(lastShellKey)) {
            lastShellKey = key;
        }
        if (this.lastShellKey.equals(key)) {
            if (value > this.shellValue) {
                myCoinsText.setText(Utility.numformat2(value));
                this.shellValue = value;
            }
        } else {
            lastShellKey = key;
            myCoinsText.setText(Utility.numformat2(value));
            this.shellValue = value;
        }
    }


    public double getShellValue() {
        return shellValue;
    }

    /**
     * 主播今日贝壳和金币：贝壳按天累计，金币直接显示
     */
    public void setDailyTask(String dailyShellTask, String dailyAnchorCoin, String day) {
        // dailyShellTask must parse as a double. The day string acts as the key, so a new day
        // accepts a lower total.
        setShellValueWithKey(Double.parseDouble(dailyShellTask), day);
        goldNumText.setText(dailyAnchorCoin);
    }

    /**
     * 金币进度只在普通房间(0)显示
     */
    public void setCoinProcess(int coinNum, int maxCoinNum, int goldNum, int roomType) {
        // The text is updated even when the view is hidden. With coinNum 5 and maxCoinNum 3 in
        // room type 0, the view is hidden.
        goldNumText.setText(String.valueOf(goldNum));
        goldNumText.setVisibility(roomType == 0 && coinNum <= maxCoinNum ? VISIBLE : GONE);
    }

    public void setOnlineCount(String count) {
        onlineCountText.setText(count);
    }

    /**
     * PK 时隐藏的 PK 等级图标
     */
    public View getPkHiddenView() {
        return pkLevelView;
    }

    /**
     * memberses must be non-null, since size() is called before the null check. A list of 15 keeps
     * its first 10. The entries are copied into members, so the caller's list is not kept.
     */
    public void setMembers(List<MamberModel> memberses) {
        if (memberses.size() > 10) {
            memberses = memberses.subList(0, 10);
        }
        members.clear();
        if (memberses != null && !memberses.isEmpty()) {
            members.addAll(memberses);
        }
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts down so that removing an element skips none of the others, and every match is
     * removed. uid must not be null.
     */
    public void removeMember(String uid) {
        if (members != null && members.size() > 0) {
            for (int i = members.size() - 1; i >= 0; i--) {
                if (uid.equals(members.get(i).getUid())) {
                    members.remove(i);
                }
            }
            // The adapter is refreshed only when the list held entries before the call.
            if (memberAdapter != null) {
                memberAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Implemented by the host screen and set through setCallBack. While it is null, every
     * forwarded click is dropped.
     */
    public interface HeadViewCallBack {
        void onFollowClick();

        void onAvatarClick(String uid);

        void onGuardClick();

        void onCoinClick();

        void onExtraClick();

        void onWatchNumClick();

        void onFansGroupClick();

        void onReportClick();
    }

    /**
     * Hides the follow button once followed and mirrors the flag into FanData.Companion.setFlowed.
     */
    public void setFollowed(boolean flag) {
        this.followView.setVisibility(flag ? GONE : VISIBLE);
        FanData.Companion.setFlowed(flag);
    }

    public void setAnchorIdShown(boolean flag) {
        this.anchorIdText.setVisibility(flag ? VISIBLE : GONE);
    }

    public void onLayoutPlaceholder(int left, int top, int right, int bottom) {
    }

    public void onTextPlaceholder(String text) {

    }

    public View getContentView() {
        return this.rootView;
    }

    public ImageView getReportView() {
        return this.reportView;
    }

    /**
     * The avatar branch reads liveModel, so bindRoom must have run. Follow is forwarded only when
     * Utility.checkFastDoubleClick returns true.
     */
    @Override
    public void onClick(View v) {
        if (v == avatarView) {
            if (callBack != null) {
                callBack.onAvatarClick(liveModel.getHost().getUid());
            }
        } else if (v == followView) {
            if (callBack != null && Utility.checkFastDoubleClick()) {
                callBack.onFollowClick();
            }
        } else if (v == guardView) {
            if (callBack != null) {
                callBack.onGuardClick();
            }
        } else if (v == myCoinLayout) {
            if (callBack != null) {
                callBack.onCoinClick();
            }
        } else if (v == watchNumView) {
            if (callBack != null) {
                callBack.onWatchNumClick();
            }
        } else if (v == fansGroupText) {
            if (callBack != null) {
                callBack.onFansGroupClick();
            }
        } else if (v == reportView) {
            if (callBack != null) {
                callBack.onReportClick();
            }
        } else if (v == moreView) {
            // Always collapses the task list, whatever state it was in.
            taskListLayout.setVisibility(GONE);
            expanded = false;
            arrowView.setBackgroundResource(R.drawable.icon_down);
            taskListLayout.setVisibility(GONE);
        } else if (v == everyDayTaskView) {
            // Toggles the flag, arrow icon and list visibility together so they stay in step.
            // resetTasks puts all three back to collapsed.
            if (expanded) {
                expanded = false;
                arrowView.setBackgroundResource(R.drawable.icon_down);
                taskListLayout.setVisibility(GONE);
            } else {
                expanded = true;
                arrowView.setBackgroundResource(R.drawable.icon_up);
                taskListLayout.setVisibility(VISIBLE);
            }
        }
    }

    public void setCallBack(HeadViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * ViewPager2 keeps its pages in a RecyclerView child. This finds the first such child, casts
     * its animator to SimpleItemAnimator, and stops there. An animator of another type would throw
     * ClassCastException.
     */
    public void setChangeAnimationsEnabled(ViewPager2 recyclerView, boolean enable) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);

            if (view instanceof RecyclerView) {
                RecyclerView.ItemAnimator itemAnimator = ((RecyclerView) view).getItemAnimator();

                if (itemAnimator != null) {
                    ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(enable);
                }

                break;
            }
        }
    }

    /**
     * The larger of the two task-list sizes from the last updateTasks. updateTaskListHeight reads
     * it.
     */
    int maxListSize = 0;


    /**
     * Parallel lists: tabTitles at index i titles pearlFragments at index i. Both are passed to
     * coinAdapter, so they are only cleared and filled in place.
     */
    ArrayList<String> tabTitles = new ArrayList<>();
    ArrayList<HeadCoinPearlFragment> pearlFragments = new ArrayList<>();

    private TabLayoutMediator tabMediator;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * Recreates the adapter and mediator on empty lists; updateTasks fills them afterwards. Each
     * call replaces the earlier mediator and tab-selected listener on tabLayout.
     */
    void setupTabs() {

        tabTitles.clear();
        pearlFragments.clear();
        coinAdapter = new HeadCoinCeailAdapter(parentFragment, tabTitles, pearlFragments);

        pager.setAdapter(coinAdapter);
        if (tabMediator != null) {
            tabMediator.detach();
        }
        // With autoRefresh true the mediator rebuilds the tabs whenever the adapter's data
        // changes, calling bindTab for each position.
        tabMediator = new TabLayoutMediator(tabLayout, pager, true, (tab, position) -> bindTab(tab, position));
        tabMediator.attach();
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The highlighted background appears only when there are several tabs. A single
                // tab keeps a transparent background even when selected.
                if (pearlFragments.size() > 1) {
                    ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).setTextColor(context.getColor(R.color.white));
                    ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).setBackgroundResource(R.drawable.shape_35ffffff_r12);
                } else {
                    ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).setTextColor(context.getColor(R.color.white));
                    ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).setBackgroundResource(R.drawable.shape_translate);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (pearlFragments.size() > 1) {
                    ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).setTextColor(context.getColor(R.color.color_73FFFFFF));
                    ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).setBackgroundResource(R.drawable.shape_translate);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

    }


    /**
     * Inflates a new tab view each time. With several tabs, position 0 starts highlighted to match
     * the tab TabLayout selects by default.
     */
    private void bindTab(TabLayout.Tab tab, int position) {
        View customView = LayoutInflater.from(context).inflate(R.layout.item_tab_main, null, false);
        ((TextView) customView.findViewById(R.id.tvTitle)).setText(tabTitles.get(position));
        tab.setCustomView(customView);

        if (pearlFragments.size() <= 1) {
            ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).setTextColor(context.getColor(R.color.white));
            ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).setBackgroundResource(R.drawable.shape_translate);

        } else {

            if (position == 0) {
                ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).setTextColor(context.getColor(R.color.white));
                ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).setBackgroundResource(R.drawable.shape_35ffffff_r12);

            } else {
                ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).setTextColor(context.getColor(R.color.color_73FFFFFF));
                ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).setBackgroundResource(R.drawable.shape_translate);

            }
        }

    }


    ///上一次是否切换了 贝壳任务
    int coinListSize = -1;
    /**
     * The -1 start makes the first updateTasks count as changed even when both lists are empty, so
     * setupTabs creates coinAdapter before anything uses it.
     */
    int shellListSize = -1;
    boolean coinChanged = true;
    boolean shellChanged = true;

    /**
     * Both lists and their getList() results must be non-null. radio 2 shows the received gold
     * count; any other value hides goldNumText. A change in either list's size since the last call
     * rebuilds the tabs from empty. For example, coin 2 and shell 3 followed by coin 2 and shell 0
     * runs setupTabs, and only the coin tab is re-added.
     */
    public void updateTasks(HeadViewTaskBean bean, int radio) {
        if (radio == 2) {
            goldNumText.setVisibility(VISIBLE);
            goldNumText.setText("收到:" + bean.getGold_num() + "个");
        } else {
            goldNumText.setVisibility(GONE);
        }
        coinChanged = coinListSize != bean.getCoinList().getList().size();
        shellChanged = shellListSize != bean.getShellList().getList().size();
        coinListSize = bean.getCoinList().getList().size();
        shellListSize = bean.getShellList().getList().size();
        if (coinChanged || shellChanged) {
            setupTabs();
        }
        // Must be set before updateTaskListHeight below, which reads it.
        maxListSize = 0;
        maxListSize = Math.max(maxListSize, bean.getCoinList().getList().size());
        maxListSize = Math.max(maxListSize, bean.getShellList().getList().size());


        Boolean hasUpdate = false;

        // Pages are created only when the lists are empty, which is after a rebuild. Otherwise the
        // existing pages are reused and just given new data. Type 0 is coin, type 1 is shell, and
        // coin is always added first.
        if (pearlFragments.isEmpty()) {
            if (bean.getCoinList() != null && !bean.getCoinList().getList().isEmpty()) {
                tabTitles.add(bean.getCoinList().getType());
                pearlFragments.add(new HeadCoinPearlFragment(0));
                hasUpdate = true;
            }
            if (bean.getShellList() != null && !bean.getShellList().getList().isEmpty()) {
                tabTitles.add(bean.getShellList().getType());
                pearlFragments.add(new HeadCoinPearlFragment(1));

                hasUpdate = true;
            }
            if (hasUpdate) {
                if (pearlFragments.size() > 0) {
                    // A limit equal to the page count keeps every page alive off screen, so
                    // showTaskList below reaches both tabs.
                    pager.setOffscreenPageLimit(pearlFragments.size());
                    coinAdapter.notifyDataSetChanged();
                }
                updateTaskListHeight();
            }
        } else {
            // Existing pages always receive the new lists, even when nothing was added.
            hasUpdate = true;
        }

        // Each page gets the list matching its type, so page order doesn't matter.
        if (hasUpdate) {
            for (int i = 0; i < pearlFragments.size(); i++) {
                if (pearlFragments.get(i).getType() == 1) {
                    pearlFragments.get(i).showTaskList(bean.getShellList());
                }
                if (pearlFragments.get(i).getType() == 0) {
                    pearlFragments.get(i).showTaskList(bean.getCoinList());
                }
            }
            // The panel is hidden only when a rebuild found both lists empty and created no pages.
            if (outTaskLayout.getVisibility() != View.VISIBLE) {
                outTaskLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (outTaskLayout.getVisibility() != GONE) {
                outTaskLayout.setVisibility(GONE);
            }

        }

    }


    ///更新任务列表的高度
    void updateTaskListHeight() {
        // The cast assumes taskListLayout sits in a ConstraintLayout. Zero or one task gives 83
        // dp, two give 115 dp, and three or more give 155 dp.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) taskListLayout.getLayoutParams();
        if (maxListSize == 0 || maxListSize == 1) {
            layoutParams.height = ViewUtil.dp2px(83);
        } else if (maxListSize == 2) {
            layoutParams.height = ViewUtil.dp2px(115);
        } else {
            layoutParams.height = ViewUtil.dp2px(155);
        }
        taskListLayout.setLayoutParams(layoutParams);
    }


    /**
     * An integer string compared through parseInt. It starts at "0" so the first comparison can
     * parse.
     */
    String totalValueStr = "0";

    /**
     * The uid whose totals are being tracked. Empty means none yet.
     */
    String lastUid = "";

    /**
     * Like setShellValueWithKey, both values only grow per uid. key must hold an integer string,
     * and any parse failure is swallowed, which leaves the fragments unchanged. The fragments
     * receive the tracked totalValueStr.
     */
    public void updatePearlValue(Double value, String key, String uid) {
        // With an empty uid, lastUid also stays empty and the equality branch compares the values
        // with themselves. The call therefore overwrites unconditionally: total 10 followed by 3
        // gives 3.
        try {
            if (TextUtils.isEmpty(uid)) {
                totalValue = value;
                totalValueStr = key;
            }
            if (TextUtils.isEmpty(lastUid)) {
                lastUid = uid;
            }

            // The two values grow independently. With uid u1 at 10 and "5", a call of 8 and "7"
            // keeps 10 but moves the string to "7".
            if (this.lastUid.equals(uid)) {
                if (value > totalValue) {
                    totalValue = value;
                }
                if (Integer.parseInt(key) > Integer.parseInt(totalValueStr)) {
                    totalValueStr = key;
                }
            } else {
                // A different uid restarts tracking from the given values, even smaller ones.
                lastUid = uid;
                totalValue = value;
                totalValueStr = key;
            }


            // With no pages yet the totals are still tracked, and the next call delivers them.
            for (int i = 0; i < pearlFragments.size(); i++) {
                pearlFragments.get(i).updateCoinNum(totalValue, totalValueStr);
            }


        } catch (Exception ex) {
        }
    }


    boolean expanded = false;

    /**
     * Does nothing until the layout is inflated. Setting the sizes back to -1 makes the next
     * updateTasks run setupTabs, which builds a new adapter over the emptied lists.
     */
    public void resetTasks() {
        if (taskListLayout != null) {
            totalValue = 0;
            totalValueStr = "0";
            expanded = false;
            arrowView.setBackgroundResource(R.drawable.icon_down);
            taskListLayout.setVisibility(GONE);

            updateTaskListHeight();
            downView.setBackgroundResource(R.drawable.shape_up);
            pearlFragments.clear();
            tabTitles.clear();
            coinListSize = -1;
            shellListSize = -1;
            coinChanged = true;
            shellChanged = true;
        }
    }

    /**
     * An inner class that writes the outer remainingSeconds and doubleLevelTimeText on each tick.
     */
    private class DoubleLevelTimeCount extends CountDownTimer {

        private DoubleLevelTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 89,400 ms left gives 89 s.
            remainingSeconds = millisUntilFinished / 1000;
            doubleLevelTimeText.setText(Utility.secToTime2(remainingSeconds));
            doubleLevelTimeText.setVisibility(VISIBLE);
        }


        @Override
        public void onFinish() {
            // CountDownTimer.cancel does not call onFinish, which is why resetView zeroes
            // remainingSeconds itself. Only a natural finish gets here.
            doubleLevelTimeText.setVisibility(GONE);
            remainingSeconds = 0;
        }
    }
}
