/*
 * Base callback for a request's result: subclasses implement onSuccess, may override onStart and
 * onError, and may hold a LifecycleOwner only weakly.
 */
package com.quararen.renovace2;

import androidx.lifecycle.LifecycleOwner;

import com.quararen.renovace2.Util.Utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public abstract class ResultCallback<T> {

  private WeakReference<LifecycleOwner> lifecycleOwner;

  public ResultCallback() {
  }

  public ResultCallback(LifecycleOwner lifecycleOwner) {
    this.lifecycleOwner = new WeakReference<>(lifecycleOwner);
  }

  public void onStart() {

  }

  public Type getType(StructType structType) {
    // 解析泛型，解析不到时使用ResponseBody
    Type type = Utils.getGenericType(getClass());
    // With no generic argument readable from the subclass, this falls back to ResponseBody;
    // structType is unused.
    return type == null ? ResponseBody.class : type;
  }

  public LifecycleOwner getLifecycleOwner() {
    // Null when built without an owner, or once the owner has been collected.
    return lifecycleOwner != null ? lifecycleOwner.get() : null;
  }

  public abstract void onSuccess(T t);

  public void onError(int code, Throwable throwable) {
  }
}
