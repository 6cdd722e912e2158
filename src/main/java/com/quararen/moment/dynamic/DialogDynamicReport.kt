/*
 * Shows a report dialog for one moment: `newInstance` stores the `MomentModel` in the arguments,
 * and `init` reads it back and wires a cancel button and four report options. Tapping any option
 * sends that option's visible text as the reason to `DynamicVm.reportMoment`, then closes the
 * dialog. The view model comes from `createViewModelAndObserveLiveData`, so the click handlers
 * depend on `dynamicVm` having been set there.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.example.basebean.bean.MomentModel
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.moment.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/**
 * 举报
 * */
class DialogDynamicReport : BaseDialogFragment() {

    companion object {

        /**
         * The key "momentModel" must match the key `init` reads, or `init` fails on the `!!`.
         */
        fun newInstance(momentModel: MomentModel): DialogDynamicReport {
            return DialogDynamicReport().apply {
                arguments = Bundle().apply {
                    putParcelable("momentModel", momentModel)
                }
            }
        }
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // The factory receives the application and this dialog's arguments; `activity!!` throws if
        // the dialog is not attached.
        dynamicVm = ViewModelProviders.of(this, ViewModelFactory(activity!!.application, arguments)).get(DynamicVm::class.java)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_dynamic_report
    }

    private lateinit var momentModel: MomentModel

    private lateinit var dynamicVm: DynamicVm

    override fun init() {
        arguments?.let {
            // If the arguments are null, `momentModel` stays uninitialized and a later option tap
            // throws `UninitializedPropertyAccessException`.
            momentModel = it.getParcelable<MomentModel>("momentModel")!!
        }
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }


        // Shared by all four options: the reason sent is the label text itself, so changing a
        // label in the layout changes the reported value.
        val click:(TextView) ->Unit = {
            val reportStr = it.text.toString()
            dynamicVm.reportMoment(momentModel, reportStr)
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvReport1).apply {
            setOnClickListener {
                click.invoke(this)
            }
        }

        requireView().findViewById<TextView>(R.id.tvReport2).apply {
            setOnClickListener {
                click.invoke(this)
            }
        }

        requireView().findViewById<TextView>(R.id.tvReport3).apply {
            setOnClickListener {
                click.invoke(this)
            }
        }

        requireView().findViewById<TextView>(R.id.tvReport4).apply {
            setOnClickListener {
                click.invoke(this)
            }
        }
    }
}
