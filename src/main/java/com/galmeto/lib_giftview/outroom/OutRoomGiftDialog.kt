/*
 * Shows a gift picker as a bottom panel: init reads the target uid, from_type and authid from the
 * arguments and builds an OutRoomGiftFragment with the same three values inside the giftFl
 * container. When that fragment reports a purchased gift, the dialog passes it to
 * basePNdialogListener as a positive click and dismisses itself. Tip text from the fragment fills
 * a scrolling tip card only when from_type is "2". The dialog also gives the current user id to
 * the PreventAddictionView, makes it a lifecycle observer, and calls its checkStartAnimal half a
 * second after each start.
 */
package com.galmeto.lib_giftview.outroom

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import com.example.basebean.bean.OutGiftWrap
import com.fenrinor.addiction.PreventAddictionView
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.MarqueeTextView
import com.galmeto.lib_giftview.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OutRoomGiftDialog : BasePNdialogFragment<OutGiftWrap, Any>() {
    companion object {
        /**
         * Puts the three values under the keys that init reads back, so the key strings here and
         * in init must stay identical.
         */
        fun newInstance(targetUid: String, from_type: String,authid: String): BasePNdialogFragment<OutGiftWrap, Any> {
            val dialogFragment = OutRoomGiftDialog()
            val bundle = Bundle()
            bundle.putString("targetUid", targetUid)
            bundle.putString("from_type", from_type)
            bundle.putString("authid", authid)
            dialogFragment.arguments = bundle
            // A panel along the screen's foot, as wide as the screen whichever page opens it.
            dialogFragment.applyGravityStyle(GravityEnum.Bottom)
            return dialogFragment
        }
    }

    /**
     * "room" holds only until init runs; init overwrites it with the argument, or with an empty
     * string when the key is missing.
     */
    private var fromType: String = "room"
        get() = field
    private var targetUid: String = ""
        get() = field
    private var authid: String = ""

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_outgift
    }

    override fun init() {
        arguments?.let {

            fromType = it.getString("from_type") ?: ""
            targetUid = it.getString("targetUid") ?: ""
            authid = it.getString("authid") ?: ""

        }

        // The child gets its own bundle with the same values, so the dialog and the list each read
        // their arguments on their own.
        val giftListFrament = OutRoomGiftFragment.newInstance(targetUid, fromType,authid)
        giftListFrament.setGiftListener(object : (OutGiftWrap) -> Unit {
            override fun invoke(it: OutGiftWrap) {
                // The child calls this once a purchase result arrives, so the panel closes only
                // after buying, not on selection.
                basePNdialogListener?.onDialogPositiveClick(this@OutRoomGiftDialog, it)
                dismiss()
            }
        })

        giftListFrament.setTipListener(object : (String) -> Unit {
            override fun invoke(tip: String) {
                // For any other from_type the tip is ignored and the card keeps the visibility set
                // in the layout.
                if (this@OutRoomGiftDialog.fromType == "2") {
                    requireView().findViewById<MarqueeTextView>(R.id.tvTip).text = tip
                    // An empty tip hides the card; a non-empty tip shows it and starts scrolling
                    // only after the new text is set.
                    if (TextUtils.isEmpty(tip)) {
                        requireView().findViewById<CardView>(R.id.cardTip).visibility = View.GONE
                    } else {
                        requireView().findViewById<CardView>(R.id.cardTip).visibility = View.VISIBLE
                        requireView().findViewById<MarqueeTextView>(R.id.tvTip).startScroll()
                    }
                }
            }
        })

        // replace, not add, so the giftFl container never holds more than one list fragment.
        childFragmentManager.beginTransaction().apply {
            replace(R.id.giftFl, giftListFrament)
            commit()
        }

        requireView().findViewById<PreventAddictionView>(R.id.addictionView)
            .setUid(UserInfoManager.getUserId().toString())

        // The view now follows this dialog's lifecycle events, and the delayed call in onStart
        // acts on that same view.
        lifecycle.addObserver(requireView().findViewById<PreventAddictionView>(R.id.addictionView))

    }

    override fun onStart() {
        super.onStart()
        // lifecycleScope cancels this job when the dialog is destroyed, so a close within the 500
        // ms skips the call.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(500L)
            requireView().findViewById<PreventAddictionView>(R.id.addictionView).checkStartAnimal()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
    }

}
