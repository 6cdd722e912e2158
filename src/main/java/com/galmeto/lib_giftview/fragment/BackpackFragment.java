/*
 * Shows the user's backpack as a paged grid of 8 props per page, keeps one selection with a chosen
 * quantity, and sends or uses that selection when the use button is tapped. Grab items go to
 * viewModel.buyRucksackGrab, and other props go to useProp or to BackpackListener callbacks.
 * Results come back through LiveData observers that play animations, lower the counts and either
 * rebuild the grid or redraw it. setPropList, fed by the backpack list LiveData, builds pageViews
 * and resets the shared selection fields (selectedProp, selectedIndex, hasSelection,
 * multiClickIndex, currentPage), so it must run before any selection or page refresh. Requests
 * made through requestRefresh and setPendingSelect wait until the next setPropList.
 */
package com.galmeto.lib_giftview.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.basebean.ConstantCacha;
import com.example.basebean.bean.FanData;
import com.example.basebean.bean.GiftAnimationModel;
import com.example.basebean.bean.GiftMemberBean;
import com.example.basebean.bean.PackPropBean;
import com.example.basebean.bean.PackbackPropModel;
import com.example.basebean.bean.RucksackBuyGrabResult;
import com.example.basebean.bean.UserInfo;
import com.example.basebean.bean.WebTransportModel;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bridge.ILiveStateProvider;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.GoldChargeDialog;
import com.galmeto.base.dialog.SendMaoTaiSuccessDailog;
import com.galmeto.base.dialog.UseItAgainDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.shape.ChooseSendShape;
import com.galmeto.base.shape.ChoseMaoTaiShape;
import com.galmeto.lib_giftview.R;
import com.galmeto.lib_giftview.adapter.BackPackAdapter;
import com.galmeto.lib_giftview.adapter.ViewPagerAdapter;
import com.galmeto.lib_giftview.dialog.OpenMagicBoxDialog;
import com.galmeto.lib_giftview.view.SendToView;
import com.qw.curtain.lib.Curtain;
import com.qw.curtain.lib.CurtainFlow;
import com.qw.curtain.lib.GuideView;
import com.qw.curtain.lib.ViewGetter;
import com.qw.curtain.lib.flow.CurtainFlowInterface;
import com.qw.curtain.lib.shape.Shape;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.Unit;

import web.WebDialogFragment;

/**
 * Lives inside a GiftAminViewFragment: several paths cast getParentFragment() to it to show the
 * selected prop, close the gift view or toggle the wealth display.
 */
public class BackpackFragment extends BaseFragment<BackPackViewModel> implements View.OnClickListener {

    /**
     * Number of grid pages, ceil(size / pageSize). For example 17 props give 3 pages and an empty
     * list gives 0.
     */
    private int pageCount;
    /**
     * Position in the selected prop's quantity step list; each repeated tap on the same cell
     * advances it, and it wraps or resets to 0.
     */
    int multiClickIndex = 0;
    /**
     * One RecyclerView per page, rebuilt by setPropList and handed to ViewPagerAdapter;
     * notifyPagesChanged walks this list.
     */
    private List<RecyclerView> pageViews;
    /**
     * Receives animations and prop-specific actions; every call site checks it for null, so a
     * missing listener only skips those effects.
     */
    private BackpackListener listener;
    /**
     * Model behind the current selection; its selectNum is the quantity that will be sent or used
     * and is zeroed when the selection moves away.
     */
    private PackbackPropModel selectedProp;//选中的道具
    private String liverId, guestId, guestName;
    /**
     * Read from the live-state service; 1 and 2 are handled as multi-receiver rooms, and only 0
     * allows pids 96 to 99.
     */
    private int roomType;
    /**
     * The same list object the backpack LiveData delivered; the handle methods remove sold-out
     * items from it and post it back.
     */
    private List<PackbackPropModel> propList;
    /**
     * Taken from the arguments and passed on to buyRucksackGrab and to the VIP page navigation.
     */
    private int orderNum;
    /**
     * Props per page; with the 4-column grid this gives two rows per page.
     */
    private int pageSize = 8;
    /**
     * Kept in step with the visible page by the page-change listener; it converts a tap position
     * on a page into a list index and tells the dots which one to unhighlight.
     */
    private int currentPage = 0;
    // 是否有选中的背包物品
    private boolean hasSelection = false;
    private final int maxSelectCount = 40;
    /**
     * Index into the whole propList, not into a page; -1 means nothing is selected.
     */
    private int selectedIndex = -1; // 背包选中item索引
    private int pid126Num = 0, pid131Num = 0;
    /**
     * Pid to select after the next list build; 0 means no pending selection.
     */
    private int pendingSelectPos = 0;

    //多个接收对象
    private SendToView sendToView;
    /**
     * Comma-joined uids of the chosen receivers in multi-receiver rooms, for example "12,34,56";
     * it is cleared and rebuilt on every use click and stays empty in other rooms.
     */
    String receiverUids = "";
    /**
     * Set by requestRefresh and consumed once by setPropList, which then runs findMaoTaiView
     * against the freshly built pages.
     */
    boolean pendingRefresh = false;

    /**
     * Only the liver id and order number travel in the arguments; guest and room type are read
     * later by loadLiveState.
     */
    public static BackpackFragment newInstance(String live_id, int orderNum) {
        Bundle args = new Bundle();
        BackpackFragment fragment = new BackpackFragment();
        args.putInt("order_num", orderNum);
        args.putString("LIVER_ID", live_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be set before a grab result is animated or a multi-receiver send happens, because
     * buildGiftAnimation, handleRucksackGrab and onClick call getSelectedMembers on it without a
     * null check.
     */
    public void setSendToView(SendToView sendToView) {
        this.sendToView = sendToView;
    }

    View packbackView;
    ViewPager viewPager;
    LinearLayout dotContainer;
    TextView useButton;
    RelativeLayout rootLayout;
    ImageView emptyView;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * Kept so setupPageDots can remove the listener it added last time before adding a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Wires four streams: the list goes through updateEmptyView into setPropList, errors go to the
     * empty handleUnit, prop-use results go to onUsePropGrab and grab purchase results go to
     * onRucksackBuyGrab.
     */
    @Override
    protected void observeLiveData() {
        viewModel.getBackpackList().observe(this, this::updateEmptyView);
        viewModel.getBackpackError().observe(this, BackpackFragment::handleUnit);
        viewModel.getBackPackPropLiveData().observe(this, this::onUsePropGrab);
        viewModel.getRucksackBuyGrabWrapLiveData().observe(this, this::onRucksackBuyGrab);
    }

    /**
     * Both branches rebuild the grid through setPropList; only the visibility of the empty image
     * and of the use button differs.
     */
    private void updateEmptyView(List<PackbackPropModel> list) {
        if (list == null || list.isEmpty()) {
            setPropList(list);
            emptyView.setVisibility(View.VISIBLE);
            useButton.setVisibility(View.GONE);
        } else {
            setPropList(list);
            emptyView.setVisibility(View.GONE);
            useButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses one of three paths. A magic-box award with a prop opens the box dialog. Without such
     * an award, a response carrying both a show message and a grab name is animated like a grab
     * sale. Anything else is handled as an ordinary prop use.
     */
    private void onUsePropGrab(BackPackViewModel.UsePropGrabWrap usePropGrabWrap) {
        if (usePropGrabWrap != null && (usePropGrabWrap.getPropBean().getMagic_box_award() == null
                || usePropGrabWrap.getPropBean().getMagic_box_award().getProp() == null)) {
            if (usePropGrabWrap.getPropBean().getGrab_resp() == null || usePropGrabWrap.getPropBean().getGrab_resp().getShowMsg() == null ||
                    usePropGrabWrap.getPropBean().getGrab_info() == null || usePropGrabWrap.getPropBean().getGrab_info().getGrab_name() == null) {
                // Passing a null purchase result sends handleRucksackGrab into its plain-prop
                // branch.
                handleRucksackGrab(usePropGrabWrap.getPropModel(), null);
            } else {
                // The response itself carries the grab info, so the item is animated and
                // decremented as a grab without opening a box.
                handleMagicBoxGrab(usePropGrabWrap.getPropModel(), usePropGrabWrap.getPropBean(), false);
            }
        } else if (usePropGrabWrap != null) {
            handleMagicBoxGrab(usePropGrabWrap.getPropModel(), usePropGrabWrap.getPropBean(), true);
        }
    }

    /**
     * Runs after a grab item was bought or sent. It may show the guide success dialog, may offer
     * the use-again dialog, and always finishes by updating counts and animations.
     */
    private void onRucksackBuyGrab(BackPackViewModel.RucksackBuyGrabWrap rucksackBuyGrabWrap) {
        if (rucksackBuyGrabWrap != null) {
            // The success dialog is shown when either flag is still 0. Both flags are then set to
            // 1, so later sends of grab id "235" skip it.
            if (ConstantCacha.isShowGuide) {
                if (rucksackBuyGrabWrap.getPropModel().getRucksackGrab() != null && rucksackBuyGrabWrap.getPropModel().getRucksackGrab().getGrab_id().equals("235")) {
                    if (ConstantCacha.maoTaiSent == 0) {
                        new SendMaoTaiSuccessDailog().show(getSupportFM(), "sendMaoTaiSuccessDailog");
                    } else if (ConstantCacha.maoTaiSuccessShown == 0) {
                        new SendMaoTaiSuccessDailog().show(getSupportFM(), "sendMaoTaiSuccessDailog");
                    }
                    ConstantCacha.maoTaiSent = 1;
                    ConstantCacha.maoTaiSuccessShown = 1;
                }
            }
            // A non-zero safe id opens UseItAgainDialog with the liver id, that safe id and the
            // numeric grab id. Its positive button reloads the backpack and shows the parent's
            // wealth view.
            if (rucksackBuyGrabWrap.getBuyResult().getSafeId() != 0) {
                UseItAgainDialog useItAgainDialog = new UseItAgainDialog(liverId, rucksackBuyGrabWrap.getBuyResult().getSafeId(), Integer.parseInt(rucksackBuyGrabWrap.getPropModel().getRucksackGrab().getGrab_id()));
                useItAgainDialog.setDefaultListener(new BasePNdialogFragment.BasePNdialogListener<Object, Object>() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog, Object value) {
                        reloadData();
                        if ((GiftAminViewFragment) getParentFragment() != null) {
                            ((GiftAminViewFragment) getParentFragment()).setWealthVisible(true);
                        }
                    }

                    @Override
                    public void onDialogNegativeClick(DialogFragment dialog, Object value) {

                    }

                    @Override
                    public void onDismiss(DialogFragment dialog, Object value) {

                    }
                });
                if (!useItAgainDialog.isAdded()) {
                    useItAgainDialog.show(getChildFragmentManager());
                }
            }
            // Runs whether or not the dialog opened, so counts drop right after the purchase
            // instead of waiting for a reload.
            handleRucksackGrab(rucksackBuyGrabWrap.getPropModel(), rucksackBuyGrabWrap.getBuyResult());
        }
    }

    /**
     * 处理魔盒道具赠送
     *
     * @param isOpenBox 是否展示开魔盒弹窗
     */
    private void handleMagicBoxGrab(PackbackPropModel packbackPropModel, PackPropBean bean, boolean isOpenBox) {
        // The box dialog shows the award, then resetSelection clears the choice and closes the
        // parent gift view.
        if (isOpenBox) {
            OpenMagicBoxDialog.Companion.newInstance(bean.getMagic_box_award())
                    .show(getSupportFM());
            resetSelection();
        } else {
            // The grab fields come from the response. Its selceteNum string is parsed as the
            // quantity, and grab_resp stands in for the purchase result, so showGrabAnimations
            // also reads its other entries.
            PackPropBean.GrabInfo grab_info = bean.getGrab_info();
            showGrabAnimations(Integer.parseInt(grab_info.getGrab_id()), grab_info.getCategory(), grab_info.getIs_luck()
                    , grab_info.getCid(), grab_info.getGrab_name(),
                    grab_info.getImg(), grab_info.getSvga(), Integer.parseInt(grab_info.getSelceteNum()), bean.getGrab_resp(), grab_info.getGrab_price()
                    , grab_info.getAnimation(), grab_info.getCamp());
            // Subtracts the selected quantity from the stock. For example, 5 owned with 3 selected
            // leaves 2.
            int posNum = packbackPropModel.selectNum;
            int newNum = packbackPropModel.getNum() - posNum;
            packbackPropModel.setNum(newNum);
            // A sold-out item is removed and the list is posted again, which rebuilds every page
            // through the list observer; the old page adapters hold sub-list views of this list,
            // so they are replaced rather than notified.
            if (newNum <= 0) {
                propList.remove(packbackPropModel);
                selectedIndex = -1;
                viewModel.getBackpackList().setValue(propList);
            } else {
                // Keeps the selection no larger than what is left; for example 2 left with 3
                // selected becomes 2 selected.
                if (packbackPropModel.selectNum > newNum) {
                    packbackPropModel.selectNum = newNum;
                }
                notifyPagesChanged();
            }
        }
    }

    /**
     * A model with a grab id and a purchase result is treated as a sold grab item. Otherwise the
     * prop was used directly and only its own count and prop-specific effect apply.
     */
    private void handleRucksackGrab(PackbackPropModel packbackPropModel,
                                    RucksackBuyGrabResult rucksackBuyGrab) {
        if (packbackPropModel.getRucksackGrab() != null &&
                packbackPropModel.getRucksackGrab().getGrab_id() != null &&
                rucksackBuyGrab != null) {
            // Animations are played before the stock is lowered and use the per-receiver quantity
            // selectNum.
            showGrabAnimations(Integer.valueOf(packbackPropModel.getRucksackGrab().getGrab_id()), packbackPropModel.getRucksackGrab().getCategory(),
                    packbackPropModel.getRucksackGrab().getIs_luck(), packbackPropModel.getRucksackGrab().getCid(), packbackPropModel.getRucksackGrab().getGrab_name(),
                    packbackPropModel.getRucksackGrab().getImg(), packbackPropModel.getRucksackGrab().getSvga(), packbackPropModel.selectNum, rucksackBuyGrab,
                    packbackPropModel.getRucksackGrab().getGrab_price(), packbackPropModel.getRucksackGrab().getAnimation(), packbackPropModel.getRucksackGrab().getCamp() + "");
            // In multi-receiver rooms each receiver gets selectNum, so 2 selected for 3 receivers
            // takes 6 from the stock.
            int selectSum = packbackPropModel.selectNum;
            if (roomType == 1 || roomType == 2) {// 多人
                selectSum = selectSum * sendToView.getSelectedMembers().size();
            }
            // The grab stock is a string; it is parsed, reduced and written back as a string.
            int newNum = Integer.parseInt(packbackPropModel.getRucksackGrab().getNum()) - selectSum;
            packbackPropModel.getRucksackGrab().setNum(newNum + "");

            // Items with is_luck "1" keep their selection and are updated in place or removed when
            // sold out; all other grab items have selectNum zeroed and the whole selection reset.
            if (packbackPropModel.getRucksackGrab().getIs_luck().equals("1")) {
                if (newNum <= 0) {
                    propList.remove(packbackPropModel);
                    selectedIndex = -1;
                    viewModel.getBackpackList().setValue(propList);
                } else {
                    if (packbackPropModel.selectNum > newNum) {
                        packbackPropModel.selectNum = newNum;
                    }
                    notifyPagesChanged();
                }
            } else {
                packbackPropModel.selectNum = 0;
                resetSelection();
            }
        } else {
            // Plain prop path: the count drops by selectNum, and the matching name may trigger a
            // listener effect or a local animation.
            packbackPropModel.setNum(packbackPropModel.getNum() - packbackPropModel.selectNum);
            switch (packbackPropModel.getProp()) {
                case "双倍经验药水":
                    if (listener != null) {
                        listener.showCountdown();
                    }
                    break;
                case "直升令":
                    // Raises the cached user level by one and pushes it back through
                    // UserInfoManager, so the display updates before a server refresh.
                    if (UserInfoManager.INSTANCE.getUserInfo() != null) {
                        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
                        userInfo.setLevel(userInfo.getLevel() + 1);
                        UserInfoManager.INSTANCE.updateUserInfo(userInfo);
                    }
                    if (listener != null)
                        listener.loadupToAnim();
                    break;
                case "PK保护卡":
                    // Both PK cards animate with category "2" and quantity 1 and use the model's
                    // own animation path.
                    showGiftAnimation(Integer.valueOf(packbackPropModel.getPid()), "2", "PK保护卡", "", packbackPropModel.getAnimation(), 1);
                    break;
                case "PK进阶卡":
                    showGiftAnimation(Integer.valueOf(packbackPropModel.getPid()), "2", "PK进阶卡", "", packbackPropModel.getAnimation(), 1);
                    break;
            }
            // cateid is parsed as an integer. Category 8 plays a fixed svga for two named props,
            // and every other category shows a toast naming the used prop.
            if (Integer.valueOf(packbackPropModel.getCateid()) == 8) {
                if (packbackPropModel.getProp().equals("丘比特之箭")) {
                    showGiftAnimation(Integer.valueOf(packbackPropModel.getPid()), "2", "丘比特之箭", "", "/static/img/grab/qbt.svga", 1);
                } else if (packbackPropModel.getProp().equals("火箭") || packbackPropModel.getProp().equals("道具火箭")) {
                    showGiftAnimation(Integer.valueOf(packbackPropModel.getPid()), "2", "火箭", "", "/static/img/grab/hjlw.svga", 1);
                }
            } else {
                ToastUtil.show(getActivity(), "使用了" + packbackPropModel.getProp());
            }
            // The plain path always ends by clearing the selection and closing the gift view.
            resetSelection();
        }
    }

    //背包道具赠送动画弹窗
    public void showGiftAnimation(int id, String categori, String gift_name, String img, String svgApath, int gift_quantity) {
        GiftAnimationModel giftAnimationModel = new GiftAnimationModel();
        giftAnimationModel.setId(id + "");
        giftAnimationModel.setGiftCount(1);

        giftAnimationModel.setGiftAmount(gift_quantity);
        giftAnimationModel.setIs_luck("0");
        giftAnimationModel.setMulti_click(false);
        giftAnimationModel.setCoinType("0");
        giftAnimationModel.setIsUp("1");
        giftAnimationModel.setCategory(categori);
        // The category argument also fills cid, so these models always share the same value in
        // both fields.
        giftAnimationModel.setCid(categori);
        giftAnimationModel.setImg(img);
        giftAnimationModel.setName(gift_name);

        // Paths ending in "mp4" go into the animation field unchanged. Any other path becomes an
        // svga URL prefixed with EnvironmentConfig.STATIC, for example STATIC +
        // "/static/img/grab/qbt.svga".
        if (svgApath.endsWith("mp4"))
            giftAnimationModel.setAnimation(svgApath);
        else
            giftAnimationModel.setSvga(EnvironmentConfig.STATIC + svgApath);
        giftAnimationModel.setUserName(UserInfoManager.INSTANCE.getUserInfo().getNickname());
        giftAnimationModel.setUserIconUrl(UserInfoManager.INSTANCE.getUserInfo().getAvatar());
        giftAnimationModel.setVipLevel(UserInfoManager.INSTANCE.getUserInfo().getVip().getLevel());
        giftAnimationModel.setGrab_shell_price("0");
        giftAnimationModel.setUid(UserInfoManager.INSTANCE.getUserInfo().getUid());
        giftAnimationModel.setLevel(UserInfoManager.INSTANCE.getUserInfo().getLevel() + "");
        // The data bean is blank apart from the grab id; the price fields stay at "0".
        GiftAnimationModel.DataBean dataBean = new GiftAnimationModel.DataBean();
        dataBean.setMedals("");
        dataBean.setAnnounce("");
        dataBean.setMutil("");
        dataBean.setRemainCoins("");
        dataBean.setShowMsg("");
        dataBean.setGrabid(id + "");
        giftAnimationModel.setData(dataBean);
        if (listener != null) {
            listener.showGiftAnim(giftAnimationModel);
        }
    }

    /**
     * Builds one model from the main purchase result and one for each entry in its other list.
     * Each model carries that entry's charge, multiplier, daily shell, receiver uid and day, so
     * one send to several receivers plays several animations. The result argument must not be
     * null.
     */
    public void showGrabAnimations(int grab_id, String category, String is_luck,
                                   String cid, String grab_name, String img, String svga
            , int grab_quantity, RucksackBuyGrabResult rucksackBuyGrab, String grab_price, String animation, String camp) {

        ArrayList<GiftAnimationModel> animationModels = new ArrayList<>();
        animationModels.add(buildGiftAnimation(grab_id, category, is_luck, cid, grab_name, img, svga, grab_quantity,
                grab_price, rucksackBuyGrab.getChargeAssign(), rucksackBuyGrab.getMutil(), rucksackBuyGrab.getDailyShell(), rucksackBuyGrab.getAuid(), animation, camp, rucksackBuyGrab.getDay()));
        if (rucksackBuyGrab.getOther() != null && rucksackBuyGrab.getOther().size() > 0) {
            for (RucksackBuyGrabResult item : rucksackBuyGrab.getOther()) {
                animationModels.add(buildGiftAnimation(grab_id, category, is_luck, cid, grab_name, img, svga, grab_quantity,
                        grab_price, item.getChargeAssign(), item.getMutil(), item.getDailyShell(), item.getAuid(), animation, camp, item.getDay()));
            }
        }

        //播放动画
        for (GiftAnimationModel it : animationModels) {
            if (listener != null) {
                listener.showGiftAnim(it);
            }
        }
    }

    /**
     * Fills one animation model from the grab fields plus one result entry's values and the
     * current user's profile.
     */
    public GiftAnimationModel buildGiftAnimation(int grab_id, String category, String is_luck,
                                                 String cid, String grab_name, String img, String svga
            , int grab_quantity, String price, String shellPrice, int mutil, String dailyShell, String auid, String animation, String camp, String day) {
        GiftAnimationModel giftAnimationModel = new GiftAnimationModel();
        giftAnimationModel.setId(grab_id + "");
        giftAnimationModel.setGiftCount(1);


        giftAnimationModel.setGiftAmount(grab_quantity);
        giftAnimationModel.setIs_luck(is_luck);
        giftAnimationModel.setMulti_click(false);
        giftAnimationModel.setCoinType("0");
        giftAnimationModel.setIsUp("1");
        giftAnimationModel.setCategory(category);
        giftAnimationModel.setCid(cid);
        giftAnimationModel.setImg(img);
        giftAnimationModel.setName(grab_name);
        giftAnimationModel.setOtherUid(auid);

        // Looks up the receiver's nickname by matching auid against the members picked in
        // sendToView; without a match the other name stays unset.
        ArrayList<GiftMemberBean> others = sendToView.getSelectedMembers();
        if (!others.isEmpty()) {
            for (GiftMemberBean item : others) {
                if (item.getUid().equals(auid)) {
                    giftAnimationModel.setOtherName(item.getNickName());
                    break;
                }
            }
        }
        giftAnimationModel.setSvga(svga);
        giftAnimationModel.setAnimation(animation);
        giftAnimationModel.setUserName(UserInfoManager.INSTANCE.getUserInfo().getNickname());
        giftAnimationModel.setUserIconUrl(UserInfoManager.INSTANCE.getUserInfo().getAvatar());
        // The price is set only when the string is an optionally signed run of digits, so "120"
        // becomes 120 while "12.5" leaves the price unset.
        if (!TextUtils.isEmpty(price) && Pattern.compile("^[-\\+]?[\\d]*$").matcher(price).matches()) {
            giftAnimationModel.setPrice(Integer.valueOf(price));
        }
        giftAnimationModel.setVipLevel(UserInfoManager.INSTANCE.getUserInfo().getVip().getLevel());
        // Spreads the shell amount over the quantity and truncates it. For example "250" over 3
        // gives 83.33, stored as "83"; an empty amount keeps "0".
        String grabPrice = "0";
        if (!TextUtils.isEmpty(shellPrice)) {
            grabPrice = String.valueOf((long) (Float.parseFloat(shellPrice) / grab_quantity));
        }
        LogUtil.debug("shell--> " + grabPrice);
        giftAnimationModel.setGrab_shell_price(grabPrice);
        // Category "11" always gets camp "0"; other categories carry the given camp.
        if (category.equals("11")) {
            giftAnimationModel.setCamp("0");
        } else {
            giftAnimationModel.setCamp(camp);
        }
        giftAnimationModel.setUid(UserInfoManager.INSTANCE.getUserInfo().getUid());
        giftAnimationModel.setLevel(UserInfoManager.INSTANCE.getUserInfo().getLevel() + "");
        GiftAnimationModel.DataBean dataBean = new GiftAnimationModel.DataBean();
        dataBean.setMedals("");
        dataBean.setAnnounce("");
        dataBean.setMutil(mutil + "");
        dataBean.setRemainCoins("");
        dataBean.setShowMsg("");
        dataBean.setGrabid(grab_id + "");
        dataBean.setDailyShell(dailyShell);
        dataBean.setDay(day);//天数
        giftAnimationModel.setData(dataBean);
        return giftAnimationModel;
    }


    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_packback;
    }

    /**
     * Reads the live state once at start; onClick reads it again before each grab send so the room
     * type and guest stay current.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        loadLiveState();
    }

    /**
     * The backpack is reloaded on every resume, and the result rebuilds the grid through the list
     * observer.
     */
    @Override
    public void onResume() {
        super.onResume();
        reloadData();
    }

    /**
     * Safe to call before the view model exists, in which case nothing is loaded.
     */
    public void reloadData() {
        if (viewModel != null) {
            viewModel.loadRucksack();
        }
    }

    @Override
    protected void initView(View root) {
        packbackView = root.findViewById(R.id.packback_view_onclick);
        viewPager = root.findViewById(R.id.packback_viewpager);
        dotContainer = root.findViewById(R.id.ll_packback_dot);
        useButton = root.findViewById(R.id.btn_use_prop);
        rootLayout = root.findViewById(R.id.rl_packback_view);
        emptyView = root.findViewById(R.id.ivEmpty);
    }

    /**
     * Reads the same argument keys that newInstance writes. Both the use button and the background
     * view share onClick, which tells them apart by view id.
     */
    @Override
    protected void setViewData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            liverId = bundle.getString("LIVER_ID");
            orderNum = bundle.getInt("order_num");
        }

        useButton.setOnClickListener(this);
        packbackView.setOnClickListener(this);
    }

    /**
     * Returns to page 0, clears the selection flags, zeroes the old selection's quantity, redraws
     * all pages and closes the parent gift view. selectedProp keeps its reference, so a later
     * selection zeroes the same model again without harm.
     */
    private void resetSelection() {
        viewPager.setCurrentItem(0);
        hasSelection = false;
        if (selectedProp != null) selectedProp.selectNum = 0;
        selectedIndex = -1;
        notifyPagesChanged();
        if (getParentFragment() != null)
            ((GiftAminViewFragment) getParentFragment()).closeGiftView();
    }

    /**
     * Rebuilds the grid from a new list. It clears every selection field, splits the list into
     * pages of pageSize, creates one grid and adapter per page, replaces the pager adapter and
     * dots, and then runs any pending guide or pid selection.
     */
    public void setPropList(List<PackbackPropModel> list) {
        pid126Num = 0;
        pid131Num = 0;
        multiClickIndex = 0;
        selectedIndex = -1;
        hasSelection = false;
        selectedProp = null;
        propList = list;
        currentPage = 0;

        // An empty list gives 0 pages, so no grids are built and setupPageDots returns early.
        pageCount = (int) Math.ceil(list.size() * 1.0 / pageSize);

        pageViews = new ArrayList<>();
        for (PackbackPropModel item : list) {
            if (item.getPid().equals("126")) {
                pid126Num = item.getNum();
            }
            if (item.getPid().equals("131")) {
                pid131Num = item.getNum();
            }
        }
        LayoutInflater inf = LayoutInflater.from(getContext());
        for (int i = 0; i < pageCount; i++) {
            final RecyclerView gv = (RecyclerView) inf.inflate(R.layout.backpack_gridview, viewPager, false);
            // The guide is queued only for the first page, only in guide mode, only while the
            // "235" item has not been sent and only with listMode 1. The 200 ms delay lets the
            // grid lay out so findMaoTaiView can find the cell.
            if (ConstantCacha.isShowGuide) {
                if (ConstantCacha.maoTaiSent == 0 && ConstantCacha.listMode == 1 && i == 0) {
                    gv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showGuide();
                        }
                    }, 200);
                }
            }
            gv.setLayoutManager(new GridLayoutManager(getContext(), 4));
            // Each adapter gets the window [i*8, min((i+1)*8, size)); for 19 props the third page
            // covers 16 to 18. Page index and page size go along so each adapter knows its offset
            // in the whole list.
            final BackPackAdapter adapter = new BackPackAdapter(getContext(),
                    R.layout.item_packback_prop, list.subList(i * pageSize,
                    list.size() > (i + 1) * pageSize ? (i + 1) * pageSize : list.size()), i, pageSize);
            gv.addItemDecoration(new BackPackDirection());
            gv.setAdapter(adapter);
            pageViews.add(gv);

            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // A tap with no adapter position is ignored.
                    if (position == -1) return;
                    hasSelection = true;

                    // Converts the page position to a list index; page 1, position 2 gives 10.
                    // This is correct only while currentPage matches the visible page.
                    int newSelectedIndex = position + currentPage * pageSize;
                    // A new cell zeroes the previous quantity and restarts the step list. A repeat
                    // tap on the same cell skips this block, so updateGiftCount moves to the next
                    // step.
                    if (newSelectedIndex != selectedIndex) {
                        if (newSelectedIndex >= list.size()) return;
                        if (selectedProp != null) selectedProp.selectNum = 0;
                        selectedProp = list.get(newSelectedIndex);
                        multiClickIndex = 0;
                    }
                    if (selectedProp != null) {
                        updateGiftCount();
                    }
                    // Every page is redrawn because the previous highlight may sit on another
                    // page.
                    selectedIndex = newSelectedIndex;
                    notifyPagesChanged();
                    // Lets the parent show the details of the prop that was just picked.
                    if ((GiftAminViewFragment) getParentFragment() != null)
                        ((GiftAminViewFragment) getParentFragment()).showBackpackProp(selectedProp);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            adapter.notifyDataSetChanged();
        }
        if (viewPagerAdapter != null) {
            viewPagerAdapter.notifyDataSetChanged();
        }
        viewPagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(viewPagerAdapter);
        setupPageDots();
        // The flag is cleared before findMaoTaiView runs, so a refresh request is served exactly
        // once.
        if (pendingRefresh) {
            pendingRefresh = false;
            findMaoTaiView();
        }
        // The pending pid is selected against the new pages and then cleared, so later list builds
        // keep their own selection.
        if (pendingSelectPos != 0) {
            findViewByPid(String.valueOf(pendingSelectPos));
            pendingSelectPos = 0;
        }

    }

    /**
     * Sets selectedProp.selectNum to the next entry of its quantity step list and caps it at the
     * stock. Grab items use the grab's stock and list; other props use their own count and list,
     * or a fixed 1 when they have none. With steps ["1","10","66"] and 20 in stock, repeated taps
     * give 1, 10, 20 (capped, index reset) and then 1 again.
     */
    private void updateGiftCount() {
        if (selectedProp.getRucksackGrab() != null && !TextUtils.isEmpty(selectedProp.getRucksackGrab().getCid())) {
            int goodPropNum = Integer.parseInt(selectedProp.getRucksackGrab().getNum());
            List<String> multiPrice = selectedProp.getRucksackGrab().getNewMultiLick();
            // Wraps the step index once the list runs out, so taps cycle through the list.
            if (multiClickIndex > multiPrice.size() - 1)
                multiClickIndex = 0;
            selectedProp.selectNum = Integer.parseInt(multiPrice.get(multiClickIndex));
            multiClickIndex++;
            // Capping also resets the index, so the tap after a capped value starts the cycle
            // again.
            if (selectedProp.selectNum > goodPropNum) {
                selectedProp.selectNum = goodPropNum;
                multiClickIndex = 0;

            }
        } else if (selectedProp.getNewMultiLick() != null && selectedProp.getNewMultiLick().size() > 0) {
            int goodPropNum = selectedProp.getNum();
            List<String> multiPrice = selectedProp.getNewMultiLick();
            if (multiClickIndex > multiPrice.size() - 1) {
                multiClickIndex = 0;
            }
            selectedProp.selectNum = Integer.parseInt(multiPrice.get(multiClickIndex));
            multiClickIndex++;
            if (selectedProp.selectNum > goodPropNum) {
                selectedProp.selectNum = goodPropNum;
                multiClickIndex = 0;
            }
        } else {
            selectedProp.selectNum = 1;
        }
    }

    /**
     * Redraws every page from the current models; it needs pageViews, which setPropList builds.
     */
    public void notifyPagesChanged() {
        for (int i = 0; i < pageViews.size(); i++) {
            RecyclerView gv = pageViews.get(i);
            BackPackAdapter adapter = (BackPackAdapter) gv.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the guest and room type from the live-room service found by route; if the service is
     * missing, the previous values stay.
     */
    public void loadLiveState() {
        ILiveStateProvider bridge = (ILiveStateProvider) PRouter.getService("/liveroom/LIVE_STATE");
        if (bridge != null) {
            guestId = bridge.getCurrentGuestId();
            guestName = bridge.getCurrentGuestName();
            roomType = bridge.getCurrentRoomType();
        }
    }

    /**
     * Handles the use button and the background view; other view ids are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The use button acts only with a selection; without one it shows a long toast asking the
        // user to choose a prop.
        if (id == R.id.btn_use_prop) {
            if (hasSelection) {
                // Grab items with a grab id take the send path; all other props are matched first
                // by pid and then by name.
                if (selectedProp.getRucksackGrab() != null && selectedProp.getRucksackGrab().getGrab_id() != null) {
                    boolean isFans = FanData.Companion.isFans();
                    // A non-fan picking an item with tag_type "3" gets the fan-group page in a web
                    // dialog instead of a send; burType 26 and the liver id go with it.
                    if (!isFans && selectedProp.getRucksackGrab().getTag_type().equals("3")) {
                        WebTransportModel transportModel = new WebTransportModel();
                        transportModel.url = WebUrlConfig.INSTANCE.getBuyFanGroupVip();
                        transportModel.burType = 26;
                        transportModel.auid = liverId;
                        WebDialogFragment webDialogFragment = WebDialogFragment.newInstance();
                        webDialogFragment.setTransportModel(transportModel);
                        webDialogFragment.show(getParentFragmentManager());
                    } else {
                        //点击选中的是赠送商品
                        //刷新当前主播角色
                        loadLiveState();
                        // Starts from an empty receiver list so a previous send's receivers are
                        // never reused.
                        receiverUids = "";//清空之前的（因为原来的会保留到下一次购买）
                        int length = 1;
                        // Multi-receiver rooms need at least one receiver, and the stock must
                        // cover selectNum per receiver. For example, 10 each to 3 receivers with
                        // 25 in stock needs 30, so the send is stopped with a toast.
                        if (roomType == 1 || roomType == 2) {
                            ArrayList<GiftMemberBean> members = sendToView.getSelectedMembers();
                            if (members.isEmpty()) {
                                ToastUtil.show(getContext(), "请选择收礼对象");
                                return;
                            }
                            StringBuilder receivers = new StringBuilder();
                            if (members.size() > 0) {
                                for (int i = 0; i < members.size(); i++) {
                                    if (i == members.size() - 1) {
                                        receivers.append(members.get(i).getUid());
                                    } else {
                                        receivers.append(members.get(i).getUid() + ",");
                                    }
                                }
                            }
                            receiverUids = receivers.toString();

                            String grabNum = selectedProp.getRucksackGrab().getNum();
                            length = members.size();
                            if (selectedProp.selectNum * length > Integer.parseInt(grabNum)) {
                                ToastUtil.show(getContext(), "数量不足");
                                return;
                            }
                        }
                        LogUtil.debug("back_receives--> " + receiverUids);

                        // Sending more than one item of cid "2" asks for confirmation first; the
                        // dialog shows the total, selectNum times the receiver count.
                        if (selectedProp.selectNum > 1 && selectedProp.getRucksackGrab().getCid().equals("2")) {
                            int finalLength = length;
                            new CommonTipDialog.TipBuild()
                                    .setTittle("提示")
                                    .setContent("是否确定送出\n" + selectedProp.getRucksackGrab().getGrab_name() + selectedProp.selectNum * finalLength + "个")
                                    .isNeedCancelBtn(true)
                                    .setListener(new BaseDialogFragment.SimpleDialogListener() {
                                        @Override
                                        public void onDialogPositiveClick(DialogFragment dialog, Object value) {
                                            // In room type 2 with a known guest, the guest is
                                            // passed as the first id; otherwise the liver id fills
                                            // both id arguments.
                                            if (roomType == 2 && !TextUtils.isEmpty(guestName) && !TextUtils.isEmpty(guestId)) {
                                                viewModel.buyRucksackGrab(guestId, liverId, selectedProp, orderNum, receiverUids);
                                            } else {
                                                viewModel.buyRucksackGrab(liverId, liverId, selectedProp, orderNum, receiverUids);
                                            }
                                        }
                                    }).build()
                                    .show(getSupportFM());
                        } else {
                            // Same choice of ids as the confirmed path, without the confirmation.
                            if (roomType == 2 && !TextUtils.isEmpty(guestName) && !TextUtils.isEmpty(guestId)) {
                                viewModel.buyRucksackGrab(guestId, liverId, selectedProp, orderNum, receiverUids);
                            } else {
                                viewModel.buyRucksackGrab(liverId, liverId, selectedProp, orderNum, receiverUids);
                            }
                        }
                    }
                } else {
                    // Pid cases come before the name cases, so a matching pid decides the action
                    // whatever the prop's name.
                    switch (selectedProp.getPid()) {
                        case "96"://平安符
                        case "97":
                        case "98":
                        case "99":
                            if (listener != null) {
                                // These pids work only in room type 0; the selection is cleared in
                                // either case, and also when there is no listener.
                                if (roomType != 0) {
                                    ToastUtil.show(mContext, "当前房间不能使用平安符");
                                } else {
                                    listener.pinganfu(selectedProp.getPid(), selectedProp.getPrid());
                                }
                            }
                            resetSelection();
                            break;
                        case "126":
                        case "131":
                            // Both pids open the magic box page in a child web dialog and then
                            // clear the selection.
                            WebTransportModel transportModel = new WebTransportModel();
                            transportModel.url = WebUrlConfig.INSTANCE.getMAGIC_BOX();
                            transportModel.title = "魔盒";
                            WebDialogFragment webDialogFragment = WebDialogFragment.newInstance();
                            webDialogFragment.setTransportModel(transportModel);
                            webDialogFragment.show(getChildFragmentManager());
                            resetSelection();
                            break;
                        case "104":
                        case "105":
                        case "106":
                            // These pids open the gold charge dialog and leave the selection in
                            // place.
                            GoldChargeDialog goldChargeDialog = new GoldChargeDialog();
                            if (!goldChargeDialog.isAdded())
                                goldChargeDialog.show(getChildFragmentManager());
                            break;
                        case "107":
                            // Uses the prop, opens the VIP noble page with the liver id, type 1
                            // and the order number, then closes the gift view. The use result
                            // still arrives later through onUsePropGrab.
                            if (viewModel != null)
                                viewModel.useProp(liverId, selectedProp.getPrid(), selectedProp);
                            Postcard postcard = ARouter.getInstance().build("/userCenter/VipNobleActivity")
                                    .withString("aUid", liverId)
                                    .withInt("type", 1)
                                    .withInt("order_num", orderNum);
                            PRouter.navigate(getActivity(), postcard);
                            ((GiftAminViewFragment) getParentFragment()).closeGiftView();
                            break;
                        default:
                            // Name cases for props without a matching pid; unknown names fall to
                            // useProp, whose result comes back through onUsePropGrab.
                            switch (selectedProp.getProp()) {
                                case "小喇叭":
                                case "传音符":
                                    if (listener != null) {
                                        // The listener gets the prop's full owned count and its
                                        // name rather than the selected quantity.
                                        listener.showDanmu(selectedProp.getNum(), selectedProp.getProp());
                                    }
                                    resetSelection();
                                    break;
                                case "双倍经验药水":
                                    // Blocked while EnvironmentConfig.isDoubleGroupFund is set and
                                    // the user is at level 20 or below.
                                    if (EnvironmentConfig.isDoubleGroupFund && UserInfoManager.INSTANCE.getUserInfo().getLevel() <= 20) {
                                        ToastUtil.show(mContext, "成长基金双倍时间内无法使用双倍经验药瓶");
                                    } else if (viewModel != null) {
                                        viewModel.useProp(liverId, selectedProp.getPrid(), selectedProp);
                                    }
                                    break;
                                case "传送符":
                                    if (listener != null) {
                                        listener.showTransfer();
                                    }
                                    resetSelection();
                                    break;
                                case "直升令":
                                    // Only users below level 40 may use it; others get a 3000 ms
                                    // toast and the prop is not used.
                                    if (UserInfoManager.INSTANCE.getUserInfo() != null && UserInfoManager.INSTANCE.getUserInfo().getLevel() >= 40) {
                                        ToastUtil.show(getContext(), "该道具只对40级以下用户有效", 3000);
                                    } else if (viewModel != null)
                                        viewModel.useProp(liverId, selectedProp.getPrid(), selectedProp);
                                    break;
                                // Deliberately takes no action, and the selection stays.
                                case "强化炉抵用券":
                                    break;
                                case "黄金转盘抵用券":
                                    if (listener != null) {
                                        listener.goldFree();
                                    }
                                    resetSelection();
                                    break;
                                default:
                                    if (viewModel != null)
                                        viewModel.useProp(liverId, selectedProp.getPrid(), selectedProp);
                                    break;
                            }
                    }
                }
            } else {
                Toast.makeText(getContext(), R.string.hnapsack_choose_prop, Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.packback_view_onclick) {
            resetSelection();
        }
    }

    /**
     * Rebuilds one dot per page, highlights the first dot and installs a listener that moves the
     * highlight as pages change.
     */
    public void setupPageDots() {
        dotContainer.removeAllViews();
        if (pageCount == 0) return;
        LayoutInflater inf = LayoutInflater.from(getContext());
        for (int i = 0; i < pageCount; i++) {
            View dot = inf.inflate(R.layout.dot, null);
            dotContainer.addView(dot);
        }

        // The first dot is highlighted to match the currentPage of 0 set by setPropList.
        dotContainer.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shape_dot_n);

        // Each call replaces the listener added by the previous call on the same ViewPager.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // The old dot is unhighlighted using currentPage before that field is moved to the
                // new page.
                dotContainer.getChildAt(currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                dotContainer.getChildAt(i).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shape_dot_n);
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Drops the page grids with the view; notifyPagesChanged needs setPropList to run again before
     * it can be used.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pageViews != null) {
            pageViews = null;
        }
    }

    public void setBackpackListener(BackpackListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect on the next setPropList, for example after reloadData delivers a new list.
     */
    public void requestRefresh() {
        pendingRefresh = true;
    }

    /**
     * The value is a pid, matched as a string by findViewByPid; 0 means no pending selection.
     */
    public void setPendingSelect(int pos) {
        pendingSelectPos = pos;
    }


    /**
     * Selects the first item with grab id 235, the same way a tap would, pages to it and
     * highlights its cell. It returns null when the list has not arrived yet, there is no such
     * item or the cell is not laid out yet.
     */
    public View findMaoTaiView() {
        if (propList == null) return null;
        int index = -1;
        for (int i = 0; i < propList.size(); i++) {
            PackbackPropModel item = propList.get(i);
            // Stops at the first item whose grab id is "235"; items without grab data are skipped.
            if ((item.getRucksackGrab() != null) && item.getRucksackGrab().getGrab_id().equals("235")) {
                index = i;
                break;
            }
        }
        if (index == -1) return null;

        // The selection fields are set before the cell is looked up, so a null return can still
        // leave the item selected.
        selectedProp = propList.get(index);
        multiClickIndex = 0;
        selectedIndex = index;
        hasSelection = true;
        // Starts at a quantity of 1 with the step index at 0, so the next tap on the same cell
        // yields the first step-list entry.
        selectedProp.selectNum = 1;
        if ((GiftAminViewFragment) getParentFragment() != null)
            ((GiftAminViewFragment) getParentFragment()).showBackpackProp(selectedProp);
        // Maps the list index to a page and a slot; index 10 lands on page 1, slot 2.
        int pageNum = index / pageSize;
        viewPager.setCurrentItem(pageNum);
        int arrIndex = index - pageNum * pageSize;

        // The cell is null if that grid has not laid it out yet, so the background is applied only
        // when it exists.
        View v = ViewGetter.getFromRecyclerView(pageViews.get(pageNum), arrIndex);
        if (v == null) return null;
        v.setBackgroundResource(R.drawable.shape_gift_item_s);
        return v;
    }

    /**
     * Works like findMaoTaiView but matches by pid; propList must already be set, because this
     * method does not check it for null.
     */
    public View findViewByPid(String pid) {
        int index = -1;
        for (int i = 0; i < propList.size(); i++) {
            PackbackPropModel item = propList.get(i);
            if (item.getPid().equals(pid)) {
                index = i;
                break;
            }
        }
        if (index == -1) return null;

        selectedProp = propList.get(index);
        multiClickIndex = 0;
        selectedIndex = index;
        hasSelection = true;
        selectedProp.selectNum = 1;
        if ((GiftAminViewFragment) getParentFragment() != null)
            ((GiftAminViewFragment) getParentFragment()).showBackpackProp(selectedProp);
        int pageNum = index / pageSize;
        viewPager.setCurrentItem(pageNum);
        int arrIndex = index - pageNum * pageSize;

        View v = ViewGetter.getFromRecyclerView(pageViews.get(pageNum), arrIndex);
        if (v == null) return null;
        v.setBackgroundResource(R.drawable.shape_gift_item_s);
        return v;
    }

    /**
     * Runs a two-step guide: it first highlights the "235" cell found by findMaoTaiView and then
     * the use button. Nothing is shown if the cell cannot be found.
     */
    private void showGuide() {
        View view = findMaoTaiView();
        if (view == null) {
            return;
        }
        new CurtainFlow.Builder()
                .with(1, buildCurtain(view, new ChoseMaoTaiShape()))
                .with(2, buildCurtain(useButton, new ChooseSendShape()))
                .create().start(new CurtainFlow.CallBack() {
            @Override
            public void onProcess(int step, CurtainFlowInterface flow) {
                if (flow.findTargetLightView() instanceof GuideView) {
                    //当高亮控件被点击时触发
                    ((GuideView) flow.findTargetLightView()).setOnClickTargetView(new GuideView.OnClickTargetView() {
                        @Override
                        public void onClick() {
                            // Step 1 advances when the highlighted cell is tapped. Step 2 waits
                            // 100 ms, closes the flow and clicks the use button, so onClick sends
                            // the item that findMaoTaiView selected.
                            switch (step) {
                                case 1:
                                    flow.push();
                                    break;
                                case 2:
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            flow.push();
                                            useButton.performClick();
                                        }
                                    }, 100);
                                    break;
                            }

                        }
                    });
                }

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Builds one guide curtain over the activity that cuts the given shape around the target and
     * shows the shared guide layout on top.
     */
    Curtain buildCurtain(View target, Shape shape) {
        return new Curtain(getActivity())
                .with(target)
                .withShape(target, shape)
                .setTopView(R.layout.view_guide_flow2);
    }

    /**
     * Receives backpack errors and does nothing with them.
     */
    private static void handleUnit(Unit unit) {
    }
}
