/*
 * Shows one guild's profile page. initView pulls the guild id and caller name in through ARouter
 * injection, then asks the view model to load that guild. Two LiveData observers drive the page:
 * each guild-info emission rebinds every view through bindGuildInfo, and each apply emission
 * switches the button to a disabled grey state. The apply button is visible only when the caller
 * passed "home". After that, bindGuildInfo can hide it but never shows it again. Member data is
 * masked for non-members, and at most six member heads are drawn.
 */
package com.galmeto.module.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.example.basebean.bean.GuildInfoModel;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.module.R;

public class GuildInfoActivity extends BaseActivity<GuildInfoViewModel> {
    private LinearLayout memberHeadLayout;
    private ImageView headImageView;
    private ImageView guildLevelView;
    private TextView guildNameView;
    private TextView activityTodayView;
    private TextView guildRewardView;
    private TextView statementView;
    private TextView membersNumView;
    private Button applyButton;
    /**
     * Filled only from the "organize_id" extra. If it stays null, no load is requested and the
     * page keeps its layout defaults.
     */
    String organizeId;
    /**
     * The "" default keeps the equals check in initView from throwing when no "from" extra is
     * passed.
     */
    String fromName = "";

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_guild_info;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void observeLiveData() {
        // Bound to this activity's lifecycle, so emissions arrive only while it is started and
        // stop after it is destroyed.
        viewModel.getGuildInfoLiveData().observe(this, new Observer<GuildInfoModel>() {
            @Override
            public void onChanged(GuildInfoModel dataBean) {
                showGuildInfo(dataBean);
            }

            private void showGuildInfo(GuildInfoModel dataBean) {
                bindGuildInfo(dataBean);
            }
        });
        // The emitted View is ignored. Any emission after an apply request marks the button as
        // applied and disables it, the same state as status 1 in bindGuildInfo.
        viewModel.getApplyButtonLiveData().observe(this, new Observer<View>() {
            @Override
            public void onChanged(View view) {
                showApplied(view);
            }

            private void showApplied(View view) {
                applyButton.setText("已申请");
                applyButton.setEnabled(false);
                applyButton.setBackgroundResource(R.drawable.bg_btn_bcbcbc_6radius);
            }
        });
    }

    void initView() {
        // Must run before the fields are read below. Otherwise organizeId is still null, so
        // nothing loads, and fromName is "", so the button is hidden.
        ARouter.getInstance().inject(this);
        memberHeadLayout = findViewById(R.id.ll_member_head);
        headImageView = findViewById(R.id.headImg);
        guildLevelView = findViewById(R.id.iv_guild_level);
        guildNameView = findViewById(R.id.tv_guild_name);
        activityTodayView = findViewById(R.id.tv_activity_today);
        guildRewardView = findViewById(R.id.tv_guild_ward);
        statementView = findViewById(R.id.tv_statement);
        membersNumView = findViewById(R.id.tv_members_num);
        applyButton = findViewById(R.id.btn_apply_guild);
        if (fromName.equals("home")) {
            applyButton.setVisibility(View.VISIBLE);
        } else {
            applyButton.setVisibility(View.GONE);
        }
        // bindGuildInfo only appends heads, so the row is cleared here, once, before the load is
        // requested.
        memberHeadLayout.removeAllViews();
        if (organizeId != null) {
            viewModel.loadGuildInfo(organizeId);
        }

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is handed to the view model. The outcome comes back through
                // getApplyButtonLiveData rather than from this call.
                viewModel.applyToGuild(organizeId, applyButton);
            }
        });
    }

    void bindGuildInfo(GuildInfoModel dataBean) {
        ImageLoader.with(this)
                .load(dataBean.getCover())
                .placeholder(R.drawable.defult_cover)
                .transform(new CircleCrop())
                .into(headImageView);
        // Status 0 gives an enabled red apply button, 1 gives a disabled applied button, and 8
        // gives a disabled guild-full button. Any other value hides the button. Visibility is
        // untouched in the first three cases, so a button hidden for a non-"home" caller stays
        // hidden.
        if (dataBean.getStatus() == 0) {
            applyButton.setBackgroundResource(R.drawable.bg_btn_ff6844_ff4444_6radius);
            applyButton.setText("申请入会");
            applyButton.setEnabled(true);
        } else if (dataBean.getStatus() == 1) {
            applyButton.setText("已申请");
            applyButton.setEnabled(false);
            applyButton.setBackgroundResource(R.drawable.bg_btn_bcbcbc_6radius);
        } else if (dataBean.getStatus() == 8) {
            applyButton.setText("公会已满");
            applyButton.setEnabled(false);
            applyButton.setBackgroundResource(R.drawable.bg_btn_bcbcbc_6radius);
        } else {
            applyButton.setVisibility(View.GONE);
        }

        guildNameView.setText(dataBean.getName());
        // Levels 1 to 4 each pick their own small badge. Any other value, including 0, hides the
        // level image instead.
        if (dataBean.getLevel() == 1) {
            guildLevelView.setImageResource(R.drawable.guild_level1_small);
        } else if (dataBean.getLevel() == 2) {
            guildLevelView.setImageResource(R.drawable.guild_level2_small);
        } else if (dataBean.getLevel() == 3) {
            guildLevelView.setImageResource(R.drawable.guild_level3_small);
        } else if (dataBean.getLevel() == 4) {
            guildLevelView.setImageResource(R.drawable.guild_level4_small);
        } else {
            guildLevelView.setVisibility(View.GONE);
        }

        // Only members see the real activity and reward values. Everyone else sees asterisks.
        if (dataBean.isMember()) {
            activityTodayView.setText(String.format("今日活跃度:%s", dataBean.getToday_active()));
            // Both an empty value and the string "0" produce the same fixed zero-coins text. Any
            // other value is inserted as-is.
            if (TextUtils.isEmpty(dataBean.getToday_get()) || (dataBean.getToday_get().equals("0"))) {
                guildRewardView.setText("今日公会奖金:0金币");
            } else {
                guildRewardView.setText(String.format("今日公会奖金:%s金币", dataBean.getToday_get()));
            }

        } else {
            activityTodayView.setText(String.format("今日活跃度:%s", "******"));
            guildRewardView.setText("今日公会奖金:*****金币");
        }

        membersNumView.setText(String.format("公会成员（%s人）", dataBean.getMembernum_one()));
        statementView.setText(dataBean.getStatement());

        // gap between up to six 44dp heads spread across the row
        int headGap = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 70) - ScreenUtils.dip2px(this, 44) * 6) / 5;
        // Example: if the screen is 1080px and dip2px gives 210 for 70dp and 132 for 44dp, then
        // headGap = (1080 − 210 − 792) / 5 = 78 / 5 = 15 after integer division.
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headParams.width = ScreenUtils.dip2px(this, 44);
        // One params object is shared by every head. Each head, including the last one, gets the
        // same right margin, and the height stays WRAP_CONTENT.
        headParams.rightMargin = headGap;

        // Caps the row at six heads. A list of 9 members draws only its first 6 entries.
        int max = dataBean.getMember().size() > 6 ? 6 : dataBean.getMember().size();
        for (int i = 0; i < max; i++) {
            GuildInfoModel.MemberBean memberBean = dataBean.getMember().get(i);
            // The item is inflated with no parent, so its root layout params are dropped, and
            // headParams supplies the size when it is added.
            View itemView = getLayoutInflater().inflate(R.layout.item_guild_info_member_head, null, false);
            final ImageView imageView = itemView.findViewById(R.id.iv_member_head);
            final TextView guildLevelTextView = itemView.findViewById(R.id.tv_guild_type);
            ImageLoader.with(GuildInfoActivity.this)
                    .load(dataBean.getMember().get(i).getAvatar())
                    .placeholder(R.drawable.defult_cover)
                    .transform(new CircleCrop())
                    .into(imageView);

            // Type 3 shows a grey admin badge, and types 2 or 4 show a red leader badge. Any other
            // type hides the badge.
            if (memberBean.getType() == 3) {
                guildLevelTextView.setVisibility(View.VISIBLE);
                guildLevelTextView.setBackgroundResource(R.drawable.rect_rounded_bcbcbc);
                guildLevelTextView.setText("管理员");
            } else if (memberBean.getType() == 2 || memberBean.getType() == 4) {
                guildLevelTextView.setVisibility(View.VISIBLE);
                guildLevelTextView.setBackgroundResource(R.drawable.rect_rounded_ff4444);
                guildLevelTextView.setText("会长");

            } else {
                guildLevelTextView.setVisibility(View.GONE);
            }
            memberHeadLayout.addView(itemView, headParams);
        }
    }
}
