/*
 * Reports whether adding a friend succeeded, or failed with a code and description.
 */
package com.example.basebean.msg;

public interface AddFriendListener {
    void onAddSuccess();

    void onAddFailure(int errorCode, String desc);
}
