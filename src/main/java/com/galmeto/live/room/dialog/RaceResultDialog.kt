/*
 * Shows who won a race and how many coins they got, taken from a `RaceResultBean` passed in
 * through the fragment arguments. `newInstance` stores the bean, and `init` reads it back and
 * fills the avatar, name and coin text. The winner's ID is shown only to the winner or to a
 * manager. The confirm button closes the dialog. No view model is used.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.example.basebean.bean.RaceResultBean
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.live.R
import com.galmeto.live.room.view.ManagerActivityView

class RaceResultDialog : BaseDialogFragment() {
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    /**
     * Stays null if the arguments carry no bean; then the winner views are left as the layout sets
     * them and only the confirm button is wired.
     */
    private var resultBean: RaceResultBean? = null

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window!!
        val params = window.attributes
        // A dim amount of 0 keeps the content behind the dialog fully visible.
        params.dimAmount = 0.0f
        window.attributes = params
    }

    companion object {
        fun newInstance(resultBean: RaceResultBean): RaceResultDialog {
            val raceResultDialog = RaceResultDialog()
            val bundle = Bundle()
            // This key must match the one `init` reads.
            bundle.putSerializable("resultBean", resultBean)
            raceResultDialog.arguments = bundle
            return raceResultDialog
        }
    }

    override fun createViewModelAndObserveLiveData() {

    }

    override fun getViewLayoutId() = R.layout.race_result_dialog

    override fun init() {
        arguments?.let { resultBean = it.getSerializable("resultBean") as RaceResultBean? }
        resultBean?.let {
            // The same round placeholder is used while loading and on failure, and `CircleCrop`
            // makes the loaded avatar round.
            val builder = ImageLoader.with(context).placeholder(R.drawable.default_circle_small)
                    .error(R.drawable.default_circle_small).transform(CircleCrop())
            builder.load(resultBean!!.avatar).into(view!!.findViewById<ImageView>(R.id.ivAvatar))

            view!!.findViewById<TextView>(R.id.tvName).text = resultBean!!.nickname
            // The ID is hidden only when the viewer is not the winner and is neither a manager nor
            // has `managerActive` set. For example, a plain viewer with a different uid sees no
            // ID, while the winner always sees their own.
            if (UserInfoManager.getUserInfo()!!.uid != it.uid && !(UserInfoManager.getUserInfo()!!.isManager || ManagerActivityView.managerActive)) {
                view!!.findViewById<TextView>(R.id.tvId).visibility = View.GONE
            } else {
                view!!.findViewById<TextView>(R.id.tvId).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvId).text = "ID：${resultBean!!.uid}"
            }
            // The coin amount is shown in white within the reward sentence.
            view!!.findViewById<TextView>(R.id.tvCoin).text =
                    Html.fromHtml("奖励：<font color='#FFFFFF'>${resultBean!!.coin}</font>金币")
        }


        view!!.findViewById<ImageView>(R.id.ivSure).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
