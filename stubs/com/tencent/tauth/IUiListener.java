// Stand-in for the QQ SDK, a sign-in service that is not rebuilt here: the listener its calls answer.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
