/*
 * Asks the user to follow the host of a live room, in a bottom-aligned, cancelable dialog.
 * newInstance puts the LiveModel into the arguments. init reads it back, shows the host's avatar
 * and name, and passes it to FocusLiverTipViewModel when the follow button is tapped.
 * createViewModelAndObserveLiveData must run before any tap, because viewModel is lateinit. Once
 * the view model posts a FollowResponse, the dialog closes and hands that response to
 * mDefaultListener's positive-click callback.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.example.basebean.bean.FollowResponse
import com.example.basebean.bean.LiveModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R

import de.hdodenhof.circleimageview.CircleImageView

class FocusLiverTipDialog : BaseDialogFragment() {


    override fun init() {

        // Only newInstance sets these arguments. A dialog built any other way keeps liveModel
        // null, so the header stays empty and the follow button only dismisses.
        arguments?.run {
            liveModel = getParcelable<LiveModel>("liveModel")
        }

        liveModel?.run {

            // Placeholder and error share the default circle image, so a missing or failed avatar
            // still shows it.
            ImageLoader.with(context).load(host.avatar).placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small).into(requireView().findViewById<CircleImageView>(R.id.headImg))
            requireView().findViewById<TextView>(R.id.tvName).run {
                text = host.username
            }

        }
        requireView().findViewById<Button>(R.id.btFollow).setOnClickListener { onFollowClicked(it) }
    }

    private fun onFollowClicked(it: View?) {
        // With no model there is no host uid to follow, so the dialog closes instead of sending a
        // request.
        if (liveModel == null) {
            dismiss()
            return
        }
        // The check above ensures a value here. liveModel is a mutable property, so the compiler
        // will not smart-cast it.
        viewModel.followLiver(liveModel!!)
    }

    private lateinit var viewModel: FocusLiverTipViewModel

    companion object {
        fun newInstance(liveModel: LiveModel): FocusLiverTipDialog {
            val args = Bundle()
            val fragment = FocusLiverTipDialog()
            // The key must match the one init reads, or liveModel stays null.
            args.putParcelable("liveModel", liveModel)
            fragment.arguments = args
            return fragment
        }
    }

    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }

    private var liveModel: LiveModel? = null

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_foucus_tip
    }


    override fun createViewModelAndObserveLiveData() {
        viewModel = ViewModelProviders.of(this).get(FocusLiverTipViewModel::class.java)
        viewModel.followLiveData.observe(this, Observer {
            onFollowResponse(it)
        })
    }

    private fun onFollowResponse(it: FollowResponse?) {
        // A null response is ignored. A real one closes the dialog before the listener is
        // notified.
        it?.run {
            dismiss()
            mDefaultListener?.onDialogPositiveClick(this@FocusLiverTipDialog, it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
