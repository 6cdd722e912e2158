package com.galmeto.base.widget

import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * 底部弹窗：拍照 / 从相册选择 / 取消
 */
class PickPhotoDialog : BaseDialogFragment() {
    private var listener: onItemCkickListener? = null

    interface onItemCkickListener {
        fun onTakePhoto()
        fun onPickPhoto()
    }

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    fun setonItemCkickListener(listener: onItemCkickListener) {
        this.listener = listener
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_pick_photo

    override fun init() {
        val root = mRootView ?: return
        root.findViewById<TextView>(R.id.tvTakePhoto).setOnClickListener { listener?.onTakePhoto() }
        root.findViewById<TextView>(R.id.tvPickPhoto).setOnClickListener { listener?.onPickPhoto() }
        root.findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }
}
