/*
 * Holds an error code, error text and a payload of caller-chosen type T in public fields.
 */
package com.example.basebean.bean.common;

/**
 * 针对 返回参数固定格式
 */
public class CommonErrorInfo<T>
{
    public String  errorCode;
    public String  errorInfo;
    public T data;
}
