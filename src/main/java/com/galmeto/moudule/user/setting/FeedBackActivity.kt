/*
 * Collects a contact and a text body and posts them through FeedBackViewModel in one of two modes
 * picked by functionType. ARouter injection at the start of setViewData fills functionType from
 * the intent before the mode switch reads it. Mode 1 changes the title and hints, makes the
 * content box taller and restyles the button. Both inputs share one watcher that enables submit
 * only when both fields have text, and feedBack checks the same condition again with toasts.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.LinearLayout
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseActivity
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_feed_back.*

class FeedBackActivity : BaseActivity<FeedBackViewModel>() {
    // @JvmField makes this a plain public field the generated injector assigns directly; a value
    // other than 0 or 1 leaves the layout's title and styling untouched.
    @JvmField
    var functionType: Int = 0 // 0:意见反馈；1：举报我们

    override fun requestLayoutId(): Int {
        return R.layout.activity_feed_back
    }

    // Only afterTextChanged acts, recomputing the button state after every edit of either field.
    private val mTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updateSubmitState()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    override fun observeLiveData() {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must come before the when below, or functionType would still hold its default 0.
        ARouter.getInstance().inject(this)
        when(functionType) {
            0 -> setTitle("意见反馈")

            1 -> {
                setTitle("举报我们")
                etLinkWay.hint = "请留下您的联系方式：微信/QQ/手机"
                etFeedBackContent.hint = "填写举报内容"
                val params = etFeedBackContent.layoutParams as LinearLayout.LayoutParams
                // Converts 380 dp to pixels for the current screen density.
                params.height = ViewUtil.dp2px(380.0f)
                etFeedBackContent.layoutParams = params
                btnOk.text = "提交"
                btnOk.setBackgroundResource(R.drawable.selector_report_me)
            }
        }

        // The button state is first computed on the first edit; until then it keeps whatever the
        // layout sets.
        etLinkWay.addTextChangedListener(mTextWatcher)
        etFeedBackContent.addTextChangedListener(mTextWatcher)
        btnOk.setOnClickListener {
            feedBack()
        }

    }

    private fun feedBack() {
        val link = etLinkWay.text.toString()
        val content = etFeedBackContent.text.toString()
        // The link is checked first, so with both fields empty only the link toast appears.
        if (TextUtils.isEmpty(link)) {
            Toast.makeText(this, R.string.tips_link_no_isempty, Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.tips_content_is_noempty, Toast.LENGTH_SHORT).show()
            return
        }
        if(!TextUtils.isEmpty(link) && !TextUtils.isEmpty(content)) {
            // Report mode passes a success text and a callback that closes the screen and toasts;
            // feedback mode passes only link and content, leaving the other arguments to the view
            // model.
            if(functionType == 1) {
                viewModel.postFeedBack(link, content, "提交成功") {
                    finish()
                    Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show()
                }
            }else {
                viewModel.postFeedBack(link, content)
            }
        }
    }

    private fun updateSubmitState() {
        val link = etLinkWay.text.toString()
        val content = etFeedBackContent.text.toString()
        // Whitespace counts as text, so fields holding only spaces still enable the button.
        btnOk.isEnabled = link.isNotEmpty() && content.isNotEmpty()
    }


}
