package com.galmeto.moudule.user.edit

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import cn.qqtheme.framework.picker.DatePicker

import com.example.basebean.bean.EditInfoBean
import com.example.basebean.bean.RechargeType
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.constants.AppConstant
import com.galmeto.base.constants.AuthType
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.getConstellationStr
import com.galmeto.base.utils.PhotoUtil
import com.galmeto.base.utils.RechargeHelper
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.PickPhotoDialog
import com.galmeto.chatinput.voice.PlayEngine
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.voice.VoiceRecordActivity

import kotlinx.android.synthetic.main.activity_user_info_edit.*

import java.util.Calendar
import java.util.regex.Matcher

/**
 * Each flag records whether one field differs from the stored profile; the OK button is shown
 * while any of them is true.
 */
class UserInfoEditActivity : BaseActivity<UserInfoEditViewModel>() {
    private var nameChanged        = false
    private var signChanged        = false
    private var birthdayChanged    = false
    private var sexChanged         = false
    private var constellationChanged = false
    private var editInfo: EditInfoBean? = null
    /**
     * Starts at 1 until remainNumLiveData delivers the server count, so a rename before that still
     * asks for confirmation.
     */
    private var remainEditNum = 1

    private val genderOptions = listOf("男", "女")
    private val datePicker by lazy {
        val datePicker = DatePicker(this)
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        datePicker.setTopLineColor(Color.parseColor("#ff4444"))
        datePicker.setDividerColor(Color.parseColor("#FD9A9A"))
        datePicker.setSubmitTextColor(Color.parseColor("#ff4444"))
        datePicker.setCancelTextColor(Color.parseColor("#5b5b5b"))
        datePicker.setTitleTextColor(Color.parseColor("#ff4444"))
        datePicker.setTextColor(Color.parseColor("#9b9b9b"))
        datePicker.setCycleDisable(true)
        datePicker.setDividerVisible(true)
        datePicker.setTopPadding(ScreenUtils.dip2px(this, 5f))
        // Calendar.MONTH is zero-based, so 1 is added to get a calendar month (March gives 2 + 1 =
        // 3).
        datePicker.setSelectedItem(year, month + 1, day)
        datePicker.setRangeStart(1900, 1, 1)
        datePicker.setRangeEnd(2000, 1, 1)
        datePicker.setCanceledOnTouchOutside(false)
        // Two pick listeners are registered; the later one carries the state updates.
        datePicker.setOnDatePickListener(DatePicker.OnYearMonthDayPickListener { year, month, day ->
            val toast = Toast.makeText(this, "$year-$month-$day", Toast.LENGTH_SHORT)
            toast.show()
        })
        datePicker.setOnWheelListener(DatePickerWheelListener(datePicker))
        datePicker.setOnDatePickListener(DatePicker.OnYearMonthDayPickListener { year, month, day ->
            val dateStr = "$year-$month-$day"
            spinerBirthday.text = dateStr

            birthdayChanged = (dateStr != editInfo?.age)
            val constellation = getConstellationStr(month, day)

            spinnerConstellation.text = constellation
            // Picking any date marks the constellation changed, even when it is the same sign as
            // before.
            constellationChanged = true
            updateOkButtonVisibility()
        })
        datePicker
    }
    private val voiceRequestCode = 231

    override fun observeLiveData() {
        // Server replies are told apart only by the text they contain, so these substrings must
        // match the server's wording exactly.
        viewModel.updateLiveData.observe(this) {
            if (!TextUtils.isEmpty(it)) {
                if (it.contains("昵称需支付", false)) {
                    CommonTipDialog.TipBuild().isNeedCancelBtn(true)
                        .setContent(it)
                        .setPositiveText("修改")
                        .setTittle("")
                        .setListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                super.onDialogPositiveClick(dialog, any)
                                // Submits again with forMoney = 1, meaning the user agreed to pay
                                // for this nickname change.
                                submitInfo(1)
                            }
                        }).build().applyCancelable(false).show(supportFragmentManager)
                } else if (it.contains("余额不足", false)) {
                    CommonTipDialog.TipBuild().isNeedCancelBtn(true)
                        .setContent("金币余额不足，是否前往充值")
                        .setPositiveText("去充值")
                        .setTittle("")
                        .setListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                super.onDialogPositiveClick(dialog, any)
                                BuryPointHelper.buryStatistic(82)
                                // Assumes a logged-in user; userInfo is dereferenced with !!.
                                RechargeHelper.pay(
                                    UserInfoManager.userInfo!!.uid, 0, RechargeType.LackCoin,
                                    AppConstant.LiveRoomType.outLiveRoom, 83, supportFM
                                )
                            }
                        }).build().applyCancelable(true).show(supportFM)
                } else
                    ToastUtil.show(this, it)
            }
        }
        viewModel.remainNumLiveData.observe(this) {
            it?.apply {
                this@UserInfoEditActivity.editInfo = it
                // Drives whether a nickname change needs the confirmation dialog in the OK
                // handler.
                this@UserInfoEditActivity.remainEditNum = remain_edit_num

                if (!TextUtils.isEmpty(it.age)) {
                    spinerBirthday.setTextColor(Color.parseColor("#5b5b5b"))
                    spinerBirthday.text = it.age
                    // Age is expected as "year-month-day"; any other shape leaves the
                    // constellation text untouched.
                    val parts = it.age.split("-")
                    if (parts.size == 3) {
                        spinnerConstellation.text = getConstellationStr(parts[1], parts[2])
                    }
                }
                // The review markers apply only when the loaded info belongs to the current user.
                if (it.id == UserInfoManager.userId) {
                    if (it.isIs_check)
                        tvCheck.visibility = View.VISIBLE
                    else
                        tvCheck.visibility = View.GONE
                } else {
                    tvCheck.visibility = View.GONE
                }
                if (it.id == UserInfoManager.userId) {
                    if (it.isNickname_check) {
                        tvNameCheck.visibility = View.VISIBLE
                        // The name cannot be edited while a previous nickname is still under
                        // review.
                        etName.isEnabled = false
                    } else {
                        tvNameCheck.visibility = View.GONE
                        etName.isEnabled = true
                    }
                } else {
                    tvNameCheck.visibility = View.GONE
                    etName.isEnabled = true
                }
                // Must run after editInfo is assigned, since updateVoiceViews dereferences it with
                // !!.
                updateVoiceViews()
            }

        }
        viewModel.uploadAvatarLiveData.observe(this) {
            if (it != null && it) {
                // Reloads from UserInfoManager, so the new avatar shows only once that object
                // already holds the updated URL.
                UserInfoManager.userInfo.let {
                    ImageLoader.with(this)
                        .placeholder(R.drawable.profile_btn_upload_photo_n)
                        .error(R.drawable.profile_btn_upload_photo_n)
                        .load(it?.avatar)
                        .into(ivEditAvatar)

                }
            }
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_user_info_edit
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        spinnerSex.setItems(genderOptions)
        spinnerSex.setBackgroundResource(R.drawable.bg_input_f9f9f9_6radius)
        spinerBirthday.setBackgroundResource(R.drawable.bg_input_f9f9f9_6radius)
        spinnerConstellation.setBackgroundResource(R.drawable.bg_input_f9f9f9_6radius)

        spinnerSex.setOnItemSelectedListener({ _, position, _, _ ->
            val selected = if (genderOptions[position] == "男") "1" else "2"

            sexChanged = (selected != UserInfoManager.userInfo?.sex)
            updateOkButtonVisibility()
        })
        spinerBirthday.setOnClickListener {
            // Tapping the field toggles the picker between shown and hidden.
            if (datePicker.isShowing()) {
                datePicker.dismiss()
            } else {
                datePicker.show()
            }
        }
        ivBack.setOnClickListener { onBackPressed() }
        datePicker.setOnDismissListener { _ -> spinerBirthday.collapse() }
        etName.addTextChangedListener(textWatcher)
        etSign.addTextChangedListener(textWatcher)
        ivEditAvatar.setOnClickListener {
            // While the avatar is under review, tapping it shows a tip instead of offering a new
            // photo.
            if (tvCheck.visibility == View.VISIBLE) {
                val dialog = CommonTipDialog.TipBuild()
                    .setContent(getString(R.string.tip_avatar_ischeck))
                    .isNeedCancelBtn(false).build()
                dialog.show(supportFM)
            } else {
                val pickPhotoDialog = PickPhotoDialog()
                pickPhotoDialog.setonItemCkickListener(object : PickPhotoDialog.onItemCkickListener {
                    override fun onTakePhoto() {
                        PhotoUtil.requestPermissionCamera(
                            this@UserInfoEditActivity, true, "打开相机修改头像，需要获取您的手机摄像头权限和存储权限",
                            SPConstant.Config.UP_CAM
                        )
                        pickPhotoDialog?.dismiss()
                    }

                    override fun onPickPhoto() {
                        PhotoUtil.getPhotoLib(
                            this@UserInfoEditActivity, true, "打开相册修改头像，需要获取您的手机储存权限",
                            SPConstant.Config.UP_PIC
                        )
                        pickPhotoDialog?.dismiss()
                    }

                })
                pickPhotoDialog?.show(supportFragmentManager)
            }
        }
        btOk.setOnClickListener {
            val nick = etName.text.toString()
            // Nothing is sent when the nickname fails validation, even if other fields changed.
            if (validateNickname(nick)) {
                if (nameChanged) {
                    // With changes left, the user confirms first; the dialog then submits with
                    // forMoney = 0.
                    if (remainEditNum > 0) {
                        showNicknameLimitDialog()
                    } else {
                        // With no free changes left, the request still goes out unpaid; the server
                        // answers with the pay prompt handled in observeLiveData.
                        submitInfo(0)
                    }
                } else {
                    submitInfo(0)
                }
            }
        }
        llAddVoice.setOnClickListener {
            VoiceRecordActivity.startForResult(this@UserInfoEditActivity, voiceRequestCode)
        }
        ivPlay.setOnClickListener {
            PlayEngine.play(editInfo?.voice, object : PlayEngine.AnimInterface {
                private var running = false
                private val handler = Handler()
                // Counts down from the recorded length, one per second, while playback runs.
                private var sec = editInfo?.voice_time?.toInt() ?: 0
                private val tick: Runnable = object : Runnable {
                    override fun run() {
                        sec--
                        tvTime.text = "$sec”"
                        // Reschedules itself only while running, so onPlayEnd stops the countdown.
                        if (running) handler.postDelayed(
                            this,
                            1000
                        )
                    }
                }

                override fun onPlayEnd() {
                    ivPlay.setImageResource(R.drawable.data_btn_voice_play)
                    handler.removeCallbacks(tick)
                    running = false
                    voiceAmplitudeView.stopAnimation()
                    voiceAmplitudeView.refreshAmplitudes()
                    // Restores the full duration after the countdown.
                    tvTime.text = "${editInfo?.voice_time?:0}”"
                }

                override fun onPlayStart() {
                    ivPlay.setImageResource(R.drawable.recording_btn_recording_a)
                    running = true
                    voiceAmplitudeView.startAnimation()
                    handler.postDelayed(tick, 1000)
                }
            })
        }
        tvResetVoice.setOnClickListener {
            // Playback is stopped before re-recording so the old clip does not keep playing.
            PlayEngine.stop()
            VoiceRecordActivity.startForResult(this@UserInfoEditActivity, voiceRequestCode)
        }

        fillUserInfo()
        // The edit limits, review flags and voice data arrive through remainNumLiveData after this
        // call.
        viewModel.loadMultInfo()
    }

    private fun showNicknameLimitDialog() {
        CommonTipDialog.newInstance(
            "提示",
            "昵称修改机会还剩${remainEditNum}次，请确认",
            true,
            "确定"
        ).setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                submitInfo(0)
            }
        }).show(supportFragmentManager)
    }

    private fun fillUserInfo() {
        spinerBirthday.setHint(getString(R.string.birthday))
        UserInfoManager.userInfo?.let {
            ImageLoader.with(this)
                .placeholder(R.drawable.profile_btn_upload_photo_n)
                .error(R.drawable.profile_btn_upload_photo_n)
                .load(it.avatar)
                .into(ivEditAvatar)
            etName.setText(it.nickname)
            // Only "2" maps to 女; any other value, including null, shows 男.
            val gender = if ("1" == it.sex) false else "2" == it.sex
            spinnerSex.setTextColor(Color.parseColor( "#5b5b5b"))
            spinnerSex.text = if(gender) "女" else "男"
            etSign.setText(it.sign)
        }

    }

    /**
     * forMoney is 0 for a normal submit and 1 after the user accepts the paid nickname change.
     */
    private fun submitInfo(forMoney: Int) {
        viewModel.updateProfile(
            if (nameChanged) etName.text.toString() else "",
            if (birthdayChanged) spinerBirthday.text.toString() else editInfo?.age
                ?: "",
            if (signChanged) etSign.text.toString() else UserInfoManager.userInfo?.sign
                ?: "",
            if (sexChanged) spinnerSex.text.toString() else editInfo?.sex ?: "",
            getConstellation(),
            forMoney
        )
    }

    private fun getConstellation(): String {
        if (constellationChanged) {
            return spinnerConstellation.text.toString()
        } else {
            // Derives the sign from the stored "year-month-day" age; anything without three parts
            // sends an empty string.
            val parts = editInfo?.age?.split("-")
            return if (parts != null && parts.size == 3) {
                getConstellationStr(parts[1], parts[2])
            } else ""
        }
    }

    private fun updateOkButtonVisibility() {
        val any = nameChanged || signChanged ||  birthdayChanged || sexChanged ||
                constellationChanged
        btOk.visibility = if (any) View.VISIBLE else View.GONE
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A field cleared to empty counts as unchanged, so blanking the name or signature
            // alone never shows the OK button.
            nameChanged = (!TextUtils.isEmpty(etName.text.toString())
                    && etName.text.toString() != UserInfoManager.userInfo?.nickname)
            signChanged = (!TextUtils.isEmpty(etSign.text.toString())
                    && etSign.text.toString() != UserInfoManager.userInfo?.sign)
            updateOkButtonVisibility()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private class DatePickerWheelListener(private val picker: DatePicker) : DatePicker.OnWheelListener {
        override fun onYearWheeled(index: Int, year: String) {
        }

        override fun onMonthWheeled(index: Int, month: String) {
        }

        override fun onDayWheeled(index: Int, day: String) {
        }
    }

    fun validateNickname(msg: String): Boolean {

        // Any character outside ASCII letters, digits and the CJK range U+4E00 to U+9FA5 rejects
        // the name; an empty string passes.
        val pattern = "[^a-zA-Z0-9\\u4e00-\\u9fa5]+".toPattern() //只允许数字和汉字、字母
        var m: Matcher = pattern.matcher(msg)
        if (m.find()) {
            ToastUtil.show(this, "昵称只能使用字母数字中文")
            return false
        }
        // The limit is in GBK bytes, where a letter or digit counts 1 and a Chinese character 2:
        // "abc" is 3 bytes, and 10 Chinese characters are 20 bytes and pass, as the message says.
        val v: Int = msg.toByteArray(charset("GBK")).size
        LogUtil.debug("msg.toByteArray().size$v")
        if (v > 20) {
            ToastUtil.show(this, "昵称不能超过10个字哦")
            return false
        }
        return true
    }

    var voicePath = ""
    private fun updateVoiceViews() {
        // Users whose auth status is not OK never see the voice entry or the recorded voice.
        if (UserInfoManager.userInfo != null && UserInfoManager.userInfo!!.authStatus !=
            AuthType.OK.type) {
            //未通过认证的用户不显示录音入口
            llAddVoice.visibility = View.GONE
            llLastVoice.visibility = View.GONE
            return
        }
        // Requires editInfo to be loaded; this is reached only from the remainNumLiveData observer
        // and onActivityResult.
        if (editInfo!!.isVoice_check) {
            isCheckAudio.visibility = View.VISIBLE
        } else {
            isCheckAudio.visibility = View.GONE
        }

        // The add entry and the existing recording are mutually exclusive, chosen by whether a
        // voice path is set.
        if (TextUtils.isEmpty(editInfo?.voice)) {
            llAddVoice.visibility = (View.VISIBLE)
            llLastVoice.visibility = (View.GONE)
        } else {
            llAddVoice.visibility = (View.GONE)
            llLastVoice.visibility = (View.VISIBLE)
        }
        tvTime.text = ("${editInfo?.voice_time?:0}”")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == voiceRequestCode && resultCode == RESULT_OK) {
            val strtime = data?.getStringExtra("voice_time")
            val path = data?.getStringExtra("path")
            // An empty path means no recording came back, so nothing is changed or uploaded.
            if (!TextUtils.isEmpty(path)) {
                voicePath = path!!
                // The local copy is marked under review and updated before the upload, so the
                // views reflect the new clip at once.
                editInfo?.setVoice_check(true)
                editInfo?.setVoice(voicePath)
                editInfo?.setVoice_time(strtime)
                updateVoiceViews()
                // voice_time is assumed to be present whenever a path is returned.
                viewModel.uploadVoice(voicePath, strtime!!)
            }
        }
        // Runs for every result, including the voice request; PhotoUtil returns a file only for
        // its own photo requests.
        val file = PhotoUtil.onActivityResult(requestCode, resultCode, data, this, "")
        if (file != null) {
            viewModel.uploadAvatar(file)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the shared player so playback does not outlive this screen.
        PlayEngine.release()
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }
}
