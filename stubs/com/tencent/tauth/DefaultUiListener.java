// Stand-in for the QQ open SDK (not served): base class of the app's QQ listeners.
package com.tencent.tauth;

public abstract class DefaultUiListener implements IUiListener {
}
