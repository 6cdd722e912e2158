/*
 * Shows a non-cancelable invitation built from an InviteStarCardBean passed through newInstance's
 * arguments. On setup it reports the open action to a PersonalInfoViewModel shared with the parent
 * fragment, fills the texts and wires three buttons. Open passes an href to hrefCallback, refuse
 * reports the refuse action and fires dismissCallback, and the close icon only dismisses. The
 * checkbox passes 1 or 0 to the view model's ignoreInviteToday.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.InviteStarCardBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.live.R

class InviteStarCardDialog : BaseDialogFragment() {

    companion object {

        private val ACTION_OPEN = 1
        private val ACTION_REFUSE = 2

        /**
         * Expose the private action codes, 1 for open and 2 for refuse, to callers outside the
         * dialog.
         */
        fun getActionOpen(): Int {
            return ACTION_OPEN
        }

        fun getActionRefuse(): Int {
            return ACTION_REFUSE
        }

        fun newInstance(bean: InviteStarCardBean): InviteStarCardDialog {
            val dialog = InviteStarCardDialog()
            val bundle = Bundle()
            // The key must match the one init reads back; without this argument, init's starCard!!
            // throws.
            bundle.putParcelable("inviteStarCard", bean)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var starCard: InviteStarCardBean? = null
    var hrefCallback: ((String) -> Unit)? = null
    /**
     * Scoped to the parent fragment, so this dialog must be shown from a fragment's child fragment
     * manager, and it shares state with that fragment; it is resolved on first use in init.
     */
    private val viewModel: PersonalInfoViewModel by lazy {
        ViewModelProviders.of(requireParentFragment()).get(PersonalInfoViewModel::class.java)
    }
    var dismissCallback: (() -> Unit)? = null

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_invite_starcard
    }

    init {
        // Back press and outside taps do not close the dialog, so only the three buttons can
        // dismiss it.
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun init() {
        arguments?.apply {
            starCard = getParcelable("inviteStarCard")
            // The open action is reported as soon as the view is set up, before the user taps
            // anything.
            viewModel.setInviteStarCard(starCard!!.log_id, ACTION_OPEN)
            starCard?.let { starCardBean ->
                requireView().findViewById<TextView>(R.id.tv_nickname).text =
                    starCardBean.uid_nickname
                if (ConstantCacha.isDebug) {
                    // The box is pre-checked before its listener is registered, so this does not
                    // send ignoreInviteToday.
                    requireView().findViewById<CheckBox>(R.id.cbAgree).isChecked =
                        ConstantCacha.isDebug
                }
                requireView().findViewById<TextView>(R.id.tvOpenStarCard).setOnClickListener {
                    // When sGoldenAutumnBean is null, the dialog still closes but hrefCallback is
                    // not called.
                    if (EnvironmentConfig.sGoldenAutumnBean != null) {
                        hrefCallback?.invoke(EnvironmentConfig.sGoldenAutumnBean.href)
                    }
                    this@InviteStarCardDialog.dismiss()
                }

                requireView().findViewById<TextView>(R.id.tvOpenStarCardDes).text =
                    starCardBean.get_award_desc
                requireView().findViewById<TextView>(R.id.tvRefuseStarCard).setOnClickListener {
                    viewModel.setInviteStarCard(starCard!!.log_id, ACTION_REFUSE)
                    dismissCallback?.invoke()
                    this@InviteStarCardDialog.dismiss()
                }
                requireView().findViewById<ImageView>(R.id.ivCloseStar).setOnClickListener {
                    // Closing through the icon reports no action and skips dismissCallback, unlike
                    // refusing.
                    this@InviteStarCardDialog.dismiss()
                }
                requireView().findViewById<CheckBox>(R.id.cbAgree)
                    .setOnCheckedChangeListener { buttonView, isChecked ->
                        ConstantCacha.isDebug = isChecked
                        // Checking also writes ConstantCacha.isDebug, so later instances open with
                        // the box pre-checked.
                        viewModel.ignoreInviteToday(if (isChecked) 1 else 0)
                    }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
