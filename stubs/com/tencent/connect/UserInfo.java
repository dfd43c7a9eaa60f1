// Stand-in for the QQ SDK, a sign-in service that is not rebuilt here: the signed-in account's
// nickname and picture (system properties qq.nickname and qq.figureurl), or an error without a session.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    private final Context context;
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.context = context;
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError(100030, "not logged in", "call login first"));
            return;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("ret", 0);
        info.put("nickname", System.getProperty("qq.nickname", "QQ用户"));
        info.put("figureurl_qq_2", System.getProperty("qq.figureurl",
                "android.resource://" + context.getPackageName() + "/mipmap/ic_launcher"));
        listener.onComplete(new JSONObject(info));
    }
}
