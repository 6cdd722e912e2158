/*
 * Shows the outcome of opening a room red packet. newInstance puts a result code and a
 * serializable RoomRedpackOpenResult into the fragment arguments, and onActivityCreated reads them
 * back and calls updateViews. updateViews picks the success or failure layout and binds both
 * buttons to dismiss. onStart then centres the window and sizes it to 300 by 378 dp. updateViews
 * relies on requireView, so it can only run after onCreateView has inflated the layout, which
 * onActivityCreated guarantees.
 */
package com.galmeto.module.redenvelopes

import com.galmeto.module.R

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.example.basebean.bean.RoomRedpackOpenResult
import com.quararen.lib.rx.RxViewUtil
import com.quararen.renovace2.RenovaceCode
import com.quararen.ut.ViewUtil

class RedpackRoomOpenDialog : DialogFragment() {

    /**
     * Null when no "open_result" argument exists; then updateViews leaves the title, amount and
     * description as the layout defines them and only wires the buttons.
     */
    private var openResult: RoomRedpackOpenResult? = null
    private var resultCode: Int? = null


    /**
     * Built on the host activity with the TranslucentDialog style; activity!! throws if the
     * fragment is not attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(this.activity!!, R.style.TranslucentDialog)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.redpack_room_open_dialog, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When the "code" argument is absent, the result defaults to RenovaceCode.successCode, so only an
        // explicit different code takes the failure branch.
        openResult = arguments?.getSerializable("open_result") as RoomRedpackOpenResult?
        resultCode = arguments?.getInt("code", RenovaceCode.successCode)
        updateViews()
    }

    private fun updateViews() {
        // Example: code equal to successCode with coin "250" shows the success title and "250" in
        // moneyTv; coin "0", or any other code, hides moneyTv and shows the failure text.
        openResult?.apply {
            // success only when the request succeeded and some coins were actually won
            if (resultCode == RenovaceCode.successCode && this.coin != "0") {
                this@RedpackRoomOpenDialog.requireView().findViewById<ImageView>(R.id.titleIv).setImageResource(R.drawable.redpack_open_dialog_title_success)
                this@RedpackRoomOpenDialog.requireView().findViewById<TextView>(R.id.moneyTv).visibility = View.VISIBLE
                this@RedpackRoomOpenDialog.requireView().findViewById<TextView>(R.id.moneyTv).text = this.coin.toString()
                this@RedpackRoomOpenDialog.requireView().findViewById<TextView>(R.id.desTv).text = "获得金币"

            } else {
                this@RedpackRoomOpenDialog.requireView().findViewById<ImageView>(R.id.titleIv).setImageResource(R.drawable.redpack_open_dialog_title_fail)
                this@RedpackRoomOpenDialog.requireView().findViewById<TextView>(R.id.moneyTv).visibility = View.GONE
                this@RedpackRoomOpenDialog.requireView().findViewById<TextView>(R.id.desTv).text = "红包已被抢完\n下次努力吧"


            }
        }

        // Both buttons are bound through RxViewUtil.throttleClicks even when openResult is null,
        // so the dialog can always be closed.
        RxViewUtil.throttleClicks(requireView().findViewById<ImageButton>(R.id.closeBtn)) {
            this.dismiss()
        }

        RxViewUtil.throttleClicks(requireView().findViewById<Button>(R.id.confirmBtn)) {
            this.dismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        // The attributes are changed and then assigned back to the window, and that assignment
        // applies the centre gravity and the dp-converted size; onStart runs once the dialog
        // window exists.
        val params = dialog!!.window!!.attributes;
        params.gravity = Gravity.CENTER
        params.width = ViewUtil.dp2px(300.0F)
        params.height = ViewUtil.dp2px(378.0F)
        dialog!!.window!!.attributes = params
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The keys "code" and "open_result" must match the ones read in onActivityCreated, or the
         * dialog falls back to its defaults.
         */
        fun newInstance(code: Int, redpackOpenResult: RoomRedpackOpenResult): RedpackRoomOpenDialog {
            val instance = RedpackRoomOpenDialog()
            val data = Bundle()
            data.putInt("code", code)
            data.putSerializable("open_result", redpackOpenResult)
            instance.arguments = data
            return instance
        }
    }
}
