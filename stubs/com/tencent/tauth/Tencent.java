// Stand-in for the QQ SDK, a sign-in service that is not rebuilt here: login signs one local account
// in at once, logout ends its session, shareToQQ logs what it would share. No QQ screen is opened.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.Collections;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        token.setOpenId("local-" + token.getAppId());
        listener.onComplete(new JSONObject(Collections.singletonMap("openid", token.getOpenId())));
        return 0;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void logout(Context context) {
        token.setOpenId(null);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Log.i("QQ", "shareToQQ: " + params);
        listener.onComplete(new JSONObject());
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
