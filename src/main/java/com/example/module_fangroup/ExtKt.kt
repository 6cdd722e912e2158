/*
 * Provides two extension helpers: one starts an activity whose class is the reified type argument,
 * and one fetches a repository by class from the ReposityManager singleton.
 */
package com.example.module_fangroup

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.meldenix.vm.BaseViewModel
import com.quararen.frame.mvvm.architecture.ReposityManager

/**
 * The Intent is built with the given context, but the receiver activity launches it.
 */
inline fun <reified T : AppCompatActivity> AppCompatActivity.startActivity(context: Context) {
    val intent = Intent(context, T::class.java)
    this.startActivity(intent)
}


fun <T> BaseViewModel.getRepository(clzss: Class<T>): T {
    return ReposityManager.getInstance().getReposity(clzss)
}
