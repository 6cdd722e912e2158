package com.galmeto.base.widget;

/**
 * 列表空/错误状态视图，type 为空数据、网络错误、加载中等状态
 */
public interface IEmptyView {
    void setErrorType(int type);
}
