/*
 * Wraps Retrofit's RxJava2 call adapters so that Observable-returning service methods get
 * schedulers from a RenovaceThread annotation. The factory asks the RxJava2 factory for an adapter
 * and wraps any it gets back. The wrapper reads the annotation once, when it is built, and applies
 * subscribeOn and observeOn each time a Call is adapted.
 */
package com.quararen.renovace2.config;

import com.quararen.renovace2.thread.RenovaceThread;
import com.quararen.renovace2.thread.ThreadStrategy;

import io.reactivex.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

class ThreadCallAdapterFactory extends CallAdapter.Factory {

  private RxJava2CallAdapterFactory rxJavaFactory;

  public ThreadCallAdapterFactory() {
    rxJavaFactory = RxJava2CallAdapterFactory.create();
  }

  @Override
  public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
    CallAdapter callAdapter = rxJavaFactory.get(returnType, annotations, retrofit);
    // Null tells Retrofit to try the next registered factory.
    return callAdapter != null ? new ThreadCallAdapter<>(callAdapter, annotations) : null;
  }

  /**
   * 返回Observable类型
   */
  final class ThreadCallAdapter<R> implements CallAdapter {
    CallAdapter<R, Observable<?>> adapter;


    /**
     * 观察所在线程
     */
    private ThreadStrategy observeStrategy = null;
    /**
     * 订阅所在线程
     */
    private ThreadStrategy subscribeStrategy = ThreadStrategy.IO;

    ThreadCallAdapter(CallAdapter<R, Observable<?>> adapter, Annotation[] annotations) {
      this.adapter = adapter;
      for (Annotation annotation : annotations) {
        if (annotation instanceof RenovaceThread) {
          // 解析线程
          RenovaceThread SchedulerAnnotation = (RenovaceThread) annotation;
          subscribeStrategy = SchedulerAnnotation.subscribeThread();
          observeStrategy = SchedulerAnnotation.observeThread();
          // Only the first RenovaceThread annotation is read; without one, subscription stays on
          // IO and no observeOn is applied.
          return;
        }
      }
    }

    @Override
    public Type responseType() {
      // Retrofit uses this type to pick the converter for the body.
      return adapter.responseType();
    }

    public Object adaptCall(Call<R> call) {
      Object adapted = adapter.adapt(call);
      // Single, Maybe, Flowable and Completable are handed back unchanged, without the thread
      // strategy, which only an Observable takes here.
      if (!(adapted instanceof Observable)) {
        return adapted;
      }
      Observable<?> observable = (Observable<?>) adapted;
      if (subscribeStrategy != null) {
        observable = observable.subscribeOn(subscribeStrategy.cheduler());
      }
      // No observeOn is added when both strategies are equal, e.g. IO and IO, since the work
      // already runs on that strategy's scheduler.
      if (observeStrategy != null && observeStrategy != subscribeStrategy) {
        observable = observable.observeOn(observeStrategy.cheduler());
      }
      return observable;
    }

    @Override
    public Object adapt(Call call) {
      return adaptCall(call);
    }
  }

}
