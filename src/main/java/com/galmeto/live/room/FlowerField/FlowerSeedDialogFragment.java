/*
 * Shows a bottom dialog with a horizontal list of the user's seeds and, when one is tapped, asks
 * FlowerViewModel to plant it in a field, closing itself once a plant result arrives. The caller
 * supplies either a fieldId or a fieldList, and plantSeed picks the target field from these before
 * any request. init loads the seed list from RoomReposity and starts a looping guide animation
 * only when FlowerFieldDialogFragment.firstEntry is set. The animator is kept in guideAnim so
 * onDestroyView can cancel it.
 */
package com.galmeto.live.room.FlowerField;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.basebean.bean.FlowerFieldListBean;
import com.example.basebean.bean.PlantBean;
import com.example.basebean.bean.SeedLisetBean;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.live.R;
import com.galmeto.live.room.adapter.SeedAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 花田播种弹窗
 */
public class FlowerSeedDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    ImageView guideImage;
    TextView infoText;
    RecyclerView seedRecyclerView;
    SeedAdapter seedAdapter;
    /**
     * Created empty so the adapter can be built in init before the request returns; showSeedList
     * clears and refills it.
     */
    List<SeedLisetBean> seedList = new ArrayList();

    /**
     * Used only when fieldId is empty: plantSeed takes the first entry whose status equals "1".
     */
    List<FlowerFieldListBean.ListBean> fieldList;
    /**
     * Once plantSeed fills this from fieldList, it stays set, so later taps reuse the same field
     * without searching again.
     */
    String fieldId;

    FlowerViewModel viewModel;

    /**
     * Stays null when the guide is not shown.
     */
    private ObjectAnimator guideAnim;

    public FlowerSeedDialogFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.Bottom);
    }

    public void setFieldId(String id) {
        this.fieldId = id;
    }

    public void setFieldList(List<FlowerFieldListBean.ListBean> fieldList) {
        this.fieldList = fieldList;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dimAmount of 0 leaves the content behind the dialog undarkened.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0f;
        window.setAttributes(params);
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        // The ViewModel is scoped to this dialog; every PlantBean it posts closes the dialog.
        viewModel = ViewModelProviders.of(this).get(FlowerViewModel.class);
        viewModel.plantLiveData.observe(this, bean -> {
            dismissAfterPlant(bean);
        });
    }

    /**
     * The plant result itself is not read; its arrival is the signal to close.
     */
    private void dismissAfterPlant(PlantBean plantBean) {
        dismiss();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_seed_flower;
    }

    @Override
    public void init() {
        View view = getView();
        seedRecyclerView = view.findViewById(R.id.rcvSeed);
        // The adapter starts over the still-empty seedList; rows appear when the loadSeedList
        // response refills it.
        seedAdapter = new SeedAdapter(R.layout.item_seed, seedList);
        seedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        seedRecyclerView.setAdapter(seedAdapter);
        seedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List data = seedAdapter.getData();

                // position indexes the adapter's current data, which showSeedList replaces with
                // the loaded seeds.
                plantSeed((SeedLisetBean) data.get(position));
            }
        });
        infoText = view.findViewById(R.id.tvInfo);
        guideImage = view.findViewById(R.id.ivGuide);
        // infoText and seedRecyclerView are bound before loading because the empty-list branch of
        // showSeedList writes to both.
        loadSeedList();
        startGuideAnimation();
    }

    private void startGuideAnimation() {
        // When the flag is false, guideImage keeps its layout visibility and guideAnim stays null.
        if (FlowerFieldDialogFragment.firstEntry) {
            guideImage.setVisibility(View.VISIBLE);

            // Rocks between -20 and 10 degrees: each 800 ms pass runs one way, REVERSE swings it
            // back, and INFINITE repeats until onDestroyView cancels it.
            ObjectAnimator anim = ObjectAnimator.ofFloat(guideImage, "rotation",
                    -20, 10);
            // The pivot at 25dp by 50dp is converted to pixels for the screen density, so the
            // image swings around that point rather than around its centre.
            guideImage.setPivotX(ScreenUtils.dip2px(getContext(), 25));
            guideImage.setPivotY(ScreenUtils.dip2px(getContext(), 50));
            anim.setDuration(800);// 动画持续时间
            anim.setRepeatMode(ObjectAnimator.REVERSE);
            anim.setRepeatCount(ObjectAnimator.INFINITE);
            anim.start();
            guideAnim = anim;
        }
    }

    // Load Seed list
    private void loadSeedList() {
        // The uid comes from the current user. Results go to showSeedList, and failures are shown
        // as a toast with the throwable message.
        ReposityManager.getInstance().getReposity(RoomReposity.class)
                .seedList(UserInfoManager.INSTANCE.getUserInfo().getUid())
                .subscribe(list -> showSeedList(list),
                        throwable -> showError(throwable)
                );
    }

    /**
     * A non-empty result replaces the list rather than appending to it, so repeated loads never
     * duplicate seeds. A null or empty result hides the list and shows the no-seeds message in
     * infoText instead.
     */
    private void showSeedList(List<SeedLisetBean> seedLisetBeans) throws Exception {
        if (seedLisetBeans != null && !seedLisetBeans.isEmpty()) {
            seedList.clear();
            seedList.addAll(seedLisetBeans);
            seedAdapter.setNewData(seedList);
        } else {
            seedRecyclerView.setVisibility(View.GONE);
            infoText.setText("当前没有种子，快去商店获取吧");
        }
    }

    /**
     * Static because it uses the application context from AppCache rather than this dialog's
     * context.
     */
    private static void showError(Throwable throwable) throws Exception {
        ToastUtil.show(AppCache.getContext(), throwable.getMessage());
    }

    /**
     * Resolves the target field, then plants only if the seed count is positive. Example: with
     * fieldId empty and fieldList statuses "0", "1", "1", the second entry's hanada id is chosen.
     * If no entry has status "1", fieldId stays empty and the second check returns without a
     * request.
     */
    public void plantSeed(SeedLisetBean bean) {

        if (TextUtils.isEmpty(fieldId)) {
            // A null or empty fieldList with no fieldId leaves nowhere to plant, so the tap does
            // nothing.
            if (fieldList != null && fieldList.size() > 0) {
                for (int i = 0; i < fieldList.size(); i++) {
                   if(fieldList.get(i).getStatus().equals("1")){
                       fieldId = fieldList.get(i).getHanada_id();
                       break;
                   }
                }
            } else {
                return;
            }
        }
        if (TextUtils.isEmpty(fieldId)) {
            return;
        }
        // getNum is parsed as an integer; a count of 0 shows the not-enough-seeds toast instead of
        // calling plantHanada.
        if (Integer.valueOf(bean.getNum()) > 0) {
            viewModel.plantHanada(fieldId, bean.getShop_id());
        } else {
            ToastUtil.show(AppCache.getContext(), "种子数量不足");
        }

    }

    @Override
    public void onDestroyView() {
        // Cancelling before super.onDestroyView stops the infinite animator from driving
        // guideImage after the view is gone. Nulling the field lets a recreated view start fresh.
        if (guideAnim != null) {
            guideAnim.cancel();
            guideAnim = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

    }
}
