/*
 * Shows the flower shop as a horizontal list and routes each item's buttons to one of three
 * purchase paths: an ad for a free claim, an unlock confirmed in a tip dialog and sent to the room
 * repository, or BuyFlowerDialogFragment. A time string from the view model is parsed into the
 * adapter and triggers a shop reload, whose result refills shopList. Purchase results arrive on
 * the event bus as normal_buySeed messages and open FlowerGetDialogFragment. When the fragment is
 * not resumed, the result waits in pendingBuy until onResume. The bus subscription runs from
 * initView to onDestroyView.
 */
package com.galmeto.live.room.FlowerField;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.basebean.bean.BuyFlowerBean;
import com.example.basebean.bean.FlowerShopBean;
import com.example.basebean.bean.event.MessageEvent;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.logger.LogUtil;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.VideoAdHelper;
import com.galmeto.live.R;
import com.galmeto.live.room.adapter.ShopAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 种花商店列表
 */
public class ShopFragment extends BaseFragment<FlowerViewModel> implements View.OnClickListener {

    RecyclerView recyclerView;
    ShopAdapter shopAdapter;
    List<FlowerShopBean> shopList = new ArrayList<>();
    /**
     * Purchase result received while the fragment was not resumed. onResume shows it and
     * showFlowerGetDialog clears it, so a newer event arriving before then replaces an older one.
     */
    BuyFlowerBean pendingBuy;

    @Override
    protected void observeLiveData() {
        // Each time value updates the adapter's timestamp and then starts a fresh shop load, whose
        // result comes back through shopListLiveData on the next line.
        viewModel.messageLiveData.observe(this, this::updateFlowerCount);
        viewModel.shopListLiveData.observe(this, this::setShopList);
    }

    private void updateFlowerCount(String time) {
        // The value must be a decimal number string; anything else makes Long.valueOf throw
        // NumberFormatException before the adapter or the reload is touched.
        long sanguoTime = Long.valueOf(time);
        shopAdapter.setTimeMillis(sanguoTime);
        viewModel.loadShopList();
    }

    /**
     * A null list is ignored and the current items stay on screen. The list is copied into
     * shopList so the adapter keeps its own backing list.
     */
    private void setShopList(List list) {
        if (list != null) {
            shopList.clear();
            shopList.addAll(list);
            shopAdapter.setNewData(shopList);
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.shop_layout;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.rcvFlower);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        shopAdapter = new ShopAdapter(R.layout.item_shop, shopList);
        recyclerView.setAdapter(shopAdapter);
        shopAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.rlFreeGet) {
                   // Free claim: starts the ad flow with this item's id; this listener does not
                   // handle the outcome.
                   VideoAdHelper.buySeedShowAd(getActivity(),((FlowerShopBean) shopAdapter.getData().get(position)).getId());
                } else if (view.getId() == R.id.tvPrice) {
                    FlowerShopBean flower = (FlowerShopBean) shopAdapter.getData().get(position);
                    // Items whose name contains this text are unlocked through a confirmation
                    // dialog and the room repository; every other item opens
                    // BuyFlowerDialogFragment with that item.
                    if (flower.getName().contains("邀请")) {
                        FlowerTipDialogFragment tipDialogFragment = new FlowerTipDialogFragment();
                        // The message is HTML-style text with the price wrapped in a colored font
                        // tag, followed by the item's description.
                        tipDialogFragment.setDialogMessage("是否消耗<font color='#DA5054'>" + flower.getPrice() + "</font>朵玫瑰，" + flower.getDescribe());
                        tipDialogFragment.setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                            @Override
                            public void onDialogPositiveClick(DialogFragment dialog, Object input) {
                                // Sends the current user's uid and the item id; the success and
                                // failure handlers below each open a new tip dialog in this
                                // fragment's child fragment manager.
                                ReposityManager.getInstance().getReposity(RoomReposity.class)
                                        .hanadaUnlock(UserInfoManager.INSTANCE.getUserInfo().getUid(),flower.getId())
                                        .subscribe(this::onBuySuccess,this::onBuyFailed);
                            }

                            private void onBuySuccess(Object b) throws Exception {
                                FlowerTipDialogFragment successDialogFragment = new FlowerTipDialogFragment();
                                successDialogFragment.setDialogTitle("购买成功");
                                successDialogFragment.setDialogMessage("已" + flower.getDescribe().replace("即可", "") + "，去种植吧");
                                successDialogFragment.show(getChildFragmentManager());
                            }

                            private void onBuyFailed(Throwable e) throws Exception {
                                FlowerTipDialogFragment successDialogFragment = new FlowerTipDialogFragment();
                                successDialogFragment.setDialogMessage(e.getMessage());
                                successDialogFragment.show(getChildFragmentManager());
                            }
                        });
                        tipDialogFragment.show(getChildFragmentManager());

                    } else {
                        BuyFlowerDialogFragment dialogFragment = new BuyFlowerDialogFragment();
                        dialogFragment.setFlowerShop(flower);
                        dialogFragment.show(getChildFragmentManager());
                    }
                }
            }
        });
        // Pairs with the unregister in onDestroyView, so the subscription lasts as long as the
        // view.
        registEventBus(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        unregisterEventBus(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the time value again on every resume, then shows any purchase result held back
        // while the fragment was not resumed.
        viewModel.loadSanguoTime();
        showFlowerGetDialog(pendingBuy);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void normal_buySeed(MessageEvent event) {
        LogUtil.info("normal_buySeed--normal_buySeed");

        // Other messages on this event type are ignored. When resumed the dialog opens at once;
        // otherwise the model waits in pendingBuy.
        if (event.getMessage().equals("normal_buySeed")) {
         if(isResumed()){
             showFlowerGetDialog((BuyFlowerBean) event.getModel());
         }
         else {
             pendingBuy = (BuyFlowerBean) event.getModel();
         }
        }
    }

    private void showFlowerGetDialog(BuyFlowerBean buyFlowerBean){
        // Null is a no-op, which lets onResume call this unconditionally. Clearing pendingBuy
        // after showing keeps one result from opening twice.
        if(buyFlowerBean!=null){
            FlowerGetDialogFragment flowerGetDialogFragment = new FlowerGetDialogFragment();
            flowerGetDialogFragment.setBuyFlower(buyFlowerBean);
            flowerGetDialogFragment.show(getChildFragmentManager());
            pendingBuy = null;
        }
    }

    private void removeFragment() {
        // Looks this fragment up by its own tag and removes it, allowing state loss so the commit
        // does not throw after state is saved.
        if (getFragmentManager() != null) {
            Fragment fragment = getFragmentManager().findFragmentByTag(getTag());
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

}
