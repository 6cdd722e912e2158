package com.quararen.frame.mvvm;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 从界面类的泛型父类中找出ViewModel类型
 */
final class ViewModelTypes {
    private ViewModelTypes() {
    }

    /**
     * 自子类向上查找第一个是 BaseViewModel 子类的泛型实参,找不到返回null
     */
    @SuppressWarnings("unchecked")
    static <M extends BaseViewModel> Class<M> find(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<M>) arg;
                    }
                }
            }
        }
        return null;
    }
}
