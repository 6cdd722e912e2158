/*
 * Runs the screen for sending a red envelope: it builds the form from the injected config, checks
 * the coin amount and envelope count as they are typed, and hands the submission to the view
 * model. The send button is enabled only while both fields are valid. The view model's two
 * LiveData streams drive the rest: the config stream fills in the fee notice, and the send stream
 * ends the screen. A successful send returns its result to the caller through setResult and then
 * closes the activity.
 */
package com.galmeto.module.redenvelopes

import com.galmeto.module.R

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.RechargeType
import com.example.basebean.bean.WebTransportModel
import com.jakewharton.rxbinding2.widget.RxTextView
import com.quararen.toast.ToastUtil
import com.quararen.ut.EmojiUtil
import com.quararen.ut.StrUtil
import com.quararen.widget.LimitNumFilter
import com.quararen.widget.MaxTextLengthFilter
import com.galmeto.base.BaseActivity
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.recharge.RechargeService
import com.galmeto.base.service.redenvelopes.EnvelopesConfig

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_red_envelopes.*

import web.CommonWebActivity

class RedEnvelopesSendActivity:BaseActivity<RedEnvelopesViewModel> ()
{
    /**
     * Filled by ARouter's inject in setViewData under the key "EnvelopesConfig"; while it is null,
     * setViewData wires up none of the form.
     */
    @JvmField
    @Autowired(name = "EnvelopesConfig")
    var sendConfig:EnvelopesConfig?=null
    /**
     * Caps the message filter and sets the denominator of the counter; the over-limit toast shows
     * half of it, so 40 gives 20.
     */
    private val maxMarkWordLength=40

    override fun observeLiveData()
    {
        viewModel.redConfigLiveData.observe(this, Observer {config->
            config?.let {
                desTv3.visibility=View.VISIBLE
                // The format %.0f%% prints platformAssign rounded to a whole number and followed
                // by a percent sign, so 5.0 shows as "5%".
                desTv3.text=String.format("未领取的红包，将在24小时后退回你的账号\n平台将收取%.0f%%的手续费",it.platformAssign)
            }
        })
        // Any emitted send result, null included, is put under the extra "RedEnvelopesSendResult"
        // with RESULT_OK, and the activity then finishes.
        viewModel.sendLiveData.observe(this, Observer {info->
            var intent= Intent()
            intent.putExtra("RedEnvelopesSendResult",info as Serializable?)
            setResult(Activity.RESULT_OK,intent)
            this.finish()
        })
    }
    override fun requestLayoutId(): Int {
        return R.layout.activity_red_envelopes
    }

    override fun setViewData(savedInstanceState: Bundle?)
    {
        // Must run before sendConfig is read; otherwise the let block below is skipped and the
        // screen stays unconfigured.
        ARouter.getInstance().inject(this)
        sendConfig?.let {
            desTv1.text =it.des1
            if(!TextUtils.isEmpty(it.des2)){
                desTv2.visibility=View.VISIBLE
                desTv2.text =it.des2
            }else{
                desTv2.visibility=View.GONE
            }
            //配置留言
            if(it.showMarkWord){
                markWordView.visibility=View.VISIBLE
                markWordEt.hint=it.defaultMarkWord
                var filter=
                    MaxTextLengthFilter(maxMarkWordLength)
                filter.setListener(object:
                    MaxTextLengthFilter.OnTextChangeListener {
                    override fun allowInput(
                        source: CharSequence,
                        sourceStart: Int,
                        sourceEnd: Int,
                        dest: Spanned?,
                        destStart: Int,
                        destEnd: Int
                    ): Boolean {
                        // Rejects the inserted slice whenever it contains any emoji, so emoji
                        // never reach the message field.
                        return !EmojiUtil.containsEmoji(source.subSequence(sourceStart, sourceEnd))
                    }

                    override fun overMaxText() {
                        ToastUtil.show(this@RedEnvelopesSendActivity,"限${maxMarkWordLength/2}个汉字或${maxMarkWordLength}个数字和英文！)")
                    }
                })
                markWordEt.filters= arrayOf(filter)
                // RxBinding's textChanges emits the current text on subscribe, so the counter
                // shows a value as soon as the screen opens.
                RxTextView.textChanges(markWordEt)
                    .map {
                        StrUtil.getTextLength(it.toString())
                    }
                    .subscribe {
                        markWordNumTv.text="${it}/$maxMarkWordLength"
                    }
            }else{
                markWordView.visibility=View.GONE
            }

            var userInfo= UserInfoManager.getUserInfo()
            // Falls back to "0" when there is no user info or coin is null; the same string is
            // shown and then parsed as the amount limit.
            var coin=userInfo?.coin?:"0"
            //显示金币布局
            if(it.showBottonLayout)
            {
                bottomLayout.visibility=View.VISIBLE
                bottomCoinTv.text = coin
            }else{
                bottomLayout.visibility=View.GONE
            }
            /**
             * 用户提醒
             */
            editGold.filters= arrayOf(LimitNumFilter(1,coin.toDouble().toLong()).apply { setListener(object:
                LimitNumFilter.OnLimitChangeListener {
                override fun underMinText(min: Long) {
                    ToastUtil.show(this@RedEnvelopesSendActivity,"金币数量不能小于${min}金币")
                }

                override fun overMaxText(max: Long) {
                    ToastUtil.show(this@RedEnvelopesSendActivity,"您的金币不足，请先充值")
                }
            }) })
            editNum.filters= arrayOf(LimitNumFilter(1,100).apply { setListener(object:
                LimitNumFilter.OnLimitChangeListener {
                override fun underMinText(min: Long) {
                    ToastUtil.show(this@RedEnvelopesSendActivity,"红包个数不能小于${min}个")
                }

                override fun overMaxText(max: Long) {
                    ToastUtil.show(this@RedEnvelopesSendActivity,"红包个数不能超过${max}个")
                }
            }) })
            /**
             * 数据校验
             */
            var goldData= RxTextView.textChanges(editGold).map {
                if (TextUtils.isEmpty(it)) false else {
                    it.toString().toDouble() in 1000.0..coin.toDouble()
                }
            }
            // An empty field is invalid; otherwise the count must lie in 1..100, matching the
            // count filter's range.
            var numData= RxTextView.textChanges(editNum).map {
                if (TextUtils.isEmpty(it)) false else {
                    it.toString().toInt() in 1..100
                }
            }
            /**
             * 事件处理
             */
            goldData.subscribe {
                editGold.setTextColor(ContextCompat.getColor(this,if(it) R.color.color_5b5b5b else R.color.color_FD5655))
            }
            numData.subscribe {
                editNum.setTextColor(ContextCompat.getColor(this,if(it) R.color.color_5b5b5b else R.color.color_FD5655))
            }
            // combineLatest waits for both fields to emit and ANDs their latest flags; since both
            // start empty, the button begins disabled.
            Observable.combineLatest(goldData,numData, BiFunction<Boolean, Boolean, Boolean> {
                    t1, t2 -> t1&&t2
                }).subscribe({
                    btnSendRed.isEnabled=it
                },{
                    onError(it)
                })


            btnSendRed.setOnClickListener {
                submitRedEnvelopes()
            }
            // Records the recharge with RechargeService using LackCoin's type, then opens the web
            // recharge page.
            rechargeBtn.setOnClickListener {
                var model=WebTransportModel()
                model.url=WebUrlConfig.PAY_PAL
                model.title= getString(R.string.title_str_recharge)
                model.isRecharge=true
                model.rechargeType= RechargeType.LackCoin
                RechargeService.recharge(model.rechargeType.type)
                CommonWebActivity.start(this,model)
            }
            // Runs last; the fee notice appears only when redConfigLiveData emits.
            viewModel.loadRedConfig()
        }
    }

    private fun submitRedEnvelopes()
    {
        // The message is trimmed, and an empty message falls back to the config's defaultMarkWord;
        // targetId is sent as the group id.
        var goldV=editGold.text.toString().trim()
        var numV=editNum.text.toString().trim()
        var markWordV=markWordEt.text.toString().trim()
        if(TextUtils.isEmpty(markWordV))
        {
            markWordV=sendConfig!!.defaultMarkWord
        }
        viewModel.sendRedEnvelope(sendConfig!!.targetId,goldV,numV,markWordV)
    }
    private fun onError(it: Throwable?)
    {
    }
}
