/*
 * Collects a real name and ID card number and posts them, with a source value, to an identity
 * verification endpoint. The source comes from the launching intent and defaults to 1. Submitting
 * checks that both fields are filled in, then sends the request. A 200 code in the response shows
 * a success toast and leaves the screen. Any other code, or a failed request, shows a toast and
 * keeps the form open. The coin tip reads send_coin from the addictionModel held by
 * PreventAddictionView.
 */
package com.fenrinor.addiction

import com.calrovel.world.R

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.quararen.renovace2.Renovace
import com.quararen.renovace2.ResultCallback
import com.quararen.renovace2.request.PostRequestBuilder

class AddicationActivity  : FragmentActivity() {

    /**
     * Sent as the "source" request parameter. It stays 1 unless the intent carries a "source"
     * extra.
     */
    var source:Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_addication)

        source = intent.getIntExtra("source", 1)

        if (source == 1) {
            findViewById<TextView>(R.id.tvCoinTip).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvCoinTip).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }

        // If addictionModel is null, the safe call yields null and the string template puts the
        // literal text "null" into the tip.
        findViewById<TextView>(R.id.tvCoinTip).text =
            Html.fromHtml("认证并领取<font color='#F3455B'>  ${PreventAddictionView.addictionModel?.send_coin}</font>金币奖励  ")

        findViewById<TextView>(R.id.tvTip).text =
            Html.fromHtml("根据 国家广播电视总局于<font color='#F3455B'>2020年11月23日</font>发出的 [2020] <font color='#F3455B'>78</font>号通知规定，所有拥有<font color='#F3455B'>中华人民共和国公民身份</font>的直播平台用户均需通过防沉迷实名认证才能正常使用直播平台相关功能，以杜绝未成年人进行直播、打赏。信息传输全程加密，符合公安部相关信息认证要求。")

        // Tapping the background hides the keyboard. It is dismissed for both fields so it closes
        // whichever one has focus.
        findViewById<LinearLayout>(R.id.llRoot).setOnClickListener {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.etName).windowToken, 0)
            imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.etIdCard).windowToken, 0)
        }

        findViewById<TextView>(R.id.tvOK).setOnClickListener {
            val idCard = findViewById<EditText>(R.id.etIdCard).text.toString()
            val name = findViewById<EditText>(R.id.etName).text.toString()

            // The ID card is checked before the name, so when both are empty only the ID card
            // toast appears.
            if (TextUtils.isEmpty(idCard)) {
                Toast.makeText(this, "请输入身份证", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            Renovace.post("/Openauth/userCardRecognition")
                .addParam("name", name)
                .addParam("cardId", idCard)
                .addParam("source", source)
                .request(object : ResultCallback<Model<Any>>() {

                    override fun onSuccess(result: Model<Any>) {
                        Log.d(PreventAddictionView::class.java.simpleName, "onSuccess" + result.data)
                        // A delivered response can still report failure in its body. Any code
                        // other than 200 shows the server's message and returns, leaving the form
                        // open for correction.
                        if (result.code != 200) {
                            Toast.makeText(this@AddicationActivity, result.message, Toast.LENGTH_SHORT)
                                .show()
                            return
                        }
                        // The reply may arrive after the user has already left the screen, so the
                        // toast and the navigation below are skipped once the activity is
                        // finishing.
                        if (!this@AddicationActivity.isFinishing) {
                            Toast.makeText(this@AddicationActivity, "提交成功", Toast.LENGTH_SHORT).show()
                        }
                        if (PreventAddictionView.addictionModel?.is_auth == "1") {

                        }

                        if (PreventAddictionView.addictionModel?.is_new == "0") {

                        }

                        if (!this@AddicationActivity.isFinishing) {
                            this@AddicationActivity.onBackPressed()
                        }

                    }

                    // Runs when the request fails. The superclass handling runs first, then the
                    // throwable's message, which may be null, is logged and shown.
                    override fun onError(code: Int, err: Throwable?) {
                        super.onError(code, err)
                        Log.d(PreventAddictionView::class.java.simpleName, "err  " + err?.message)
                        Toast.makeText(this@AddicationActivity, err?.message, Toast.LENGTH_SHORT)
                            .show()
                    }
                })

        }




    }
}
