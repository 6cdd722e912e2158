// Stand-in for the QQ open SDK (not served): fetches the QQ profile of a session. QQ's servers are not
// reachable here, so the request reports an error.
package com.tencent.connect;

import android.content.Context;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token == null || !token.isSessionValid()) {
            listener.onError(new UiError(-7, "session invalid", null));
        } else {
            listener.onError(new UiError(-2, "network error: QQ open platform not reachable", null));
        }
    }
}
