/*
 * Shows a more-actions dialog for one moment, built by newInstance from a parcelled MomentModel.
 * init reads that model back and picks which rows are visible. The rows are delete, plus pin or
 * unpin for an official user, when the moment's uid equals the current user id; otherwise only
 * report. Clicks either report back to the host through deleteCallback or actionCallback and then
 * dismiss, or open a child dialog. The host must assign the callbacks before a click, or the click
 * is silently dropped.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.example.basebean.bean.MomentModel
import com.quararen.moment.R
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import kotlinx.android.synthetic.main.dialog_dynamic_more.*

/**
 * 动态的更多操作弹窗
 * 自己的动态可删除（官方账号还可置顶或取消置顶），他人的动态可举报
 */
class MyDynamicMoreDialog : BaseDialogFragment() {

	private lateinit var momentModel: MomentModel
	var actionCallback: ((type: String) -> Unit)? = null // 1 置顶  2 取消置顶
	var deleteCallback: (() -> Unit)? = null

	companion object {
		/**
		 * The only path that fills arguments. Creating the fragment any other way leaves
		 * momentModel uninitialized, and init then throws.
		 */
		fun newInstance(momentModel: MomentModel): MyDynamicMoreDialog {
			val args = Bundle()
			args.putParcelable("momentModel", momentModel)
			val fragment = MyDynamicMoreDialog()
			fragment.arguments = args
			return fragment
		}
	}

	override fun getViewLayoutId(): Int = R.layout.dialog_dynamic_more

	override fun init() {
		arguments?.let {
			// The !! throws if the bundle lacks "momentModel". If arguments is null, nothing is
			// assigned, and the check below throws UninitializedPropertyAccessException.
			momentModel = it.getParcelable("momentModel")!!
		}
		// Ownership is a string comparison, so the user id is converted with toString to match
		// uid.
		if (momentModel.uid == UserInfoManager.getUserId().toString()) {
			tvDelete.visibility = View.VISIBLE
			tvReport.visibility = View.GONE
			// The !! throws when no user info is loaded. The official flag is compared as the
			// string "1", not a number.
			if (UserInfoManager.getUserInfo()!!.isOfficial == "1") {
				tvCancelTop.visibility = View.VISIBLE
				viewNoEffect.visibility = View.VISIBLE
				// Both rows are stacked here, so delete and pin get a paired set of backgrounds.
				// Single-row cases use shape_12_white instead.
				tvDelete.setBackgroundResource(R.drawable.shape_tb12_white)
				tvCancelTop.setBackgroundResource(R.drawable.shape_bb12_white)
				if (momentModel.isTop()) {
					tvCancelTop.text = "取消置顶"
				} else {
					tvCancelTop.text = "置顶"
				}
			} else {
				tvDelete.setBackgroundResource(R.drawable.shape_12_white)
				tvCancelTop.visibility = View.GONE
				viewNoEffect.visibility = View.GONE
			}
		} else {
			tvCancelTop.visibility = View.GONE
			tvDelete.visibility = View.GONE
			viewNoEffect.visibility = View.GONE
			tvReport.visibility = View.VISIBLE
			tvReport.setBackgroundResource(R.drawable.shape_12_white)
		}

		tvDelete.setOnClickListener {
			showDeleteConfirm(it)
		}

		tvCancelTop.setOnClickListener {
			onTopClick(it)
		}

		tvReport.setOnClickListener {
			showReport(it)
		}

		tvCancel.setOnClickListener {
			dismissDialog(it)
		}

	}

	private fun showDeleteConfirm(view: View) {
		CommonTipDialog.TipBuild()
			.isNeedCancelBtn(true)
			.setContent("是否删除这条动态")
			.setPositiveText("删除")
			.setTittle("")
			.setListener(object : BaseDialogFragment.BaseDialogListener {
				override fun onDialogPositiveClick(
					dialog: DialogFragment,
					any: Any
				) {
					super.onDialogPositiveClick(dialog, any)
					// The host is notified before this dialog is dismissed. With no deleteCallback
					// set, the confirm only closes.
					deleteCallback?.invoke()
					dismiss()
				}
			})
			.build()
			.applyCancelable(true)
			.show(childFragmentManager)
	}

	private fun onTopClick(view: View) {
		if (momentModel.isTop()) {
			// An already pinned moment sends "2", and any other moment sends "1".
			actionCallback?.invoke("2")
		} else {
			actionCallback?.invoke("1")
		}
		dismiss()
	}

	private fun showReport(view: View) {
		// The report dialog is shown through childFragmentManager and this dialog stays open.
		DialogDynamicReport.newInstance(momentModel).show(childFragmentManager)
	}

	private fun dismissDialog(view: View) {
		dismiss()
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
