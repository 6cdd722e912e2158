/*
 * Shows a guild roster as an owner header, an admin list and a member list, and offers follow and
 * remove actions from long-press popups. The view model's member-list LiveData drives refreshData,
 * which refills the two shared lists and rebinds the owner header; loadData triggers that load
 * from onResume and after each successful removal. Long presses open a PopupWindow whose buttons
 * call followUser or leaveMember on the view model. Results come back through the follow and leave
 * LiveData, which show a toast and flip the follow flag locally, or post a group leave message and
 * reload. initRecyclerView must run before data arrives, because refreshData and bindOwner use the
 * adapters and header views it creates.
 */
package com.galmeto.module.member;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basebean.UserType;
import com.example.basebean.bean.GuildMemberListModel;
import com.example.basebean.bean.im.IMConversationType;
import com.example.basebean.msg.custom.GuildLeaveMessage;
import com.im.libim.IMManagerUser;
import com.quararen.imageloader.ImageLoader;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.CommonTipDialogHelper;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.Utility;
import com.galmeto.module.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GuildMembersMoreActivity extends BaseActivity<GuildMembersMoreViewModel> {
    /**
     * Both lists are handed to their adapters when the adapters are built, and refreshData clears
     * and refills these same objects rather than replacing them, so the adapters only need
     * notifyDataSetChanged.
     */
    private List<GuildMemberListModel.MemeberBean> members = new ArrayList<>();
    private List<GuildMemberListModel.MemeberBean> admins = new ArrayList<>();

    private MembersListAdapter membersAdapter;
    private MembersListAdapter adminsAdapter;

    RecyclerView recyclerMembers;
    private RecyclerView managersRecycler;
    private RelativeLayout rootLayout;
    private ImageView headImg;
    private TextView nicknameView;
    private TextView levelView;
    private TextView statusView;
    /**
     * Kept so toggleConcern can flip the owner's follow flag, because the owner's popup works on a
     * temporary MemeberBean built from this object.
     */
    private GuildMemberListModel.OwnerBean owner;
    /**
     * Overwritten by every row bind, so it holds the nickname of whichever row was bound last.
     */
    private String selectedNickname;

    @Override
    protected void observeLiveData() {
        viewModel.getMembersListLiveData().observe(this, this::refreshData);
        viewModel.getFollowlLiveData().observe(this, this::toggleConcern);
        // The raw Observer receives an untyped value and casts it to the removed member; the cast
        // fails if the LiveData ever emits another type.
        viewModel.getLeaveLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleLeaveSuccess((GuildMemberListModel.MemeberBean) o);
            }

            // Announces the removal to the guild group with the removed user's uid and nickname,
            // then reloads so the removed user disappears from the lists.
            public void handleLeaveSuccess(GuildMemberListModel.MemeberBean user) {
                ToastUtil.makeText(GuildMembersMoreActivity.this, "踢出公会成功").show();
                sendLeaveMessage(user.getUid(), user.getNickname());
                loadData();

            }
        });

        // The Unit payload carries no data; any emission simply opens the medals dialog.
        viewModel.getShowYaMedalsLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                showMedalsDialog((kotlin.Unit) o);
            }

            public void showMedalsDialog(kotlin.Unit unit){
                CommonTipDialogHelper.INSTANCE.showYaMedalsDialog(GuildMembersMoreActivity.this,getSupportFM(),"花心");
            }
        });

    }

    /**
     * A null member or admin list from the model leaves that section empty instead of keeping
     * stale rows, because each list is cleared before the null check.
     */
    private void refreshData(GuildMemberListModel m) {
        members.clear();
        if (m.getMemeber() != null) {
            members.addAll(m.getMemeber());
        }
        membersAdapter.notifyDataSetChanged();
        admins.clear();
        if (m.getAdmin() != null) {
            admins.addAll(m.getAdmin());
        }
        adminsAdapter.notifyDataSetChanged();
        bindOwner(m.getOwner());
    }

    /**
     * The toast reflects the state before the request: a bean with is_concern true reports an
     * unfollow and then becomes false. An owner bean flips the stored owner field instead, so the
     * next owner popup shows the new label.
     */
    private void toggleConcern(GuildMemberListModel.MemeberBean o) {
        if (o.isIs_concern()) {
            ToastUtil.makeText(this, "取消关注").show();
        } else {
            ToastUtil.makeText(this, "关注成功").show();
        }

        if (o.isOwner()) {
            owner.setIs_concern(!owner.isIs_concern());
        } else {
            o.setIs_concern(!o.isIs_concern());
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_guild_members_more;
    }

    @Override
    protected void setViewData(Bundle bundle) {
        initRecyclerView();
    }

    /**
     * The header and admin adapter are created inside initHeaderView, so this must finish before
     * the first LiveData emission reaches refreshData.
     */
    void initRecyclerView() {

        recyclerMembers = findViewById(R.id.recycler_members);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerMembers.setLayoutManager(layoutManager);
        membersAdapter = new MembersListAdapter(false,R.layout.item_member_more_list,members);

        recyclerMembers.setAdapter(membersAdapter);

        //添加header,主持其头像和昵称
        initHeaderView();

        membersAdapter.setOnItemChildClickListener(memberClickListener);
        membersAdapter.setOnItemChildLongClickListener(memberLongClickListener);
    }


    /**
     * Reloading on every resume also refreshes the lists after returning from a user home page
     * opened from a row.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * The position is used directly as an index into members.
     */
    private BaseQuickAdapter.OnItemChildClickListener memberClickListener = (adapter, view, position) -> {
        onMemberChildClick(adapter,view,position);
    };

    /**
     * The position indexes members directly; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    private void onMemberChildClick(BaseQuickAdapter adapter, View view, int position){
        if (members != null) {
            GuildMemberListModel.MemeberBean member = members.get(position);
            openUserHome(member, UserType.GuildMember.getLevel());
        }
    }

    private void onAdminChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (members != null) {
            GuildMemberListModel.MemeberBean adminBean = admins.get(position);
            openUserHome(adminBean, UserType.GuildManager.getLevel());
        }
    }

    /**
     * The uid string is parsed with Integer.valueOf, so a non-numeric uid throws
     * NumberFormatException before navigation.
     */
    private void openUserHome(GuildMemberListModel.MemeberBean member, int userType) {
        Activity activity = GuildMembersMoreActivity.this;
        Postcard postcard = ARouter.getInstance()
                                   .build("/userCenter/userHome")
                                   .withInt("uid", Integer.valueOf(member.getUid()).intValue());
        PRouter.navigate(activity, postcard);
    }

    /**
     * Returning true marks the long press as handled after the popup request.
     */
    private BaseQuickAdapter.OnItemChildLongClickListener memberLongClickListener = new BaseQuickAdapter.OnItemChildLongClickListener() {
        @Override
        public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            if (members != null) {
                GuildMemberListModel.MemeberBean bean = members.get(position);
                showPopup(view, bean, UserType.GuildMember.getLevel());
            }
            return true;
        }
    };

    /**
     * Same flow as member clicks, but rows come from admins.
     */
    private BaseQuickAdapter.OnItemChildClickListener adminClickListener =(adapter, view, position)->{
        onAdminChildClick(adapter,view,position);
    };

    private BaseQuickAdapter.OnItemChildLongClickListener adminLongClickListener = new BaseQuickAdapter.OnItemChildLongClickListener() {
        @Override
        public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            if (members != null) {
                GuildMemberListModel.MemeberBean bean = admins.get(position);
                showPopup(view, bean, UserType.GuildMember.getLevel());
            }
            return true;
        }
    };


    /**
     * The header is inflated without a parent because the adapter attaches it, and it holds the
     * owner views plus the nested admin RecyclerView.
     */
    void initHeaderView() {
        View header = LayoutInflater.from(this).inflate(R.layout.members_more_header, null, false);
        membersAdapter.addHeaderView(header);

        //初始化头部管理列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        managersRecycler = header.findViewById(R.id.recycler_managers);
        managersRecycler.setLayoutManager(layoutManager);
        rootLayout = header.findViewById(R.id.rl_root);
        headImg = header.findViewById(R.id.headImg);
        nicknameView = header.findViewById(R.id.nickname);
        levelView = header.findViewById(R.id.tv_user_level);
        statusView = header.findViewById(R.id.tv_status);
        managersRecycler = header.findViewById(R.id.recycler_managers);
        // Passing true makes every admin row show the member-type label.
        adminsAdapter = new MembersListAdapter(true,R.layout.item_member_more_list, admins);
        managersRecycler.setAdapter(adminsAdapter);
        adminsAdapter.setOnItemChildClickListener(adminClickListener);
        adminsAdapter.setOnItemChildLongClickListener(adminLongClickListener);

    }

    /**
     * Results arrive asynchronously through the member-list LiveData, not as a return value.
     */
    void loadData() {
        viewModel.loadMembers("","1");
    }

    /**
     * Every call replaces the header listeners, so they capture the newest owner data.
     */
    void bindOwner(GuildMemberListModel.OwnerBean bean1) {
        owner = bean1;
        ImageLoader.with(this)
                .load(bean1.getAvatar())
                .transform(new CircleCrop())
                .placeholder(R.drawable.defult_cover)
                .into(headImg);

        Utility.getSmallLevelBg(bean1.getLevel(), levelView);
        // The font is loaded from assets again on each bind.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "DINCond-Bold.otf");
        levelView.setTypeface(typeFace);
        nicknameView.setText(bean1.getNickname());
        // Three styles: the first status text gets a white label on one background, the second a
        // white label on a grey background, and any other text, such as a last-seen time, grey
        // text with no background. getLast_login_time must not be null here.
        if (bean1.getLast_login_time().equals("在线")) {
            statusView.setTextColor(getResources().getColor(R.color.white));
            statusView.setBackgroundResource(R.drawable.bg_btn_3fce84_6radius);
        } else if (bean1.getLast_login_time().equals("离线")) {
            statusView.setTextColor(getResources().getColor(R.color.white));
            statusView.setBackgroundResource(R.drawable.bg_btn_bcbcbc_6radius);
        } else {
            statusView.setTextColor(getResources().getColor(R.color.color_BCBCBC));
            statusView.setBackgroundResource(0);
        }
        statusView.setText(bean1.getLast_login_time());

        //注册头部点击事件
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = GuildMembersMoreActivity.this;
                Postcard postcard = ARouter.getInstance()
                                           .build("/userCenter/userHome")
                                           .withInt("uid", Integer.valueOf(bean1.getUid()).intValue());
                PRouter.navigate(activity, postcard);
            }
        });
        // Returning true consumes the long press.
        rootLayout.setOnLongClickListener((v)->{
            onOwnerLongClick(bean1, v);
           return true;
        });
    }

    private PopupWindow popupWindow;
    private TextView followView;
    private TextView blacklistView;
    private TextView reportView;

    /**
     * Only users who are not the guild president get an owner popup. The temporary bean is flagged
     * as owner so toggleConcern updates the owner field. Its boolean result is ignored by the
     * caller.
     */
    private boolean onOwnerLongClick(GuildMemberListModel.OwnerBean bean1, View v) {
        if (!GuildInfoManager.INSTANCE.isGuildPresident()) {
            GuildMemberListModel.MemeberBean pBean = new GuildMemberListModel.MemeberBean();
            pBean.setOwner(true);
            pBean.setUid(bean1.getUid());
            pBean.setIs_concern(bean1.isIs_concern());
            showPopup(v, pBean, UserType.GuildPresident.getLevel());
        }
        return false;
    }



    /**
     * Two guards: a popup already showing blocks a second one, and a bean whose uid equals the
     * current user id as text opens nothing. For example, user id 42 matches uid "42".
     */
    private void showPopup(View anchorView, GuildMemberListModel.MemeberBean bean, int userPosition) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        if (bean.getUid().equals(String.valueOf(UserInfoManager.INSTANCE.getUserId()))) {
            return;
        }
        View view = LayoutInflater.from(GuildMembersMoreActivity.this).inflate(R.layout.view_popupwindow1, null);
        // The popup fills the screen and is centred; the anchor only supplies the window token.
        popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // With a background drawable set and outside touch enabled, a touch outside the content
        // dismisses the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        popupWindow.setOutsideTouchable(true); // 设置PopupWindow可触摸补充区域
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // The views are wired after showing because they are looked up inside the inflated layout,
        // not the window.
        initPopupViews(view, bean, userPosition);
    }

    /**
     * The removal option is visible only to guild managers or the president; the third button is
     * relabelled to act as a second cancel.
     */
    private void initPopupViews(View view, GuildMemberListModel.MemeberBean bean, int userPostion) {
        View cancelView = view.findViewById(R.id.view_cancel);
        followView = view.findViewById(R.id.tv_follow1);
        blacklistView = view.findViewById(R.id.tv_add_blacklist1);
        reportView = view.findViewById(R.id.tv_jubao_user1);


        if (!GuildInfoManager.INSTANCE.isGuildManager() && !GuildInfoManager.INSTANCE.isGuildPresident()) {//你是普通成员
            blacklistView.setVisibility(View.GONE);
        } else {
            blacklistView.setVisibility(View.VISIBLE);
        }

        if (bean.isIs_concern()) {
            followView.setText("取消关注");
        } else {
            followView.setText("关注");
        }

        blacklistView.setText("请离公会");


        reportView.setText("取消");

        cancelView.setOnClickListener((clickView)->{
            onPopupCancelClick(clickView);
        });
        followView.setOnClickListener((clickView)->{
            onFollowClick(bean, clickView);
        });
        blacklistView.setOnClickListener((clickView)->{
            onLeaveGuildClick(bean, clickView);
        });
        reportView.setOnClickListener((clickView)->{
            onReportCancelClick(clickView);
        });
    }

    private void onPopupCancelClick(View view) {
        popupWindow.dismiss();
    }

    /**
     * The popup closes first, then the request type is chosen from the current flag: a followed
     * user gets "cancel" and anyone else gets "follow".
     */
    private void onFollowClick(GuildMemberListModel.MemeberBean bean,  View view) {
        popupWindow.dismiss();
        if (bean.isIs_concern()) {
            requestFollow(bean, "cancel");
        } else {
            requestFollow(bean, "follow");
        }
    }

    /**
     * Removal needs a second confirmation; only the positive button calls removeMember, and the
     * negative button and dismissal do nothing.
     */
    private void onLeaveGuildClick(GuildMemberListModel.MemeberBean bean, View view) {
        popupWindow.dismiss();
        new CommonTipDialog.TipBuild().setTittle("请离公会")
                                      .setContent("是否要将当前用户请离公会?")
                                      .build()
                                      .show(getSupportFragmentManager())
                                      .setDefaultListener(new BaseDialogFragment.BaseDialogListener() {

                                          @Override
                                          public void onDialogPositiveClick(DialogFragment dialog, Object data) {
                                              removeMember(bean);
                                          }

                                          @Override
                                          public void onDialogNegativeClick(DialogFragment dialog, Object dataT) {

                                          }

                                          @Override
                                          public void onDismiss(DialogFragment fragment, Object dataT) {
                                          }
                                      });

    }

    private void onReportCancelClick(View view) {
        popupWindow.dismiss();
    }

    private void requestFollow(GuildMemberListModel.MemeberBean bean, String type) {
        viewModel.followUser(bean, type);
    }

    private void removeMember(GuildMemberListModel.MemeberBean bean) {
        // Success comes back through the leave LiveData, which sends the group message and
        // reloads.
        viewModel.leaveMember(bean, "organize");
    }

    /**
     * The guild group id is used both inside the message payload and as the conversation target.
     * The send callback ignores its success flag, so a failed send is silent.
     */
    private void sendLeaveMessage(String uid, String nickName) {
        GuildLeaveMessage message = new GuildLeaveMessage(uid,nickName, GuildInfoManager.INSTANCE.getGroupId());
        IMManagerUser.instance.getMessageOperator()
                              .sendConversationMessage(IMConversationType.Group, GuildInfoManager.INSTANCE.getGroupId(), message, new Function1<Boolean, Unit>() {
                                  @Override
                                  public Unit invoke(Boolean aBoolean) {
                                      return null;
                                  }
                              });
    }

    /**
     * One adapter class serves both lists; the flag set at construction decides whether rows show
     * the member-type label.
     */
    class MembersListAdapter extends BaseQuickAdapter<GuildMemberListModel.MemeberBean,BaseViewHolder>{
        private boolean isManager;
        public MembersListAdapter(boolean admin,int layoutResId, List<GuildMemberListModel.MemeberBean> data) {
            super(layoutResId, data);
            isManager = admin;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, GuildMemberListModel.MemeberBean memeberBean) {
            bindItem(baseViewHolder,memeberBean);
        }

        /**
         * Binds avatar, nickname, online status and level. The status styling matches bindOwner,
         * but the fallback here clears the background with a colour of 0.
         */
        protected void bindItem(final BaseViewHolder holder, final GuildMemberListModel.MemeberBean bean) {

            ImageLoader.with(mContext)
                    .load(bean.getAvatar())
                    .placeholder(R.drawable.defult_cover)
                    .transform(new CircleCrop())
                    .into(holder.getView(R.id.headImg));
            if (isManager) {
                holder.setVisible(R.id.tv_member_type,true);
            } else {
                holder.setGone(R.id.tv_member_type,false);
            }
            selectedNickname = bean.getNickname();
            holder.setText(R.id.nickname,selectedNickname);
            if (bean.getLast_login_time().equals("在线")) {
                holder.setTextColor(R.id.tv_status,getResources().getColor(R.color.white));
                holder.setBackgroundRes(R.id.tv_status,R.drawable.bg_btn_3fce84_6radius);

            } else if (bean.getLast_login_time().equals("离线")) {
                holder.setTextColor(R.id.tv_status,getResources().getColor(R.color.white));
                holder.setBackgroundRes(R.id.tv_status,R.drawable.bg_btn_bcbcbc_6radius);

            } else {
                holder.setTextColor(R.id.tv_status,getResources().getColor(R.color.color_BCBCBC));
                holder.setBackgroundColor(R.id.tv_status,0);
            }
            holder.setText(R.id.tv_status, bean.getLast_login_time());
            // Registering the row root as a clickable child routes taps and long presses to the
            // adapter's child listeners set in initRecyclerView and initHeaderView.
            holder.addOnClickListener(R.id.rl_root);
            holder.addOnLongClickListener(R.id.rl_root);

            // A fresh Typeface is created from assets for every bound row.
            Utility.getSmallLevelBg(bean.getLevel(), (TextView) holder.getView(R.id.tv_user_level));
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "DINCond-Bold.otf");
            holder.setTypeface(R.id.tv_user_level,typeFace);

        }
    }


}
