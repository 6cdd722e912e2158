/*
 * Shows a guild's administrators and members on one screen, lets the user tick members to promote,
 * and lets them long-press an administrator to remove them. The screen is one member RecyclerView
 * whose header holds the search box, the two counts and a nested administrator RecyclerView. The
 * adapters are built on memberList and managerList, which the LiveData observers clear, refill and
 * then notify. Startup injects guildLevel, builds the views, then calls searchMembers(""), which
 * loads the full lists, and adding or deleting an administrator triggers the same reload. Ticked
 * members collect in selectedList, capped by guildLevel, and the save button sends their uids as
 * one comma-joined string.
 */
package com.galmeto.module.manage;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basebean.bean.GuildMemberListModel;
import com.quararen.imageloader.ImageLoader;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.LoadingDialog;
import com.galmeto.module.R;

import java.util.ArrayList;
import java.util.List;

public class GuildManagerListActivity extends BaseActivity<ManagerListViewModel> implements View.OnClickListener {

    ImageView backButton;
    private EditText searchEdit;
    private RecyclerView managerRecycler;
    private LinearLayout headerLayout;
    private TextView managersNumText;
    private TextView membersNumText;
    private TextView noManagerText;
    private TextView saveText;

    private RecyclerView memberRecycler;
    /**
     * Set by ARouter injection in setViewData and read by canAddManager, where "1" to "4" set the
     * administrator cap and any other value sets none.
     */
    @Autowired
    String guildLevel = "";

    private GuildManagersAdapter managerAdapter;
    private GuildManagersAdapter memberAdapter;
    /**
     * Position of the last long-pressed administrator row, kept because onContextItemSelected
     * receives only the menu item and must look the row up later.
     */
    private int clickedPosition;
    /**
     * Members ticked but not yet saved; they count against the cap together with managerList and
     * are cleared on every reload or search.
     */
    private ArrayList<GuildMemberListModel.MemeberBean> selectedList = new ArrayList<>();
    private List<GuildMemberListModel.MemeberBean> memberList = new ArrayList<>();
    private List<GuildMemberListModel.MemeberBean> managerList = new ArrayList<>();




    @Override
    protected void observeLiveData() {
        // Receives the full listing after loadMembers; it also dismisses the loading dialog that
        // the save button shows.
        viewModel.getMembersLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleMembers((GuildMemberListModel) o);
            }
            public void handleMembers(GuildMemberListModel memeberList) {
                LoadingDialog.getInstance().cancelLoadingDialog();
                selectedList.clear();
                GuildManagerListActivity.this.memberList.clear();
                GuildManagerListActivity.this.managerList.clear();
                // A null member or admin array leaves the matching list empty instead of failing
                // on addAll.
                if (memeberList.getMemeber() != null) {
                    GuildManagerListActivity.this.memberList.addAll(memeberList.getMemeber());
                }
                if (memeberList.getAdmin() != null) {
                    GuildManagerListActivity.this.managerList.addAll(memeberList.getAdmin());
                }
                if (managerList.size() == 0) {
                    noManagerText.setVisibility(View.VISIBLE);
                } else {
                    noManagerText.setVisibility(View.GONE);
                }
                membersNumText.setText("公会成员（" + memberList.size() + "人）");
                memberAdapter.notifyDataSetChanged();
                managersNumText.setText("管理员（" + managerList.size() + "人）");
                managerAdapter.notifyDataSetChanged();
            }
        });
        // After an add or delete, an empty query reloads both lists and shows the header again.
        viewModel.getAddOrDelLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                searchMembers("");
            }
        });
        viewModel.getSearchListLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleSearchResult((List<GuildMemberListModel.MemeberBean>) o);
            }
            // Search results replace only memberList; managerList and both counts keep their
            // values from the last full load while the header is hidden.
            public void handleSearchResult(List<GuildMemberListModel.MemeberBean> searchList) {
                selectedList.clear();
                memberList.clear();
                memberList.addAll(searchList);
                memberAdapter.notifyDataSetChanged();
            }
        });
        viewModel.getSearchErrorListLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // A failed search empties the visible member list and tells the user nothing was
                // found.
                selectedList.clear();
                memberList.clear();
                memberAdapter.notifyDataSetChanged();
                ToastUtil.show(GuildManagerListActivity.this, "抱歉！找不到呢");
            }
        });
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_guild_manager_list;
    }

    @Override
    protected boolean isToolBarEnable() {
        return false;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Injection must run before searchMembers and before any tick, so that guildLevel holds
        // the launch value when canAddManager reads it.
        ARouter.getInstance().inject(this);
        initViews();
        searchMembers("");
    }


    void initViews() {
        memberRecycler = findViewById(R.id.recycler_managers);
        saveText = findViewById(R.id.tvSave);
        backButton = findViewById(R.id.ivBack);

        saveText.setOnClickListener(this);
        backButton.setOnClickListener(this);

        LinearLayoutManager manager0 = new LinearLayoutManager(this);
        manager0.setOrientation(RecyclerView.VERTICAL);
        memberRecycler.setLayoutManager(manager0);
        memberAdapter = new GuildManagersAdapter(R.layout.guild_member_list_item, memberList, false);
        memberRecycler.setAdapter(memberAdapter);
        memberAdapter.setOnItemChildClickListener(memberClickListener);


        // The administrator list is inflated as the header of the member list, so both scroll as
        // one list and the header can be hidden as a whole during a search.
        View managerHeaderView = LayoutInflater.from(this).inflate(R.layout.manages_list_header, null, false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        headerLayout = managerHeaderView.findViewById(R.id.ll_header);
        searchEdit = managerHeaderView.findViewById(R.id.edit_search);
        managerRecycler = managerHeaderView.findViewById(R.id.recycler_managers);
        managerRecycler.setLayoutManager(manager);
        managerAdapter = new GuildManagersAdapter(R.layout.guild_member_list_item, managerList, true);
        managerRecycler.setAdapter(managerAdapter);

        managersNumText = managerHeaderView.findViewById(R.id.tv_managers_num);
        membersNumText = managerHeaderView.findViewById(R.id.tv_members_num);
        noManagerText = managerHeaderView.findViewById(R.id.tv_no_manager);
        memberAdapter.addHeaderView(managerHeaderView);

        managerAdapter.setOnItemChildClickListener(adminClickListener);
        managerAdapter.setOnItemChildLongClickListener(adminLongClickListener);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query and consumes the event; other
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchMembers(searchEdit.getText().toString());
                    Utility.hideInputMethod(GuildManagerListActivity.this, searchEdit);
                    return true;
                }
                return false;

            }
        });


    }

    void searchMembers(String query) {
        // TextUtils.isEmpty treats both null and "" as empty, so a cleared search box returns to
        // the full listing.
        if (TextUtils.isEmpty(query)) {
            headerLayout.setVisibility(View.VISIBLE);
            viewModel.loadMembers();
        } else {
            headerLayout.setVisibility(View.GONE);
            viewModel.searchMembers(query);
        }
    }

    void saveManagers(String uids) {
        viewModel.addAdmin(uids);
    }

    private void removeManager(String uid) {
        viewModel.deleteMember(uid);
    }

    /**
     * One class serves both lists; isAdmin is true for the administrator list, whose rows then
     * hide the tick box.
     */
    class GuildManagersAdapter extends BaseQuickAdapter<GuildMemberListModel.MemeberBean, BaseViewHolder> {
        private boolean isAdmin;

        public GuildManagersAdapter(int layoutResId, List<GuildMemberListModel.MemeberBean> data, boolean isAdmin) {
            super(layoutResId, data);
            this.isAdmin = isAdmin;
        }

        @Override
        protected void convert(BaseViewHolder helper, GuildMemberListModel.MemeberBean item) {

            bindMember(helper, item);
        }

        /**
         * Rejects a tick when the existing administrators plus the already ticked members reach
         * the cap for guildLevel. For example, at "3" with one administrator and one ticked
         * member, remain = 2 - 1 - 1 = 0, so the tick is refused. At "1" every tick is refused.
         */
        private boolean canAddManager(String addedUid) {
            boolean canAdd = true;
            if (guildLevel.equals("1")) {
                ToastUtil.show(GuildManagerListActivity.this, "白银公会无法添加管理员");
                canAdd = false;
            } else if (guildLevel.equals("2")) {
                int remain = 1 - managerList.size() - selectedList.size();
                if (remain <= 0) {
                    ToastUtil.show(GuildManagerListActivity.this, "黄金公会只能添加1个管理员");
                    canAdd = false;
                }
            } else if (guildLevel.equals("3")) {
                int remain = 2 - managerList.size() - selectedList.size();
                if (remain <= 0) {
                    ToastUtil.show(GuildManagerListActivity.this, "铂金公会只能添加2个管理员");
                    canAdd = false;
                }
            } else if (guildLevel.equals("4")) {
                int remain = 3 - managerList.size() - selectedList.size();
                if (remain <= 0) {
                    ToastUtil.show(GuildManagerListActivity.this, "钻石公只能可添加3个管理员");
                    canAdd = false;
                }
            }
            // The uid must parse as an integer; it is compared with the signed-in user's id, and
            // this check runs even after a cap failure, so both toasts can appear.
            if (Integer.valueOf(addedUid).intValue() == UserInfoManager.INSTANCE.getUserId()) {
                ToastUtil.show(GuildManagerListActivity.this, "不能添加自己");
                canAdd = false;
            }
            return canAdd;
        }

        protected void bindMember(final BaseViewHolder holder, final GuildMemberListModel.MemeberBean bean) {
            if (isAdmin) {
                // BaseViewHolder.setGone(id, visible) shows the view when visible is true, so
                // member rows show the tick box and administrator rows hide it.
                holder.setGone(R.id.iv_checked, false);
            } else {
                holder.setGone(R.id.iv_checked, true);
            }
            // The tick image follows the flag stored on the bean, so a tick survives rebinding and
            // scrolling.
            if (bean.isIs_checked()) {
                holder.setBackgroundRes(R.id.iv_checked, R.drawable.btn_society_select_s);
            } else {
                holder.setBackgroundRes(R.id.iv_checked, R.drawable.btn_society_select_n);
            }
            ImageLoader.with(mContext).load(bean.getAvatar()).placeholder(R.drawable.defult_cover).transform(new CircleCrop()).into(holder.getView(R.id.iv_headImg));
            holder.setText(R.id.tv_name, bean.getNickname());
            holder.addOnLongClickListener(R.id.ll_root);
            holder.addOnClickListener(R.id.iv_checked);
            holder.addOnClickListener(R.id.ll_root);
            TextView levelText = holder.getView(R.id.tv_user_level);
            Utility.getSmallLevelBg(bean.getLevel(), levelText);
            // The font is loaded from assets again on every bind.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "DINCond-Bold.otf");
            holder.setTypeface(R.id.tv_user_level, typeface);

            holder.setOnClickListener(R.id.iv_checked, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unticking is always allowed, while ticking goes through canAddManager. Each
                    // branch updates the bean and selectedList together, then rebinds all rows.
                    if (bean.isIs_checked()) {
                        holder.setBackgroundRes(R.id.iv_checked, R.drawable.btn_society_select_n);
                        bean.setIs_checked(false);
                        selectedList.remove(bean);
                        notifyDataSetChanged();
                    } else {
                        if (canAddManager(bean.getUid())) {
                            holder.setBackgroundRes(R.id.iv_checked, R.drawable.btn_society_select_s);
                            bean.setIs_checked(true);
                            selectedList.add(bean);
                            notifyDataSetChanged();
                        }
                    }
                }
            });

        }
    }

    private BaseQuickAdapter.OnItemChildClickListener adminClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
            // The position indexes managerList directly, since this listener is attached only to
            // the administrator adapter.
            openUserHome(managerList.get(position));
        }
    };

    private BaseQuickAdapter.OnItemChildLongClickListener adminLongClickListener = new BaseQuickAdapter.OnItemChildLongClickListener() {
        @Override
        public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            // A long press stores the row and registers a context menu with two entries: id 0
            // deletes and id 1 cancels.
            GuildManagerListActivity.this.clickedPosition = position;
            view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    menu.add(0, 0, 0, "删除");
                    menu.add(0, 1, 0, "取消");
                }
            });
            // Returning false leaves the long press unconsumed, so Android goes on to show the
            // context menu just registered on the view.
            return false;
        }
    };

    private BaseQuickAdapter.OnItemChildClickListener memberClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            openUserHome(memberList.get(position));
        }
    };


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The ids match the entries added on long press: 0 removes the stored administrator by
        // uid, and 1 only closes the menu.
        switch (item.getItemId()) {
            case 0:
                removeManager(managerList.get(clickedPosition).getUid());
                return true;
            case 1:
                return true;
        }
        return super.onContextItemSelected(item);
    }

    private void openUserHome(GuildMemberListModel.MemeberBean man) {
        // The uid string is parsed to an int for the user home route and must be numeric.
        PRouter.navigate(this, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", Integer.valueOf(man.getUid()).intValue()));
    }

    @Override
    public void onClick(View v) {
        if (v == saveText) {
            // The empty check also keeps deleteCharAt below from being called on an empty buffer.
            if (selectedList.size() == 0) {
                ToastUtil.show(this, "请选择用户");
            } else {
                LoadingDialog.getInstance().showLoadingDialog(this);
                // Each uid is followed by a comma, and the last comma is then dropped, so uids
                // "12" and "34" become "12,34".
                StringBuffer selectedUids = new StringBuffer();
                for (int i = 0; i < selectedList.size(); i++) {
                    selectedUids.append(selectedList.get(i).getUid() + ",");
                }
                selectedUids.deleteCharAt(selectedUids.length() - 1);
                saveManagers(selectedUids.toString());
            }
        } else if (v == backButton) {
            finish();
        }

    }


}
