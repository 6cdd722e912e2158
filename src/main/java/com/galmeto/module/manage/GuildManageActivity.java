/*
 * Runs the guild management screen. initView injects the guild id and level, then wires the edit
 * row and add-manager icon to onClick. Every onResume asks the view model for the managers, and
 * each emitted list is copied into memberList and redrawn as a row of round avatars with a count.
 * Tapping an avatar opens that user's home page. Any RESULT_OK delivered to onActivityResult
 * closes the screen.
 */
package com.galmeto.module.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.example.basebean.bean.GuildMemberListModel;
import com.quararen.imageloader.ImageLoader;
import com.quararen.prouter.PRouter;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.module.R;

import java.util.ArrayList;
import java.util.List;

public class GuildManageActivity extends BaseActivity<ManageViewModel> implements View.OnClickListener {
    /**
     * Holds a copy of the latest emitted list. renderMembers reads only this list, never the
     * emission itself.
     */
    private List<GuildMemberListModel.MemeberBean> memberList = new ArrayList<>();
    LinearLayout editGuildLayout;
    ImageView addManageView;
    LinearLayout manageMembersLayout;

    TextView managersNumView;
    String organizeId = "";
    String guildLevel = "";

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_manage_guild;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected boolean isSupportDark() {
        return true;
    }

    @Override
    protected void observeLiveData() {
        viewModel.getManagersListLiveData().observe(this, new Observer<List<GuildMemberListModel.MemeberBean>>() {
            @Override
            public void onChanged(List<GuildMemberListModel.MemeberBean> beans) {
                updateMembers(beans);
            }
        });
    }

    /**
     * Replaces the contents rather than the reference. An empty emission clears the row and shows
     * a count of 0.
     */
    private void updateMembers(List<GuildMemberListModel.MemeberBean> memberBeans) {
        memberList.clear();
        memberList.addAll(memberBeans);
        renderMembers();
    }


    void initView() {
        // Must precede any use of organizeId or guildLevel, which are only sent on when the user
        // taps.
        ARouter.getInstance().inject(this);
        editGuildLayout = findViewById(R.id.ll_edit_guild);
        addManageView = findViewById(R.id.iv_add_manage);
        manageMembersLayout = findViewById(R.id.ll_manage_members);
        managersNumView = findViewById(R.id.tv_managers_num);

        editGuildLayout.setOnClickListener(this);
        addManageView.setOnClickListener(this);
        // The add-manager icon is hidden when GuildInfoManager reports isGuildManager, and shown
        // otherwise.
        if (GuildInfoManager.INSTANCE.isGuildManager()) {
            addManageView.setVisibility(View.GONE);
        } else {
            addManageView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes the avatar row refresh after returning from the edit or
        // managers-list screens.
        loadMembers();
    }

    void loadMembers() {
        viewModel.loadManagers();
    }

    /**
     * Rebuilds the row from scratch. Old views are removed, then each entry gets a 46dp square
     * avatar with a 10dp left margin, so three managers take 3 × 56dp.
     */
    void renderMembers() {
        manageMembersLayout.removeAllViews();
        managersNumView.setText("管理员（" + memberList.size() + "人)");
        for (int i = 0; i < memberList.size(); i++) {
            final GuildMemberListModel.MemeberBean bean = memberList.get(i);
            final ImageView imageView = new ImageView(this);
            ImageLoader.with(this).load(bean.getAvatar()).placeholder(R.drawable.defult_cover).transform(new CircleCrop()).into(imageView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = ScreenUtils.dip2px(GuildManageActivity.this, 46);
            params.height = ScreenUtils.dip2px(GuildManageActivity.this, 46);
            params.leftMargin = ScreenUtils.dip2px(GuildManageActivity.this, 10);
            manageMembersLayout.addView(imageView, params);
            // bean is final per iteration, so each avatar opens the user it was drawn for.
            imageView.setOnClickListener(it -> openUserHome(bean, it));
        }
    }

    private void openUserHome(GuildMemberListModel.MemeberBean bean, View it) {
        // The uid is passed to the user-home route as an int extra named "uid".
        PRouter.navigate(this, ARouter.getInstance().build("/userCenter/userHome")
                .withInt("uid", Integer.valueOf(bean.getUid())));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The edit row opens the create/edit screen in "modify" mode for this guild. The add icon
        // opens the managers list with the injected level.
        if (id == R.id.ll_edit_guild) {
            PRouter.navigate(this, ARouter.getInstance().build("/guild/CreateOrEditGuild")
                    .withString("organize_id", organizeId)
                    .withString("from", "modify"));
        } else if (id == R.id.iv_add_manage) {
            PRouter.navigate(this, ARouter.getInstance().build("/guild/GuildManagersList")
                    .withString("guildLevel", guildLevel));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK closes this screen regardless of requestCode. Other result codes leave it
        // open.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }


}
