/*
 * Recharge bottom sheet: it loads the recharge amounts into a flow layout, lets the user pick an
 * amount, a coupon and Alipay or WeChat, then checks the quota with the server before placing the
 * order. init binds views and click handlers, then calls initData, whose change listener sets
 * currChargeBean and coupon_id when a coin amount is picked. Tapping tvPay runs onClick, then
 * pay(), which calls alipay() or wxpay() directly or after a verification dialog, chosen by
 * payType. EventBus is registered in onCreateView and unregistered in onDestroyView. setData must
 * be called before showing so liverId and type reach the order requests.
 */
package com.galmeto.base.pay;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;

import com.alipay.sdk.app.PayTask;
import com.example.basebean.bean.Coupon;
import com.example.basebean.bean.CouponBean;
import com.example.basebean.bean.RechargeListBeanWrap;
import com.example.basebean.bean.RechargeType;
import com.example.basebean.bean.UserInfo;
import com.example.basebean.bean.WebTransportModel;
import com.example.basebean.bean.event.MessageEvent;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.ViewUtil;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.R;
import com.galmeto.base.bridge.IUserProvider;
import com.galmeto.base.constants.AppConstant;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.config.ConfigReposity;
import com.galmeto.base.service.recharge.RechargeService;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.MailMarqueeTextView;
import com.galmeto.customerservicemodule.CustomerserviceManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import web.CommonWebActivity;
import web.WebActivity;
import web.WebDialogFragment;

public class PayBottomDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Sent as a string with both the WeChat and the Alipay order requests.
     */
    int buryType = 0;//埋点数据

    private IWXAPI api;
    /**
     * Passed as the anchor id to both order requests and used as auid when opening the star card
     * and PayPal pages.
     */
    String liverId;
    int order_num;
    String type;
    /**
     * Changed only by the conAliPay and llWeChat clicks; pay() and its verification callbacks read
     * it at the moment they run.
     */
    int payType = 0;//0,标识支付宝,1标识微信
    /**
     * Compared with the in-live-room constant to decide whether the star card page opens as a
     * dialog over the room or as a separate activity.
     */
    int liveRoomType = 0;

    PayFlowLayout flowlayout;
    ImageView ivClose;
    TextView tvService;
    TextView tvPay;
    TextView tvGoldInfo;
    ImageView ivTitle;
    ConstraintLayout conslayoutPayUi;
    TextView tv_balance;
    TextView tv_tourise_tip;

    LinearLayout llWeChat;
    ConstraintLayout conAliPay;
    RelativeLayout rlUseCoupon;
    TextView tvAli;
    MailMarqueeTextView tvDiscounts;
    View viewDiscounts;
    TextView tvAlipayState;
    TextView tvWeChatState;

    TextView tvRule;
    ImageView imgOherpay;
    TextView tvUseCoupon;

    View viewEffect;

    /**
     * Every instance is cancelable and laid out with the full-height gravity style of the base
     * dialog.
     */
    public PayBottomDialogFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.HeightFullScreen);
    }

    /**
     * Only stores the values, with no validation; the dialog reads them later, when requests are
     * built.
     */
    public void setData(String liverId, int order_num, String type,int liveRoomType) {
        this.liverId = liverId;
        this.order_num = order_num;
        this.type = type;
        this.liveRoomType =liveRoomType;
    }

    public void setBuryType(int status) {
        this.buryType = status;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.pay_dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The guard avoids registering twice, which EventBus rejects with an exception, if the
        // view is recreated while still registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void init() {
        // Reads the already inflated root, so init must run after onCreateView has produced the
        // view.
        View view = getView();

        tv_tourise_tip = view.findViewById(R.id.tv_tourise_tip);
        flowlayout = view.findViewById(R.id.flowlayout);
        tvService = view.findViewById(R.id.tvService);
        tvGoldInfo = view.findViewById(R.id.tvGoldInfo);
        ivClose = view.findViewById(R.id.ivClose);
        ivTitle = view.findViewById(R.id.ivTitle);
        viewEffect = view.findViewById(R.id.viewEffect);
        tv_balance = view.findViewById(R.id.tv_balance);
        tvRule = view.findViewById(R.id.tvRule);
        tvAlipayState = view.findViewById(R.id.tvAlipayState);
        tvWeChatState = view.findViewById(R.id.tvWeChatState);
        imgOherpay = view.findViewById(R.id.imgOherpay);

        conslayoutPayUi = view.findViewById(R.id.ll_pay);
        llWeChat = view.findViewById(R.id.llWeChat);
        rlUseCoupon = view.findViewById(R.id.rlUseCoupon);
        tvUseCoupon = view.findViewById(R.id.tvUseCoupon);
        conAliPay = view.findViewById(R.id.conAliPay);
        tvAli = view.findViewById(R.id.tvAli);
        tvDiscounts = view.findViewById(R.id.tvDiscounts);
        viewDiscounts = view.findViewById(R.id.view_discounts);
        tvPay = view.findViewById(R.id.tvPay);
        // Alipay starts selected, matching the default payType of 0.
        tvAlipayState.setSelected(true);

        // The title image is shown only to users whose login model says they have not recharged
        // yet.
        if (UserInfoManager.INSTANCE.getLoginModel().isIsrecharge()) {
            ivTitle.setVisibility(View.GONE);
        } else {
            ivTitle.setVisibility(View.VISIBLE);
        }

        // Created without an app id and registered right after; isWXAppInstalled and sendReq in
        // this class use this instance.
        api = WXAPIFactory.createWXAPI(getContext(), null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        tvService.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvRule.setOnClickListener(this);
        tv_tourise_tip.setOnClickListener(this);
        imgOherpay.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        viewEffect.setOnClickListener(this);
        llWeChat.setOnClickListener(this);
        rlUseCoupon.setOnClickListener(this);
        conAliPay.setOnClickListener(this);
        // Posted so the width is read after layout, since before the first layout getWidth returns
        // 0 and would cap the marquee at zero width.
        viewDiscounts.post(() -> tvDiscounts.setMaxWidth(viewDiscounts.getWidth()));

        // Resets the Alipay label to its no-promotion layout before initData's activity request
        // may move it.
        initAlipayState();
        imgOherpay.setSelected(true);
        imgOherpay.setBackgroundResource(R.drawable.live_rec_btn_other_a);
        // Collapses first; initData then calls resetChargeUi(true), so the dialog opens with the
        // WeChat row shown, matching imgOherpay being selected.
        resetChargeUi(false);
        initData();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity; each branch handles one of the views registered in init.
        if (v == ivClose) {
            dismiss();
        } else if (v == tvService) {
            UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
            // Opens customer service chat with the user's id, nickname and avatar, plus device
            // brand, build version, app id and channel as extra info.
            CustomerserviceManager.getInstance().startChat(getContext().getApplicationContext(), userInfo.getUid(), userInfo.getNickname(), userInfo.getAvatar(), "", "官方客服", Utility.getPhoneBrand() + Utility.getBuildVersion(), "平台 " + BaseApplication.Companion.getAppId() + "渠道 " + BaseApplication.Companion.getChanic());
        } else if (v == tvRule) {
            WebTransportModel webTransportModel = new WebTransportModel();
            webTransportModel.url = WebUrlConfig.INSTANCE.getRcRules();
            webTransportModel.title = "充值说明";
            BaseDialogFragment webDialogFragment = WebDialogFragment.newInstance();
            ((WebDialogFragment) webDialogFragment).setTransportModel(webTransportModel);
            webDialogFragment.show(getChildFragmentManager());
        } else if (v == tv_tourise_tip) {
            ((IUserProvider) PRouter.getService("/userCenter/WxChatBindDialog")).newWxBindDialog().show(getChildFragmentManager());
        } else if (v == tvPay) {
            // Payment is refused early if the app for the chosen method cannot be found, so no
            // order is created on the server.
            if (payType == 0) {
                if (!isAliPayInstalled(getContext())) {
                    ToastUtil.show(AppCache.getContext(), "当前手机未安装支付宝！");
                    return;
                }
            } else {
                if (!api.isWXAppInstalled()) {
                    ToastUtil.show(AppCache.getContext(), "当前手机未安装微信！");
                    return;
                }
            }
            // Still null until a coin amount (type 0) has been picked, for example when the
            // recharge list failed to load.
            if (currChargeBean == null) {
                ToastUtil.show(AppCache.getContext(), "网络异常");
                return;
            }
            pay();
        } else if (v == imgOherpay) {
            // Toggles the WeChat row; the selected state and the background drawable are kept in
            // step with whether the row is expanded.
            if (v.isSelected()) {
                v.setSelected(false);
                v.setBackgroundResource(R.drawable.live_rec_btn_other_n);
                resetChargeUi(false);
            } else {
                v.setSelected(true);
                v.setBackgroundResource(R.drawable.live_rec_btn_other_a);
                resetChargeUi(true);
            }
        } else if (v == viewEffect) {
            dismiss();
        } else if (v == conAliPay) {
            // Only acts when Alipay is not already selected, which keeps the two state views
            // mutually exclusive.
            if (!tvAlipayState.isSelected()) {
                tvAlipayState.setSelected(true);
                tvWeChatState.setSelected(false);
                payType = 0;
            }
        } else if (v == llWeChat) {
            if (!tvWeChatState.isSelected()) {
                payType = 1;
                tvWeChatState.setSelected(true);
                tvAlipayState.setSelected(false);
            }
        } else if (v == rlUseCoupon) {
            // no amount selected yet (e.g. the recharge list failed to load)
            if (currChargeBean == null) {
                ToastUtil.show(AppCache.getContext(), "网络异常");
                return;
            }
            // The coupon dialog gets the current price and the coupon id chosen so far, so it can
            // mark the current choice.
            UseCouponDialog dialog = new UseCouponDialog(currChargeBean.getRechargeListBean().getRmb(), coupon_id);
            dialog.setCallBack(new UseCouponDialog.CallBack() {
                @Override
                public void onClickCoui(Coupon coupon) {
                    coupon_id = coupon.getId();
                    try {
                        // Example: price "30" and coupon amount "5" give "支付 (25元 )"; a
                        // non-numeric value skips the update and keeps the old pay text, while the
                        // coupon label below still changes.
                        int money = Integer.valueOf(currChargeBean.getRechargeListBean().getRmb()) - Integer.valueOf(coupon.getCoupon_amount());
                        tvPay.setText("支付 (" + money + "元 )");
                    } catch (Exception e) {

                    }
                    tvUseCoupon.setText("-" + coupon.getCoupon_amount() + "元");

                }
            });
            dialog.show(getParentFragmentManager(), "use");
        }
    }

    /**
     * Expanding sets the payment block to 120dp and shows the WeChat row; collapsing sets it to
     * 60dp and hides the row.
     */
    private void resetChargeUi(boolean isShowWx) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) conslayoutPayUi.getLayoutParams();
        if (isShowWx) {
            // Expanding animates the whole payment block, collapsing animates only the WeChat row,
            // each over 500 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ChangeBounds changeBounds = new ChangeBounds();
                changeBounds.setDuration(500);
                TransitionManager.beginDelayedTransition(conslayoutPayUi, changeBounds);
            }
            layoutParams.height = ViewUtil.dp2px(120);
            llWeChat.setVisibility(View.VISIBLE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ChangeBounds changeBounds = new ChangeBounds();
                changeBounds.setDuration(500);
                TransitionManager.beginDelayedTransition(llWeChat, changeBounds);
            }
            layoutParams.height = ViewUtil.dp2px(60);
            llWeChat.setVisibility(View.GONE);
        }
        // Setting the params back is what makes the new height take effect in the next layout
        // pass.
        conslayoutPayUi.setLayoutParams(layoutParams);
    }

    /**
     * 微信支付api
     */
    final void wxpay() {
        // Asks the server for WeChat prepay data for the chosen cid, with the anchor id, type,
        // tracking value and coupon id, then hands the signed request to the WeChat app; the
        // result of the payment itself is not handled in this class.
        ReposityManager.getInstance().getReposity(ConfigReposity.class).wxpaytradeapi(Integer.valueOf(currChargeBean.getRechargeListBean().getCid()), UserInfoManager.INSTANCE.getUserInfo().getUid(), liverId, "sdk", "sdk", type, String.valueOf(buryType), coupon_id).subscribe(s -> {
            PayReq req = new PayReq();
            req.appId = s.getAppid();
            req.partnerId = s.getPartnerid();
            req.prepayId = s.getPrepayid();
            req.nonceStr = s.getNoncestr();
            req.timeStamp = s.getTimestamp();
            // Fixed package value used by WeChat app payments; the other fields come straight from
            // the server response.
            req.packageValue = "Sign=WXPay";
            req.sign = s.getSign();
            req.extData = "app data";
            LogUtil.info("wxpaytradeapi_ 2--> " + s.toString());

            api.sendReq(req);
        }, throwable -> {
            ToastUtil.show(AppCache.getContext(), throwable.getMessage());
        });
    }

    /**
     * 支付宝支付api
     */
    final void alipay() {
        // The server returns the signed order string in mdata; PayTask.payV2 runs the Alipay flow
        // with a loading indicator and returns its result as a map.
        ReposityManager.getInstance().getReposity(ConfigReposity.class).submitorder(Integer.valueOf(currChargeBean.getRechargeListBean().getCid()), UserInfoManager.INSTANCE.getUserInfo().getUid(), liverId, "app", "sdk", type, String.valueOf(buryType), coupon_id).subscribe(result -> {
            String orderInfo = result.getMdata();
            LogUtil.info("alipay_orderInfo--> " + orderInfo);
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> dataResult = alipay.payV2(orderInfo, true);
            Log.i("alipay_result 1--> ", dataResult.toString());
            PayResult payResult = new PayResult(dataResult);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            LogUtil.info("alipay_result 2--> " + resultInfo + " -- " + resultStatus);

            // Only result status "9000" posts SHOW_GETMAGICBOX; any other status is only logged.
            if (TextUtils.equals(resultStatus, "9000")) {
                EventBus.getDefault().post(new MessageEvent("SHOW_GETMAGICBOX"));
            }
        }, throwable -> {
            ToastUtil.show(AppCache.getContext(), throwable.getMessage());
        });

    }

    /**
     * Checks whether any installed activity can handle the Alipay URI scheme; a null component
     * means none was found.
     */
    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance is fetched again on each resume, so it updates when the user comes back from
        // a payment app or a web page.
        ReposityManager.getInstance().getReposity(RoomReposity.class).mycoinremain(UserInfoManager.INSTANCE.getUserId() + "")
                .subscribe(mycoinbean -> tv_balance.setText(mycoinbean.getCoin_ramin()), Throwable::printStackTrace);
    }

    /**
     * Set only in the type 0 branch of the change listener; onClick and pay() rely on it being
     * non-null.
     */
    RechargeListBeanWrap currChargeBean;

    /**
     * Requests the recharge list and the Alipay promotion, and expands the WeChat row right away
     * without waiting for either response.
     */
    public void initData() {
        setTouristTipGone();
        ReposityManager.getInstance().getReposity(ConfigReposity.class).getRechargeList(UserInfoManager.INSTANCE.getUserId(), 1).subscribe(list -> {
            // The listener is installed before the buttons are added, so it is in place for any
            // selection the layout reports.
            flowlayout.setChangeListener(new PayFlowLayout.ChangeCallback() {
                @SuppressLint("CheckResult")
                @Override
                public void onChange(AmountButtonView v, int position) {
                    // Type 1 is the star card: it sends tracking event 109, then opens the
                    // promotion page carried by the environment config.
                    if (v.getGoldBean().getType() == 1) {   //星卡
                        ReposityManager.getInstance().getReposity(ConfigReposity.class).buryStatistic(UserInfoManager.INSTANCE.getUserInfo().getUid(), 109).subscribe();
                        if (liveRoomType == AppConstant.LiveRoomType.INSTANCE.getInLiveRoom()) {
                            WebTransportModel webTransportModel = new WebTransportModel();
                            webTransportModel.url = EnvironmentConfig.sGoldenAutumnBean.getHref();
                            webTransportModel.auid = liverId;
                            webTransportModel.liveRoomType = liveRoomType;
                            webTransportModel.burType = 109;
                            webTransportModel.setTrans(true);

                            BaseDialogFragment webDialogFragment = WebDialogFragment.newInstance();
                            ((WebDialogFragment) webDialogFragment).setTransportModel(webTransportModel);
                            // Shown through the parent manager because this dialog is dismissed
                            // right after, and fragments in its child manager would be removed
                            // with it.
                            webDialogFragment.show(getParentFragmentManager());

                            dismiss();

                        } else {
                            WebTransportModel webTransportModel = new WebTransportModel();
                            webTransportModel.url = EnvironmentConfig.sGoldenAutumnBean.getHref();
                            webTransportModel.title = "星卡";
                            webTransportModel.burType = 109;
                            webTransportModel.liveRoomType = liveRoomType;
                            WebActivity.start(getActivity(), webTransportModel);
                        }
                    } else if (v.getGoldBean().getType() == 2) {
                        WebTransportModel webTransportModel = new WebTransportModel();
                        webTransportModel.url = WebUrlConfig.INSTANCE.getPAY_PAL();
                        webTransportModel.title = getString(R.string.title_str_recharge);
                        webTransportModel.auid = liverId;
                        webTransportModel.isRecharge = true;
                        webTransportModel.rechargeType = RechargeType.Gift;

                        RechargeService.Companion.recharge(webTransportModel.rechargeType.getType());

                        CommonWebActivity.start(getActivity(), webTransportModel);
                    } else if (v.getGoldBean().getType() == 0) {    //金币
                        // Only coin amounts become the current selection, so picking a star card
                        // or PayPal button leaves the previous amount and coupon in place.
                        currChargeBean = v.getGoldBean();
                        String more = "";
                        // The first button gives extra rewards to users who have not recharged
                        // yet, the same button that is highlighted when the buttons are built.
                        if (position == 0 && !UserInfoManager.INSTANCE.getLoginModel().isIsrecharge()) {
                            more = "\n新贵标识(7天)、抽奖机会(1次)";
                        }
                        tvGoldInfo.setText(currChargeBean.getRechargeListBean().getCoins() + "金币、" + currChargeBean.getRechargeListBean().getRmb() + "经验" + more);
                        // Each new amount asks the server for the best coupon for that price;
                        // errors are only printed.
                        ReposityManager.getInstance().getReposity(UserReposity.class).getCalBestCoupon(UserInfoManager.INSTANCE.getUserId(), currChargeBean.getRechargeListBean().getRmb()).subscribe(t -> showBestCoupon(t), e -> printError(e));
                    }

                }

                // Replaces coupon_id with the server's best coupon, overriding any earlier manual
                // choice; a best amount of "0" shows the not-reached label and the full price,
                // otherwise for example price 100 and best 10 gives "支付 (90元 )".
                private void showBestCoupon(CouponBean t) throws Exception {
                    coupon_id = t.getBest_coupon_id();
                    if (t.getBest_amount().equals("0")) {
                        tvUseCoupon.setText("未达标");
                        tvPay.setText("支付 ( " + currChargeBean.getRechargeListBean().getRmb() + "元 )");
                    } else {
                        try {
                            int money = Integer.valueOf(currChargeBean.getRechargeListBean().getRmb()) - Integer.valueOf(t.getBest_amount());
                            tvPay.setText("支付 (" + money + "元 )");
                        } catch (Exception e) {

                        }
                        tvUseCoupon.setText("-" + t.getBest_amount() + "元");
                    }

                }

                private void printError(Throwable e) throws Exception {
                    e.printStackTrace();
                }
            });
            // Index 0 is built with the highlight flag only for users who have not recharged;
            // every other amount is built without it.
            for (int i = 0; i < list.size(); i++) {
                AmountButtonView goldView = null;
                if (i == 0) {
                    goldView = UserInfoManager.INSTANCE.getLoginModel().isIsrecharge() ? new AmountButtonView(getContext(), false, new RechargeListBeanWrap(0, list.get(i))) : new AmountButtonView(getContext(), true, new RechargeListBeanWrap(0, list.get(i)));
                } else {
                    goldView = new AmountButtonView(getContext(), false, new RechargeListBeanWrap(0, list.get(i)));
                }
                flowlayout.addView(goldView);
            }

            // Two wrapped buttons with no recharge bean are always added after the list, types 1
            // and 2, so even an empty list still shows them.
            AmountButtonView goldView1 = new AmountButtonView(getContext(), false, new RechargeListBeanWrap(1, null));//星卡
            flowlayout.addView(goldView1);
            AmountButtonView goldView2 = new AmountButtonView(getContext(), false, new RechargeListBeanWrap(2, null));
            flowlayout.addView(goldView2);

        }, e -> e.printStackTrace());
        // Runs at once, before either request has answered.
        resetChargeUi(true);
        // An empty activity name centres the Alipay label on its icon and hides the discount
        // marquee; otherwise the label is pinned 10dp below the block top, its bottom constraint
        // is unset with -1, and the marquee shows the name. A null response keeps the layout from
        // initAlipayState.
        ReposityManager.getInstance().getReposity(ConfigReposity.class).getAlipayActivity().subscribe(alipayActivity -> {
            if (alipayActivity != null) {
                if (TextUtils.isEmpty(alipayActivity.getActivity_name())) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvAli.getLayoutParams();
                    layoutParams.topToTop = R.id.imgAli;
                    layoutParams.topMargin = ViewUtil.dp2px(0);
                    layoutParams.bottomToBottom = R.id.imgAli;
                    tvAli.setLayoutParams(layoutParams);
                    tvDiscounts.setVisibility(View.GONE);
                } else {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvAli.getLayoutParams();
                    layoutParams.topToTop = R.id.conAliPay;
                    layoutParams.topMargin = ViewUtil.dp2px(10);
                    layoutParams.bottomToBottom = -1;
                    tvAli.setLayoutParams(layoutParams);
                    tvDiscounts.setText(alipayActivity.getActivity_name());
                    tvDiscounts.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Same layout as the empty-name branch in initData; it is the default until the promotion
     * response arrives.
     */
    private void initAlipayState() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvAli.getLayoutParams();
        layoutParams.topToTop = R.id.imgAli;
        layoutParams.topMargin = ViewUtil.dp2px(0);
        layoutParams.bottomToBottom = R.id.imgAli;
        tvAli.setLayoutParams(layoutParams);
        tvDiscounts.setVisibility(View.GONE);
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the tip only when is_tourist is 1 and hides it otherwise; it runs when data loads and
     * again after the bind event.
     */
    private void setTouristTipGone() {
        if (UserInfoManager.INSTANCE.getUserInfo().getIs_tourist() == 1) {
            tv_tourise_tip.setVisibility(View.VISIBLE);
        } else {
            tv_tourise_tip.setVisibility(View.GONE);
        }
    }

    /**
     * Handled on the main thread because it changes view visibility; after a bind succeeds,
     * started from the tourist tip, the tip is checked again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        switch (messageEvent.getMessage()) {
            case "BIND_SUCCESS_REFRESH_WEB":
                setTouristTipGone();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events stop once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * Empty until a best coupon or a manual coupon is chosen; sent with both order requests.
     */
    String coupon_id = "";

    /**
     * Checks the recharge quota for the user and price: status 1 pays at once; 2 or 5 first show a
     * code dialog, and the variant depends on the cellphone flag; 3 and 4 show the monthly and
     * daily limit toasts, and any other status asks the user to contact support. The verification
     * callbacks read payType when they succeed, so switching the method while a dialog is open
     * changes which order is placed.
     */
    private void pay() {
        ReposityManager.getInstance().getReposity(ConfigReposity.class).rechargeQuota(UserInfoManager.INSTANCE.getUserInfo().getUid(), currChargeBean.getRechargeListBean().getRmb() + "").subscribe(codeCheckBean -> {
            if (codeCheckBean.getStatus() == 1) {
                if (payType == 0) {
                    alipay();
                } else {
                    wxpay();
                }
            } else if (codeCheckBean.getStatus() == 2 || codeCheckBean.getStatus() == 5) {
                if (codeCheckBean.getCellphone() == 1) {

                    CheckCodeNoPhoneDialog checkCodeDialog = CheckCodeNoPhoneDialog.Companion.newInstance(codeCheckBean.getStatus(), codeCheckBean.getYc_phone());
                    checkCodeDialog.setCallback(new CheckCodeNoPhoneDialog.Callback() {
                        @Override
                        public void onSucc() {
                            if (payType == 0) {
                                alipay();
                            } else {
                                wxpay();
                            }
                        }
                    });
                    checkCodeDialog.show(getChildFragmentManager());

                } else {
                    CheckCodeDialog checkCodeDialog = CheckCodeDialog.Companion.newInstance(codeCheckBean.getStatus());
                    checkCodeDialog.setCallback(new CheckCodeDialog.Callback() {
                        @Override
                        public void onSucc() {
                            if (payType == 0) {
                                alipay();
                            } else {
                                wxpay();
                            }
                        }
                    });
                    checkCodeDialog.show(getChildFragmentManager());
                }
            } else if (codeCheckBean.getStatus() == 3) {
                ToastUtil.show(AppCache.getContext(), "当月不可充值！");
            } else if (codeCheckBean.getStatus() == 4) {
                ToastUtil.show(AppCache.getContext(), "当日不可充值！");
            } else {
                ToastUtil.show(AppCache.getContext(), "不可充值，请联系客服处理");
            }

        }, throwable -> {
            ToastUtil.show(AppCache.getContext(), throwable.getMessage());
        });
    }
}
