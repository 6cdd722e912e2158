/*
 * A purchase dialog for flower seeds from a shop entry (the FlowerShopBean passed to
 * setFlowerShop) that the user pays for with coins. init reads the user's coin balance once and
 * then shows how much would be left, recomputed on each edit of the count field at 10 coins per
 * seed. On confirm, the count is checked, then a double-click guard, then an anti-addiction check,
 * and only then is RoomReposity.coinBuySeed sent. A successful reply updates the cached user's
 * coins, shows a FlowerGetDialogFragment with the result and dismisses this dialog.
 */
package com.galmeto.live.room.FlowerField;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.basebean.bean.BuyFlowerBean;
import com.example.basebean.bean.FlowerShopBean;
import com.example.basebean.bean.UserInfo;
import com.fenrinor.addiction.PreventAddictionView;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.Utility;
import com.galmeto.live.R;

import java.math.BigDecimal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BuyFlowerDialogFragment extends BaseDialogFragment implements View.OnClickListener{


    public BuyFlowerDialogFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.HeightFullScreen);
        setAnimationStyle(R.style.scaleDialogAnimation);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.buy_flower_layout;
    }

    TextView tvMsg;
    TextView tvSure;
    TextView tvCancel;
    TextView tvCoin;
    EditText etNum;
    /**
     * Snapshot of the user's balance taken in init; every later preview subtracts from this value,
     * not from a fresh read.
     */
    double coin;
    FlowerShopBean flowerShop;


    /**
     * Must be called before the confirm button is used, because onClick reads the shop id from
     * this bean.
     */
    public void setFlowerShop(FlowerShopBean flowerShop) {
        this.flowerShop = flowerShop;
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }

    @Override
    public void init() {
        View view = getView();
        coin = Double.valueOf(UserInfoManager.INSTANCE.getUserInfo().getCoin());
        tvMsg = view.findViewById(R.id.tvMsg);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvSure = view.findViewById(R.id.tvSure);
        etNum = view.findViewById(R.id.etNum);
        // Count starts at 1 with the cursor placed after the digit, which is why the preview below
        // uses a cost of 10.
        etNum.setText("1");
        etNum.setSelection(1);
        tvCoin = view.findViewById(R.id.tvCoin);
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // Preview for the default count of 1: a balance of 25 shows 15, while a balance of 8 shows
        // 余额不足 instead of a negative number.
        if(coin-10<0){
            tvCoin.setText("余额不足");
        }else{
            // BigDecimal.longValue drops the fraction, so a remainder of 14.6 is displayed as 14.
            tvCoin.setText(""+(new BigDecimal(coin-10).longValue()));
        }

        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String num = etNum.getText().toString();

                // An empty field leaves the previous preview on screen rather than resetting it.
                if(!TextUtils.isEmpty(num)){
                    // The cost is count × 10; a balance of 35 with a count of 3 gives a cost of 30
                    // and shows 5.
                    double pay = Double.valueOf(num)*10;
                    if(coin-pay<0){
                        tvCoin.setText("余额不足");
                    }else{
                        tvCoin.setText(""+(new BigDecimal(coin-pay).longValue()));
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if(v == tvCancel){
            dismiss();
        }else if(v == tvSure){
            String num = etNum.getText().toString();
            // An empty or non-positive count stops here with a prompt, before any guard or request
            // runs.
            if(TextUtils.isEmpty(num)||Integer.valueOf(num)<=0){
                ToastUtil.show(AppCache.getContext(), "请输入要购买的花种数量");
                return;
            }

            // The purchase goes ahead only when Utility.checkFastDoubleClick returns true;
            // otherwise the user sees the "too fast" toast.
            if(Utility.checkFastDoubleClick()){
                buyFlower(flowerShop.getId(),num);
            }else{
                ToastUtil.show(AppCache.getContext(), "点击过快！");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void buyFlower(final String shop_id, final String pay_count){
        PreventAddictionView.Companion.checkAddiction(UserInfoManager.INSTANCE.getUserId()+"", new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isPass) {
                // The network call is made only when the check reports an explicit true; null or
                // false sends nothing. The Kotlin callback returns null in place of Unit.
                if (isPass != null && isPass) {
                    RoomReposity service = ReposityManager.getInstance().getReposity(RoomReposity.class);
                    // The arguments are ordered user id, seed count, then shop id.
                    service.coinBuySeed( UserInfoManager.INSTANCE.getUserInfo().getUid(),
                            pay_count,shop_id)
                            .subscribe(response -> {
                                onBuySuccess(response);
                            }, throwable -> {
                                onBuyError(throwable);
                            });
                }

                return null;
            }

            private void onBuySuccess(BuyFlowerBean response) throws Exception {
                UserInfo info = UserInfoManager.INSTANCE.getUserInfo();
                // The cached user takes the server's remaining balance, so other screens reading
                // UserInfoManager see the new coin count.
                info.setCoin(response.getCoin_remain());
                UserInfoManager.INSTANCE.updateUserInfo(info);
                FlowerGetDialogFragment flowerGetDialogFragment = new FlowerGetDialogFragment();
                flowerGetDialogFragment.setBuyFlower(response);
                // The result dialog is added to the parent fragment's child manager rather than
                // hosted inside this dialog, so the dismiss on the next line does not take it
                // down.
                flowerGetDialogFragment.show(getParentFragment().getChildFragmentManager());
                dismiss();
            }

            private void onBuyError(Throwable r) throws Exception {
                ToastUtil.show(AppCache.getContext(), r.getMessage());
            }
        });

    }
}
