/*
 * Runs the screen where a user submits a name, ID number, phone number and photo for streamer
 * verification, and shows the current verification status. The status in UserInfoManager decides
 * whether the form or a status label is shown. Text watchers and the checkbox recompute whether
 * the submit button is enabled. A photo is chosen through PickPhotoDialog and PhotoUtil, and comes
 * back in onActivityResult, which fills imageBytes and fileName. Submitting uploads everything in
 * one multipart request. When the server returns code 200, the view model refreshes the user info,
 * and its LiveData emission calls updateAuthView again to hide the form.
 */
package com.galmeto.moudule.user.identity

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.WebTransportModel
import com.quararen.logger.LogUtil
import com.quararen.renovace2.request.upload.UploadListener
import com.quararen.renovace2.request.upload.UploadRequest
import com.quararen.toast.ToastUtil
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.BaseActivity
import com.galmeto.base.config.UploadHttpConfig
import com.galmeto.base.constants.AuthType
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.PhotoUtil
import com.galmeto.base.utils.VerificationUtils
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.base.widget.PickPhotoDialog
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_identity_auth.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import org.json.JSONObject
import web.WebActivity

class IdentityAuthActivity : BaseActivity<IdentityAuthViewModel>() {
    /**
     * Filled from the "authStatus" route extra by ARouter.inject in setViewData; stays "" if the
     * extra is absent, and is read only once, for the initial hide at setup.
     */
    @Autowired(name = "authStatus")
    @JvmField
    var authStatus: String = ""

    override fun observeLiveData() {
        // The emitted value is ignored; updateAuthView re-reads the status from UserInfoManager.
        viewModel.identityAuthLiveData.observe(this) {
            updateAuthView()
        }
    }

    private fun updateAuthView() {
        // A null userInfo, or any status other than OK or Auditing, falls to the else branch and
        // shows the form.
        when (UserInfoManager.userInfo?.authStatus) {
            AuthType.OK.type -> {
                clSubmitView.visibility = View.GONE
                btnOk.visibility = View.GONE
                lll.visibility = View.GONE
                tvAuthStatus.text = getString(R.string.identity_type_ok)
                tvAuthStatus.visibility = View.VISIBLE
            }
            AuthType.Auditing.type -> {
                clSubmitView.visibility = View.GONE
                btnOk.visibility = View.GONE
                lll.visibility = View.GONE
                tvAuthStatus.text =
                    getString(R.string.identity_tzhoype_auditing)
                tvAuthStatus.visibility = View.VISIBLE
            }
            else -> {
                clSubmitView.visibility = View.VISIBLE
                btnOk.visibility = View.VISIBLE
                lll.visibility = View.VISIBLE
                tvAuthStatus.visibility = View.GONE
            }
        }
    }

    override fun requestLayoutId(): Int = R.layout.activity_identity_auth

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run before the authStatus check below, or the field would still hold its empty
        // default.
        ARouter.getInstance().inject(this)
        if (authStatus == AuthType.OK.value) {
            clSubmitView.visibility = View.GONE
            btnOk.visibility = View.GONE
            lll.visibility = View.GONE
        }
        setTitle("主播认证")
        // Runs after the route-extra check, so when the cached status is neither OK nor Auditing,
        // the else branch makes the form views visible again even if they were just hidden.
        updateAuthView()
        // 添加输入框监听
        etName.addTextChangedListener(textWatcher)
        etIdCard.addTextChangedListener(textWatcher)
        etPhone.addTextChangedListener(textWatcher)

        // 添加checkbox监听
        checkBox.setOnCheckedChangeListener { _, _ ->
            updateSubmitEnabled()
        }

        // The button is normally enabled only by updateSubmitEnabled, but the handler still checks
        // for a photo because uploadImage dereferences imageBytes with !!.
        btnOk.setOnClickListener {
            // 获取名字、身份证和手机号
            val etName = etName.text.toString()
            val etIdCard = etIdCard.text.toString()
            val etPhone = etPhone.text.toString()

            // 检查是否已选择照片
            if (imageBytes != null) {
                // The dialog is cancelled in both upload callbacks, onError and onSuccess.
                LoadingDialog.getInstance().showLoadingDialog(this)
                uploadImage(
                    fileName,
                    etName, etIdCard, etPhone
                )
            } else {
                // 照片未上传，显示提示
                ToastUtil.show(this.application, "请上传照片")
            }
        }
        tvLiveCoverRure.setOnClickListener {
            WebActivity.start(this, WebTransportModel().apply {
                url = WebUrlConfig.LIVE_COVER_RULE
                title = "直播封面内容规范"
            })
        }
        tvLiveconvention.setOnClickListener {
            WebActivity.start(this, WebTransportModel().apply {
                url = WebUrlConfig.LIVE_RULES
                title = "绿色直播公约"
            })
        }
        llChooseOther.setOnClickListener { showPhotoPicker() }
        llPush.setOnClickListener { showPhotoPicker() }
    }

    /**
     * Both the camera and gallery choices launch through PhotoUtil with different SPConstant keys;
     * the picked image returns through onActivityResult.
     */
    fun showPhotoPicker() {
        val pickPhotoDialog = PickPhotoDialog()
        pickPhotoDialog.setonItemCkickListener(object : PickPhotoDialog.onItemCkickListener {
            override fun onTakePhoto() {
                this@IdentityAuthActivity.let {
                    PhotoUtil.requestPermissionCamera(
                        it,
                        false, "打开相机上传图片，需要获取您的手机摄像头权限和相册权限",
                        SPConstant.Config.UP_PIC_SFZ
                    )
                    pickPhotoDialog.dismiss()
                }
            }

            override fun onPickPhoto() {
                this@IdentityAuthActivity.let {
                    PhotoUtil.getPhotoLib(
                        it,
                        false, "打开相册上传图片，需要获取您的手机储存权限",
                        SPConstant.Config.UP_CAM_SFZ
                    )
                    pickPhotoDialog.dismiss()
                }
            }

        })
        pickPhotoDialog.show(supportFragmentManager)
    }

    // 定义文本变化监听器
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            updateSubmitEnabled()
        }
    }

    // 更新提交按钮的状态
    private fun updateSubmitEnabled() {
        val isChecked =
            checkBox.isChecked
        val isNameFilled =
            etName.text.toString().isNotEmpty()
        // Only length is checked: 17 or 18 characters pass, 16 fail, and the characters themselves
        // are not inspected.
        val isIdCardFilled =
            etIdCard.text.toString().length > 16
        val isPhoneFilled =
            VerificationUtils.machPhoneNum(etPhone.text.toString())

        // 只有在所有输入有效、已选择照片且 checkbox 被选中的情况下才启用按钮
        btnOk.isEnabled =
            isChecked && isNameFilled && isIdCardFilled && isPhoneFilled && imageBytes != null
    }


    /**
     * fileName and imageBytes are set in onActivityResult and read by the click handler and by
     * uploadImage; each new pick overwrites both.
     */
    var fileName = ""
    var imageBytes: ByteArray? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns here and keeps any previously chosen photo.
        if (resultCode != Activity.RESULT_OK) return
        // For PhotoUtil.REQUESTCODECROUP the URI comes from the returned Intent; any other request
        // code uses the URI PhotoUtil stored for the camera. If the URI is null, the method
        // returns.
        val srcUri = when (requestCode) {
            PhotoUtil.REQUESTCODECROUP ->  data?.data
            else -> PhotoUtil.takePicTureUri
        } ?: return

        // Get file name from URI
        fileName = getFileName(srcUri)

        // Convert URI to byte array
        val inputStream = contentResolver.openInputStream(srcUri)
        // use closes the stream after reading; a null stream leaves imageBytes null, so the views
        // below are not changed.
        imageBytes = inputStream?.use { input ->
            input.readBytes()
        }

        if (imageBytes != null) {
            updateSubmitEnabled()
            imgResult.setImageURI(srcUri)
            // Swaps the upload placeholder for the preview and the "choose another" control.
            llChooseOther.visibility = View.VISIBLE
            llPush.visibility = View.GONE
            llPushSuccess.visibility = View.VISIBLE
        }
    }

    /**
     * Reads DISPLAY_NAME from the content provider. An empty cursor, a missing column
     * (getColumnIndexOrThrow throws, and the exception is caught) or a null value all give
     * "other.jpg".
     */
    private fun getFileName(uri: Uri): String {
        var result: String? = null
        var cursor: Cursor? = null
        try {
            cursor = contentResolver.query(uri, null, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                result = cursor.getString(nameIndex)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result ?: "other.jpg"
    }

    private fun uploadImage(
        fileName: String,
        etName: String,
        etIdCard: String,
        etPhone: String
    ) {
        // Sends the photo as the "file" part with a fixed JPEG media type, whatever the picked
        // format, plus the form fields, with auth_type fixed at "1" and an empty redirect_url.
        UploadRequest(UploadHttpConfig::class.java)
            .setUrl(EnvironmentConfig.HOST_URL + "/openauth/anchorRecognition")
            .addFile(
                UploadRequest.FileInput(
                    imageBytes!!,
                    fileName,
                    "file",
                    "image/jpeg; charset=utf-8".toMediaTypeOrNull()
                )
            )
            .addParam("uid", "${UserInfoManager.userId}")
            .addParam("cardname", etName)
            .addParam("cardid", etIdCard)
            .addParam("cellphone", etPhone)
            .addParam("auth_type", "1")
            .addParam("redirect_url", "")
            .enqueue3(object : UploadListener() {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    throwable?.message?.asToast(application)
                    LoadingDialog.getInstance().cancelLoadingDialog()

                }

                override fun onSuccess(response: Response?) {
                    //上传成功
                    val tag = response?.body?.string()?.trim()
                    LogUtil.info("updateUserInfo${tag}")
                    val json = JSONObject(tag)
                    val code = json.optInt("code")
                    LoadingDialog.getInstance().cancelLoadingDialog()
                    // Result handling is posted to the main thread because it shows toasts and
                    // triggers the LiveData update that redraws the views.
                    MainThreadHelper.runOnUiThread {
                        showUploadResult(code, this@IdentityAuthActivity, json)
                    }

                }

                private fun showUploadResult(
                    code: Int,
                    activity: IdentityAuthActivity,
                    json: JSONObject
                ) {
                    // Code 200 starts refreshUserInfo, whose LiveData update reaches
                    // updateAuthView; any other code shows the server's "message" field as a
                    // toast.
                    if (code == 200) {
                        viewModel.refreshUserInfo()
                    } else {
                        val msg = json.optString("message")
                        msg.asToast(activity.application)
                    }
                }
            })
    }
}
