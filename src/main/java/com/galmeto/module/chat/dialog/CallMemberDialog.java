package com.galmeto.module.chat.dialog;

import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basebean.bean.GuildMemberListModel;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.utils.Utility;
import com.galmeto.module.chat.R;

import java.util.ArrayList;
import java.util.List;

public class CallMemberDialog extends BaseDialogFragment {

    private View rootView;
    private RecyclerView membersRecycler;
    private EditText searchEdit;
    private RelativeLayout headerRoot;
    private LinearLayout headerLayout;
    private ImageView headImage;
    private TextView managersTipView;
    private TextView noManagerView;
    private TextView nicknameView;
    private TextView levelView;
    private AnimationSet enterAnimation, exitAnimation;

    private CallMembersViewModel viewModel;

    public CallMemberDialog() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.HeightFullScreen);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_guild_members_more;
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        viewModel = ViewModelProviders.of(this).get(CallMembersViewModel.class);
        viewModel.getMembersListLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object model) {
                updateMembers((GuildMemberListModel) model);
            }

            public void updateMembers(GuildMemberListModel model) {
                if (headerLayout.getVisibility() == View.GONE) {
                    headerLayout.setVisibility(View.VISIBLE);
                }
                if (null != model) {
                    bindOwner(model.getOwner());
                    members.clear();
                    if (null != model.getAdmin()) {
                        members.addAll(model.getAdmin());
                    }
                    if (null != model.getMemeber()) {
                        members.addAll(model.getMemeber());
                    }

                    membersAdapter.notifyDataSetChanged();
                }
            }
        });

        viewModel.getSearchListLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object result) {
                updateSearchResults((List<GuildMemberListModel.MemeberBean>) result);
            }

            public void updateSearchResults(List<GuildMemberListModel.MemeberBean> result) {
                members.clear();
                headerLayout.setVisibility(View.GONE);
                if (null != result) {
                    members.addAll(result);
                }

                membersAdapter.notifyDataSetChanged();
            }
        });

    }

    private List<GuildMemberListModel.MemeberBean> members = new ArrayList<>();

    @Override
    public void init() {
        enterAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.call_in);
        exitAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.call_out);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {@Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }@Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootView = getView();
        membersRecycler = rootView.findViewById(R.id.recycler_members);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        membersRecycler.setLayoutManager(layoutManager);
        membersAdapter = new MembersListAdapter(R.layout.item_members_tip_list, members);
        membersAdapter.setOnItemChildClickListener(itemChildClickListener);
        membersRecycler.setAdapter(membersAdapter);
        initHeader();
        viewModel.loadMemberList();

    }

    private BaseQuickAdapter membersAdapter;
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            String memberName = members.get(position).getNickname();
            BasePNdialogFragment.BasePNdialogListener <Object,Object> dialogListener =  getMDefaultListener();
            if (dialogListener != null){
                dialogListener.onDialogPositiveClick(CallMemberDialog.this, memberName);
            }
            dismiss();
        }
    };

    void initHeader() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_members_tip_header, null, false);
        headerRoot = headerView.findViewById(R.id.rl_root);
        headerLayout = headerView.findViewById(R.id.ll_header);
        headImage = headerView.findViewById(R.id.headImg);
        managersTipView = headerView.findViewById(R.id.tv_managers_tips);
        noManagerView = headerView.findViewById(R.id.tv_no_manager);
        nicknameView = headerView.findViewById(R.id.nickname);
        levelView = headerView.findViewById(R.id.tv_user_level);
        searchEdit = headerView.findViewById(R.id.edit_search);
        membersAdapter.addHeaderView(headerView);
        managersTipView.setVisibility(View.GONE);
        noManagerView.setVisibility(View.GONE);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    viewModel.searchMembers(searchEdit.getText().toString());
                    Utility.hideInputMethod(getContext(), searchEdit);
                    return true;
                }
                return false;
            }
        });
    }

    void bindOwner(final GuildMemberListModel.OwnerBean owner) {
        ImageLoader.with(getContext())
                .load(owner.getAvatar())
                .error(R.drawable.defult_cover)
                .transform(new CircleCrop())
                .into(headImage);
        Utility.getSmallLevelBg(owner.getLevel(), levelView);
        if (null != getContext()) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "DINCond-Bold.otf");
            levelView.setTypeface(typeface);
        }
        nicknameView.setText(owner.getNickname());
        headerRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String memberName = owner.getNickname();
                BasePNdialogFragment.BasePNdialogListener <Object,Object> dialogListener =  getMDefaultListener();
                if (dialogListener != null){
                    dialogListener.onDialogPositiveClick(CallMemberDialog.this, memberName);
                }
                dismiss();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        rootView.startAnimation(enterAnimation);
    }


    @Override
    public void onPause() {
        super.onPause();
        rootView.startAnimation(exitAnimation);
    }

    class MembersListAdapter extends BaseQuickAdapter<GuildMemberListModel.MemeberBean, BaseViewHolder> {

        public MembersListAdapter(int layoutResId, List<GuildMemberListModel.MemeberBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GuildMemberListModel.MemeberBean item) {
            convertMember(helper,item);
        }


        protected void convertMember(BaseViewHolder holder, GuildMemberListModel.MemeberBean member) {
            ImageLoader.with(mContext)
                    .load(member.getAvatar())
                    .error(R.drawable.defult_cover)
                    .transform(new CircleCrop())
                    .into(holder.getView(R.id.headImg));
            if (null != CallMemberDialog.this.getContext()) {
                Typeface typeface = Typeface.createFromAsset(CallMemberDialog.this.getContext().getAssets(), "DINCond-Bold.otf");
                holder.setTypeface(R.id.tv_user_level, typeface);
            }
            Utility.getSmallLevelBg(member.getLevel(), holder.getView(R.id.tv_user_level));
            holder.setText(R.id.nickname, member.getNickname());
            holder.addOnClickListener(R.id.rl_root);

        }
    }
}
