/*
 * Shows the current user's guild: its name, leader, level icon and member grid, the member-count
 * progress and point totals, and a drop-down menu for the guild list, mute, and leave or dissolve.
 * initView finds the views, wires the clicks and builds the popup menu from the user's guild role.
 * On every onResume the fragment asks the view model for the user's guild. The observers
 * registered in observeLiveData pass the result to bindGuild, which refreshes the views and the
 * guildId and level fields that the click handlers read. Leave and dissolve results show a toast
 * and post a refreshGuild event, and dissolving also resets the stored guild role to Normal.
 */
package com.galmeto.module.detail;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basebean.UserType;
import com.example.basebean.bean.GuildDetailsModel;
import com.example.basebean.bean.OrganizeUserTypeBean;
import com.example.basebean.bean.WebTransportModel;
import com.example.basebean.bean.event.MessageEvent;
import com.example.basebean.bean.im.IMConversationType;
import com.quararen.imageloader.ImageLoader;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.StatusBarUtil;
import com.galmeto.im.IMManager;
import com.galmeto.module.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import web.WebActivity;

/**
 * Listens for clicks on every clickable view wired in initView and dispatches them in onClick.
 * chatVisible and backVisible can be set before the view exists, and initView replays them.
 */
public class GuildDetailsFragment extends BaseFragment<GuildDetailsViewModel> implements View.OnClickListener {

    private View statusBarView;
    private TextView moreMembersView;
    private TextView editGuildView;
    private LinearLayout guildLevelLayout;
    private LinearLayout editGuildLayout;
    private TextView guildNameView;
    private TextView leaderView;
    private ImageView levelIcon;
    private RecyclerView membersView;
    private LinearLayout levelLayout;
    private ProgressBar peopleProgress;
    private TextView peopleNumView;
    private TextView expendView;
    private TextView activityTodayView;
    private TextView activityTotalView;
    private TextView currentPointView;
    private TextView awardView;//工会奖励
    private TextView inviteView;//邀请
    private ImageView activityTodayIcon;
    private ImageView expendIcon;
    private ImageView backIcon;//返回图标
    private ImageView moreIcon;
    /**
     * Backing list shared with MemberAdapter. bindGuild clears and refills this same list, and the
     * member click listener reads it by adapter position, so the adapter and the listener must see
     * one list.
     */
    private List<GuildDetailsModel.MemberBean> members = new ArrayList<>();
    /**
     * Recreated on every bindGuild rather than updated in place.
     */
    private MemberAdapter memberAdapter;
    /**
     * Set in initView from the user's guild role, then from each bindGuild.
     */
    private String guildId;
    private String coverUrl;
    private String guildName;
    /**
     * Raw level string from the last bindGuild, passed to the manage screen. It is null until the
     * first load arrives.
     */
    private String level;
    /**
     * dialogTitle and dialogContent are reassigned each time the leave or dissolve item is chosen,
     * and they are used only to build that dialog.
     */
    private String dialogTitle;
    private String dialogContent;
    TextView chatButton;
    /**
     * Defaults used when no setter runs before initView: chat shown, back hidden.
     */
    boolean chatVisible=true;
    boolean backVisible=false;
    private String statement;
    private LinearLayout payPointLayout;
    @Override
    protected int requestLayoutId() {
        return R.layout.activity_guild_detial;
    }

    private boolean guideShown;

    @Override
    protected void initView(final View view) {
        moreMembersView = view.findViewById(R.id.tv_more_members);
        editGuildView = view.findViewById(R.id.tv_edit_guild);
        guildLevelLayout = view.findViewById(R.id.llguidegold);
        editGuildLayout = view.findViewById(R.id.ll_edit_guild);
        guildNameView = view.findViewById(R.id.tv_guild_name);
        leaderView = view.findViewById(R.id.tv_guild_leader);
        levelIcon = view.findViewById(R.id.iv_guild_level);
        membersView = view.findViewById(R.id.recycler_members);
        levelLayout = view.findViewById(R.id.ll_guild_level);
        peopleProgress = view.findViewById(R.id.progress_people_num);
        peopleNumView = view.findViewById(R.id.tv_people_num);
        expendView = view.findViewById(R.id.tv_expend);
        activityTodayView = view.findViewById(R.id.tv_activity_today);
        activityTotalView = view.findViewById(R.id.tv_activity_total);
        awardView=view.findViewById(R.id.tvGongHuiAward);
        currentPointView=view.findViewById(R.id.tvCurrentPoint);
        inviteView=view.findViewById(R.id.tvInvite);

        activityTodayIcon = view.findViewById(R.id.iv_activity_today);
        expendIcon = view.findViewById(R.id.iv_expend);
        chatButton = view.findViewById(R.id.tvStartToChat);
        backIcon=view.findViewById(R.id.ivBack);
        moreIcon=view.findViewById(R.id.ivMore);
        payPointLayout=view.findViewById(R.id.llToadyPayPonit);
        statusBarView=view.findViewById(R.id.view_guide_detail_status);
        // Must run after statusBarView is found, because it resizes that view.
        adjustStatusBar();
        // Re-applies flags that setters stored before the view existed.
        setChatVisible(chatVisible);
        setBackVisible(backVisible);
        backIcon.setOnClickListener(this);
        moreMembersView.setOnClickListener(this);
        editGuildView.setOnClickListener(this);
        levelLayout.setOnClickListener(this);
        activityTodayIcon.setOnClickListener(this);
        expendIcon.setOnClickListener(this);
        inviteView.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        guildLevelLayout.setOnClickListener(this);
        payPointLayout.setOnClickListener(this);
        // Five-column vertical grid for member avatars.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        membersView.setLayoutManager(gridLayoutManager);
        // Presidents and managers both see the edit entry. For everyone else it is removed from
        // the layout with GONE.
        if (GuildInfoManager.INSTANCE.isGuildPresident()) {
            editGuildLayout.setVisibility(View.VISIBLE);
        } else if (GuildInfoManager.INSTANCE.isGuildManager()) {
            editGuildLayout.setVisibility(View.VISIBLE);
        } else {
            editGuildLayout.setVisibility(View.GONE);
        }
        // Menu items must be built before the popup is filled. The popup copies each string into
        // its own TextView, so later changes to menuItems are not shown. The id is the user's own
        // guild, the one bindGuild loads, so the mute label and the popup read that guild's state.
        guildId = GuildInfoManager.INSTANCE.getOrganizeId();
        buildMenuItems();
        menuPup=new GuildMenuPup(getContext());
        menuPup.addMenuItems(menuItems,guildId);
        menuPup.setCallback(this::handleMenuClick);
    }

  /**
   * Dispatches on the popup's label text, so each label here must match buildMenuItems exactly.
   * The mute item is matched by prefix because its suffix shows the current state. "取消" matches no
   * branch, and the popup dismisses itself afterwards.
   */
  private  void handleMenuClick(String item){
      if (item.equals("公会列表")) {
          Postcard postcard = ARouter.getInstance().build("/guild/ApplyGuildList");
          PRouter.navigate(getContext(), postcard);
          return;
      }
      if (item.startsWith("消息免打扰")) {
          // Flips the stored mute flag for this guild. The popup then rereads the flag to relabel
          // its item.
          if (IMManager.isMsgDisturb(guildId)) {
              IMManager.setMsgDisturb(guildId,false);
          } else {
              IMManager.setMsgDisturb(guildId,true);
          }
          return;
      }
      // Both labels lead here. The role is checked again rather than relying on which label was
      // shown, so the president gets dissolve and anyone else gets leave.
      if (item.equals("解散公会")||item.equals("退出公会")){
          if (GuildInfoManager.INSTANCE.getUserType() == UserType.GuildPresident.getLevel()) {
              dialogTitle = "解散公会";
              dialogContent = "是否解散公会?";
          } else {
              dialogTitle = "退出公会";
              dialogContent = "离开后三天内无法加入其他公会是否确认退出公会?";
          }
          new CommonTipDialog.TipBuild()
                  .setTittle(dialogTitle)
                  .setContent(dialogContent)
                  .build()
                  .show(getChildFragmentManager())
                  .setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                      @Override
                      public void onDialogPositiveClick(DialogFragment dialog, Object data) {
                          // The role is read once more at confirm time. Results arrive through the
                          // destroy or leave LiveData observed in observeLiveData.
                          if (GuildInfoManager.INSTANCE.getUserType() == UserType.GuildPresident.getLevel()) {
                              viewModel.destroyOrganize();
                          } else {
                              // Leaves the guild whose id was stored last, using the current user
                              // id and the literal role "user".
                              viewModel.leaveOrganize(guildId, String.valueOf(UserInfoManager.INSTANCE.getUserId()), "user");
                          }
                      }
                  });
      }
   }

    /**
     * From KitKat on, sets the placeholder's height to the status bar height so content starts
     * below the bar. The cast requires the view's parent to be a LinearLayout.
     */
    private void adjustStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams statusLayout = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            statusLayout.height = StatusBarUtil.getStatusBarHeight(getActivity());
            statusBarView.setLayoutParams(statusLayout);
        }
    }
    /**
     * Stores the flag so initView can apply it later, and also updates visibility at once if the
     * view already exists. Hidden means GONE, so the button takes no space.
     */
    public void setChatVisible(boolean visible){
        this.chatVisible=visible;
        if (chatButton==null)return;
        chatButton.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * Same pattern as setChatVisible, applied to the back icon.
     */
    public  void setBackVisible(boolean visible){
        this.backVisible=visible;
        if (backIcon==null)return;
        backIcon.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Labels shown in the popup, built once in initView. They are not rebuilt when the role or
     * mute state changes later.
     */
    List<String> menuItems = new ArrayList<>();
    GuildMenuPup menuPup;
    /**
     * Fixed order: guild list, then mute with its current state, then dissolve for the president
     * or leave for anyone else, then cancel. Items are appended to menuItems without clearing it
     * first.
     */
    private void buildMenuItems(){
        menuItems.add("公会列表");
        if (IMManager.isMsgDisturb(guildId)){
            menuItems.add("消息免打扰（已开启）");
        }else {
            menuItems.add("消息免打扰（已关闭）");
        }
        if (GuildInfoManager.INSTANCE.getUserType() == UserType.GuildPresident.getLevel()){
            menuItems.add("解散公会");
        }else {
            menuItems.add("退出公会");
        }
        menuItems.add("取消");
    }
    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    /**
     * Member taps come from the avatar child registered in convert. position indexes members, and
     * the uid string must parse as an int for the user home route.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = (adapter, view, position) -> {
        Postcard postcard = ARouter.getInstance().build("/userCenter/userHome").withInt("uid", Integer.valueOf(members.get(position).getUid()).intValue());
        PRouter.navigate(getContext(), postcard);
    };

    /**
     * Each call starts a fresh fetch, and its result reaches bindGuild through the create
     * LiveData.
     */
    void loadData() {
        viewModel.loadMyOrganizeInfo();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void observeLiveData() {
        viewModel.getCreateLiveData().observe(this, this::bindGuild);
        viewModel.getUpdateOrganizeLiveData().observe(this, o -> {
            onUpgradeSuccess(o);
        });
        viewModel.getLeaveOrganizeLiveData().observe(this, o -> onLeftGuild(o));
        viewModel.getDestroyOrganize().observe(this, o -> onGuildDissolved(o));
    }

    /**
     * Refetches so the new level and points replace the old ones, then shows a congratulation
     * toast.
     */
    private void onUpgradeSuccess(Object data) {
        loadData();
        ToastUtil.show(getContext(), "恭喜您，升级成功！");
    }

    private void onLeftGuild(Object left) {
        ToastUtil.show(getContext(), "已离开工会");
        // Listeners of refreshGuild elsewhere update themselves. This fragment does not reload its
        // own data here.
        EventBus.getDefault().post(new MessageEvent("refreshGuild"));
    }

    /**
     * Clears the stored guild and group ids and sets the user's role to Normal, so the stored role
     * no longer points at the dissolved guild. It then notifies listeners.
     */
    private void onGuildDissolved(Object left) {
        ToastUtil.show(getContext(), "您的公会已解散");
        OrganizeUserTypeBean organizeUserTypeBean = new OrganizeUserTypeBean();
        organizeUserTypeBean.group_id = "";
        organizeUserTypeBean.organize_id = "";
        organizeUserTypeBean.uid = UserInfoManager.INSTANCE.getUserId();
        organizeUserTypeBean.organize_user_type = UserType.Normal.getLevel();
        GuildInfoManager.INSTANCE.updateOrganizeUserType(organizeUserTypeBean);
        EventBus.getDefault().post(new MessageEvent("refreshGuild"));
    }


    /**
     * Overwrites guildId with the loaded guild's id. The menu's leave request, the manage screen
     * and the pay-point dialog all read that id afterwards.
     */
    void bindGuild(GuildDetailsModel guild) {

        guildId = guild.getOrganize_id();
        // The list is refilled in place so that itemChildClickListener, which reads members,
        // matches what the new adapter shows.
        members.clear();
        members.addAll(guild.getMember());
        memberAdapter = new MemberAdapter(R.layout.item_guild_member, members);
        memberAdapter.setOnItemChildClickListener(itemChildClickListener);
        membersView.setAdapter(memberAdapter);
        guildNameView.setText(guild.getName());
        level = guild.getLevel();
        statement=guild.getStatement();
        leaderView.setText(guild.getOwner());
        // Levels "1" to "5" map to icons. Anything else hides the icon until a later bind with a
        // valid level.
        levelIcon.setVisibility(View.VISIBLE);
        if (level.equals("1")) {
            levelIcon.setImageResource(R.drawable.guild_level1_small);
        } else if (guild.getLevel().equals("2")) {
            levelIcon.setImageResource(R.drawable.guild_level2_small);
        } else if (guild.getLevel().equals("3")) {
            levelIcon.setImageResource(R.drawable.guild_level3_small);
        } else if (guild.getLevel().equals("4")) {
            levelIcon.setImageResource(R.drawable.guild_level4_small);
        } else if (guild.getLevel().equals("5")) {
            levelIcon.setImageResource(R.drawable.guide_level5_rong);
        } else {
            levelIcon.setVisibility(View.GONE);
        }
        // Percent of member slots used, multiplied before dividing so small ratios don't drop to
        // 0. For example, 12 of 50 gives 1200/50 = 24, and 7 of 30 gives 700/30 = 23 after
        // truncation.
        int p = Integer.parseInt(guild.getMembernum_one()) * 100 / Integer.parseInt(guild.getMembernum_two());
        peopleProgress.setProgress(p);
        peopleNumView.setText(guild.getMembernum_one() + "/" + guild.getMembernum_two());
        currentPointView.setText(guild.getPoint());
        // A next-level gap of "0" is shown as max level.
        if (guild.getNext_level_point().equals("0")){
            activityTotalView.setText("(已满级)");
        }else
        activityTotalView.setText("积分 (距离升级还差"+guild.getNext_level_point()+"积分)");
        // An empty award description shows the bare label without parentheses.
        if (guild.getAward_desc().equals("")){
            awardView.setText("公会奖励");
        }else
        awardView.setText("公会奖励("+guild.getAward_desc()+")");
        activityTodayView.setText(guild.getToday_point());
        expendView.setText(guild.getDeduct_point());
        coverUrl=guild.getCover();
        guildName=guild.getName();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_more_members) {
            PRouter.navigate(getContext(), "/guild/GuildMembersMore");
        } else if (v.getId() == R.id.tv_edit_guild) {
            // guildId and level come from the last bindGuild. Before the first load, guildId is
            // the value set in initView and level is null.
            Postcard postcard = ARouter.getInstance().build("/guild/GuildManage")
                    .withString("organize_id", guildId)
                    .withString("guildLevel", level);
            PRouter.navigate(getContext(), postcard);
        } else if (v.getId() == R.id.ll_guild_level) {
            WebTransportModel webBean = new WebTransportModel();
            webBean.url = WebUrlConfig.INSTANCE.getGuildLevel();
            webBean.title = "公会等级";
            WebActivity.start(getContext(), webBean);
        } else if (v.getId() == R.id.iv_activity_today) {
            showMessageDialog("每完成一个三国任务公会加1积分;积分上限130");
        } else if (v.getId() == R.id.iv_expend) {
            showMessageDialog("次日0点从总积分中扣除相应的维护消耗积分");
        }else if (v.getId()==R.id.tvInvite){
            WebTransportModel webBean = new WebTransportModel();
            webBean.url = UserInfoManager.INSTANCE.getUserInfo().getInviteUrl();
            webBean.title = "邀请好友";
            WebActivity.start(getContext(), webBean);
        }else if(v.getId()==com.galmeto.module.R.id.tvStartToChat){
            // The chat peer is the group id stored in GuildInfoManager, not guildId.
            Postcard postcard = ARouter.getInstance().build("/message/group_chat")
                    .withSerializable("conv_type", IMConversationType.Group)
                    .withString("conv_peer", GuildInfoManager.INSTANCE.getGroupId());
            PRouter.navigate(getContext(), postcard);
        } else if (v.getId()==com.galmeto.module.R.id.ivMore){
            // Drops the popup below the more icon, shifted up 80 pixels so it overlaps the icon.
            menuPup.showAsDropDown(moreIcon,0,-80);
        }
        else if (v==backIcon){
            // Finishes the hosting activity. The back icon is visible only after
            // setBackVisible(true), which GuildDetailsActivity calls.
            getActivity().finish();
        }else if (v==guildLevelLayout){
            // 奖励说明
            WebTransportModel webBean = new WebTransportModel();
            webBean.url = WebUrlConfig.INSTANCE.getPresentExplain();
            webBean.title = "公会奖励";
            WebActivity.start(getContext(), webBean);
        } else if (v==payPointLayout){
            // The dialog gets this fragment's view model and the current guildId directly.
            ToadyDetailPayPointDialog dialog=new ToadyDetailPayPointDialog(guildId);
            dialog.setViewModel(viewModel);
            dialog.show(getSupportFM(),"td");
        }
    }

    /**
     * Builds a message-only dialog with no buttons, so it closes only by being cancelled.
     */
    void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);
        final AlertDialog alertDialog1 = builder.create();
        alertDialog1.show();
    }


    @Override
    protected void setViewData(Bundle savedInstanceState) {

    }

    /**
     * Binds each member's avatar and role badge into a grid item, and registers the avatar as the
     * tap target for itemChildClickListener.
     */
    class MemberAdapter extends BaseQuickAdapter<GuildDetailsModel.MemberBean, BaseViewHolder> {

        public MemberAdapter(int layoutResId, List<GuildDetailsModel.MemberBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GuildDetailsModel.MemberBean item) {
            ImageLoader.with(mContext)
                    .load(item.getAvatar())
                    .placeholder(R.drawable.defult_cover)
                    .into(helper.getView(R.id.iv_member_head));
            // Type 3 gets the grey 管理员 badge, and types 2 and 4 get the red 会长 badge. Every branch
            // sets the badge's visibility, so recycled items never keep a stale badge; other types
            // pass false to setGone, which hides it.
            if (item.getType() == 3) {
                helper.setVisible(R.id.tv_guild_type, true);
                helper.setBackgroundRes(R.id.tv_guild_type, R.drawable.rect_rounded_bcbcbc);
                helper.setText(R.id.tv_guild_type, "管理员");
            } else if (item.getType() == 2 || item.getType() == 4) {
                helper.setVisible(R.id.tv_guild_type, true);
                helper.setBackgroundRes(R.id.tv_guild_type, R.drawable.rect_rounded_ff4444);
                helper.setText(R.id.tv_guild_type, "会长");
            } else {
                helper.setGone(R.id.tv_guild_type, false);
            }
            // Registers the avatar as a child-click target. Without this, itemChildClickListener
            // never fires.
            helper.addOnClickListener(R.id.iv_member_head);
        }
    }
}
