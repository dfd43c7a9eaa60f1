// Stand-in for the QQ SDK, a sign-in service that is not rebuilt here: the session of one app id.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return openId != null;
    }
}
