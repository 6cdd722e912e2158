/*
 * Groups a LoginModel and a UserInfo in two public fields, both null until assigned.
 */
package com.example.basebean.bean;

public class User {

    public LoginModel loginModel;
    public UserInfo userInfo;
}
