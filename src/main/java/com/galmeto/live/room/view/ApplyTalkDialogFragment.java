/*
 * Shows a room's mic queue in a dialog and adapts its controls to the current user's role. init
 * binds the views, wires the adapter to an ItemTouchHelper for drag reordering and calls
 * loadTalkList, which fetches the queue from RoomReposity and hands the result to renderTalkList.
 * Each render first resets the tab area, the long-press handler and movability, then applies at
 * most one role branch. A queued user gets a TalkUpView to leave. A host (activity type 2) or a
 * manager gets reordering, long-press removal and a state view. Type 0 gets a join view that
 * notifies the Callback, and type 3 hides the tab area. Removing and leaving both go through
 * quitTalk and only report the outcome in a toast.
 */
package com.galmeto.live.room.view;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basebean.bean.AllTaskBean;
import com.example.basebean.bean.TalkListBean;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.SpUtil;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.galmeto.live.room.adapter.ApplyMicListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ApplyTalkDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    ApplyMicListAdapter adapter;

    RecyclerView recyclerView;
    TextView stateView, titleView;
    RelativeLayout tabRoot;
    TextView emptyView;
    ImageView divider;
    /**
     * Read when init builds the touch helper callback and again at each request, so it must be set
     * before the dialog's view is initialised; a later change does not reach the touch helper
     * callback.
     */
    String roomId;
    /**
     * Optional listener, notified only from the join view shown to users with activity type 0, and
     * skipped when null.
     */
    Callback callback;
    @Override
    public int getViewLayoutId() {
        return R.layout.talk_list_view;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
    LinearLayout rootLayout;
    @Override
    public void createViewModelAndObserveLiveData() {
    }

    @Override
    public void init() {
        // Dereferenced without a null check, so init needs the fragment view from getViewLayoutId
        // to exist already.
        View contentView = getView();
        recyclerView = contentView.findViewById(R.id.rcvApply);
        titleView = contentView.findViewById(R.id.tvTitle);
        tabRoot = contentView.findViewById(R.id.rlTabRoot);
        divider = contentView.findViewById(R.id.ivDivide);
        stateView = contentView.findViewById(R.id.tvCurrentState);
        emptyView = contentView.findViewById(R.id.tvNoData);
        rootLayout = contentView.findViewById(R.id.llRoot);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // The adapter starts on the empty talkList; each response later replaces its data through
        // setNewData.
        adapter = new ApplyMicListAdapter(R.layout.item_talk_view, talkList);
        recyclerView.setAdapter(adapter);
        SimpleItemTouchHelperCallback simpleItemTouchHelperCallback = new SimpleItemTouchHelperCallback(roomId,adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Rows ask for a drag through this hook, and the ItemTouchHelper built above then moves
        // the pressed row, so reordering depends on both being attached to the same adapter.
        adapter.setCallBack(new ApplyMicListAdapter.CallBack() {
            @Override
            public void onStartDrag(BaseViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }
        });
        // Loaded last, after titleView and stateView are bound, since loadTalkList returns early
        // while either is null.
        loadTalkList();

    }

    /**
     * Installed only in the host/manager branch of renderTalkList, which clears the listener on
     * every render beforehand. A long press opens a small popup beside the row; tapping it asks
     * for confirmation and then removes that row's user from the queue through quitTalk with the
     * current roomId.
     */
    private void setupItemLongClick() {
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.info("onItemLongClick--> "+ position);
                // Position indexes the adapter's current data, which renderTalkList replaces on
                // each load.
                TalkListBean item = (TalkListBean) adapter.getData().get(position);
                View popView = LayoutInflater.from(getContext()).inflate(R.layout.delete_talk_view,null);
                PopupWindow popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // Offsets the popup to the right by half the screen width plus 100 px and up by 80
                // dp from the row's bottom-left, so on a 1080 px wide screen it starts 640 px from
                // the row's left edge.
                popupWindow.showAsDropDown(view,ScreenUtils.getScreenW(getContext())/2 + 100,-ScreenUtils.dip2px(getContext(),80));
                popView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        SpannableStringBuilder builder = new SpannableStringBuilder("确定移除该用户的麦序");
                        // The span end is exclusive, so only the characters at indices 2 and 3 are
                        // drawn red.
                        builder.setSpan(new ForegroundColorSpan(Color.RED),2,4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        CommonTipDialog.Companion.newInstance("",builder,true,"确定")
                                .setDefaultListener(new SimpleDialogListener() {
                                    @Override
                                    public void onDialogPositiveClick(DialogFragment dialog, Object data) {
                                        // The item is captured when the row is long-pressed, so a
                                        // reload before confirmation still removes that user.
                                        ReposityManager.getInstance()
                                                .getReposity(RoomReposity.class)
                                                .quitTalk(roomId,
                                                        item.getUid())
                                                .subscribe(o -> onQuitSuccess(o),
                                                        throwable -> onQuitError(throwable));
                                    }
                                    private void onQuitSuccess(Object o) throws Exception {
                                        ToastUtil.show(getContext(),"已移除");
                                    }

                                    private void onQuitError(Throwable e) throws Exception {
                                        ToastUtil.show(getContext(),e.getMessage());
                                    }
                                })
                                .show(getChildFragmentManager());
                    }
                });
                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    List<TalkListBean> talkList = new ArrayList<>();
    /**
     * Can be called again to refresh; results arrive in renderTalkList, and failures arrive in
     * showError as a toast.
     */
    public void loadTalkList() {
        // Before init has bound the views this is a no-op, so a refresh requested too early is
        // dropped rather than failing.
        if (titleView == null || stateView == null)return;
        // Sets the default empty-queue text; the host/manager branch and the type 3 branch of
        // renderTalkList overwrite it with a shorter one.
        emptyView.setText("当前麦序无人，赶紧上麦吧~");
        ReposityManager.getInstance()
                .getReposity(RoomReposity.class)
                .talkList(roomId)
                .subscribe(this::renderTalkList, this::showError);
    }

    private void renderTalkList(AllTaskBean allTaskBean) throws Exception {
        // A null or empty uinfo list counts as an empty queue: the title shows a count of 0 and
        // the adapter is cleared with null. With three entries the title reads 麦序列表(3).
        if (allTaskBean.getUinfo() != null && allTaskBean.getUinfo().size() > 0){
            titleView.setText("麦序列表("+allTaskBean.getUinfo().size()+")");
            adapter.setNewData(allTaskBean.getUinfo());
            emptyView.setVisibility(View.GONE);
        }else {
            titleView.setText("麦序列表(0)");
            adapter.setNewData(null);
            emptyView.setVisibility(View.VISIBLE);
        }
        // Only the exact value start counts as an active queue; any other status shows the paused
        // text.
        boolean isTalking = allTaskBean.getTalk_status().equals("start");
        if (isTalking){
            stateView.setText("正在排麦");
        }else {
            stateView.setText("暂停排麦");
        }
        // The role code comes from the activity entry matching the logged-in user, or 0 when there
        // is none.
        int state = findUserActivityType(allTaskBean.getActivity());
        tabRoot.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        // Resets everything the branches below may have set on an earlier render, so a user whose
        // role changes between loads does not keep reordering or long-press removal.
        tabRoot.removeAllViews();
        adapter.setOnItemLongClickListener(null);
        adapter.setMovable(false);
        // A non-null avatar on self is taken as the user being in the queue, and this branch is
        // checked first, so it applies even to hosts and managers.
        if (allTaskBean.getSelf().getAvatar() != null){
            TalkUpView talkUpView = new TalkUpView(getContext());
            talkUpView.bind(allTaskBean.getSelf());
            talkUpView.setCallback(new TalkUpView.Callback() {
                @Override
                public void onDownMic() {
                    CommonTipDialog.Companion.newInstance("提示","是否退出麦序列表",true,"确定")
                            .setDefaultListener(new SimpleDialogListener() {
                                @Override
                                public void onDialogPositiveClick(DialogFragment dialog, Object data) {
                                    // Leaves the queue using the activity's static current room id
                                    // and the logged-in uid, not the roomId field.
                                    ReposityManager.getInstance()
                                            .getReposity(RoomReposity.class)
                                            .quitTalk(ViewerLiveRoomActivity.currentRoomId,
                                                    UserInfoManager.INSTANCE.getUserInfo().getUid())
                                            .subscribe(o -> onQuitSuccess(o), throwable -> onQuitError(throwable));
                                }

                                private void onQuitSuccess(Object o) throws Exception {
                                    ToastUtil.show(getContext(),"已退出麦序");
                                }

                                private void onQuitError(Throwable e) throws Exception {
                                    ToastUtil.show(getContext(),e.getMessage());
                                }
                            })
                            .show(getChildFragmentManager());
                }
            });
            tabRoot.addView(talkUpView);
        }else if (state == 2 || UserInfoManager.INSTANCE.getUserInfo().isManager()){
            setupItemLongClick();
            adapter.setMovable(true);
            divider.setVisibility(View.GONE);
            TalkStateView stateView = new TalkStateView(getContext());
            if (isTalking){
                stateView.updateState(1);
            }else {
                stateView.updateState(2);
            }
            tabRoot.addView(stateView);
            emptyView.setText("当前麦序无人");
            // The move_talk preference defaults to true and is written false before the tip is
            // shown, so the full-screen tip appears only the first time a manager sees a non-empty
            // queue, until that preference is cleared.
            if (SpUtil.getInstance(SPConstant.AppConfig.INSTANCE.getSpName()).getBoolean("move_talk", true)
                    && allTaskBean.getUinfo() != null && allTaskBean.getUinfo().size() > 0){
                SpUtil.getInstance(SPConstant.AppConfig.INSTANCE.getSpName()).put("move_talk",false);
                View tipView = LayoutInflater.from(getContext()).inflate(R.layout.tip_move_talk_view,null);
                PopupWindow tipWindow = new PopupWindow(tipView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                tipWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                tipWindow.setFocusable(true);
                tipWindow.setOutsideTouchable(true);
                tipWindow.showAtLocation(rootLayout,Gravity.CENTER,0,0);
                tipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipWindow.dismiss();
                    }
                });
            }
        }else if (state == 0){
            // Reached when no activity entry matches the user or the entry's type is 0; the join
            // tap is passed on to the Callback.
            divider.setVisibility(View.GONE);
            TalkStateView stateView = new TalkStateView(getContext());
            stateView.updateState(0);
            stateView.setCallback(new TalkStateView.Callback() {
                @Override
                public void onJoinMic() {
                    if (callback != null){
                        callback.onQuitRequested();
                    }
                }
            });
            tabRoot.addView(stateView);
        }else if (state == 3){
            // Type 3 shows no controls at all; any other type not handled above leaves the tab
            // area visible but empty.
            tabRoot.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            emptyView.setText("当前麦序无人");
        }

    }

    private void showError(Throwable throwable) throws Exception {
        ToastUtil.show(getContext(),throwable.getMessage());
    }

    /**
     * Returns the type of the first entry whose uid equals the logged-in user's uid, parsed as an
     * int; for example, an entry with type "2" yields 2. A non-numeric type throws
     * NumberFormatException, and an empty list yields 0.
     */
    private int findUserActivityType(List<AllTaskBean.ActivityBean> list) {
        for (AllTaskBean.ActivityBean activityBean : list) {
            if (activityBean.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())){
                return Integer.parseInt(activityBean.getType());
            }
        }
        return 0;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    /**
     * Fired when a type 0 user taps join in the state view.
     */
    public interface Callback {
        void onQuitRequested();
    }
}
