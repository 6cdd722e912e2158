package com.fenrinor.addiction;

/**
 * 接口返回的外层结构：code 为 200 时成功，data 为业务数据
 */
public class Model<T> {
    public int code;
    public String message;
    public T data;
}
