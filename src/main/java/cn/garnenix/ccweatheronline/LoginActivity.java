/*
 * Runs a QQ sign-in from one button and returns the signed-in profile to whoever started this
 * screen. A click calls login with the shared listener. That listener's onComplete then requests
 * the user info through a second listener, which copies two fields into an Intent, sets RESULT_OK
 * and finishes. Errors from either call show a toast through the shared base class, and a cancel
 * does nothing.
 */
package cn.garnenix.ccweatheronline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录：成功后把昵称和头像地址作为 "nickname"、"headpic" 交回 MainActivity。
 */
public class LoginActivity extends AppCompatActivity {

    private Tencent mTencent;
    private BaseUiListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The same instance's token is read later by the user-info request, so it must not be
        // replaced between login and that call.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        listener = new BaseUiListener() {
            @Override
            public void onComplete(Object o) {
                //登录成功后获取用户信息
                new UserInfo(LoginActivity.this, mTencent.getQQToken()).getUserInfo(new BaseUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        // optString returns an empty string for a missing key, so the caller gets
                        // empty extras rather than null.
                        JSONObject info = (JSONObject) o;
                        Intent data = new Intent();
                        data.putExtra("nickname", info.optString("nickname"));
                        data.putExtra("headpic", info.optString("figureurl_qq_2"));
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }
        };
        findViewById(R.id.btn_qqlogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTencent.login(LoginActivity.this, "all", listener);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes SDK results that come back as activity results to the login listener, so that
        // route still reaches onComplete.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    /**
     * Base listener with a no-op completion and cancel, and errors shown as a short toast with
     * code, message and detail; the two anonymous subclasses override only onComplete.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(getApplicationContext(), "code:" + e.errorCode + ", msg:"
                    + e.errorMessage + ", detail:" + e.errorDetail, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {

        }
    }
}
