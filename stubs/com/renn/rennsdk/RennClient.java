package com.renn.rennsdk;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the sign-in SDK's client: login always succeeds at once (onLoginSuccess) for the
 * one user of this stand-in, whose friends RennService reads from the app's files dir. The login
 * lasts until logout or the end of the process.
 */
public class RennClient {
    public interface LoginListener {
        void onLoginSuccess();

        void onLoginCanceled();
    }

    private static final Long USER_ID = 1L;
    private static RennClient instance;

    private final RennService service;
    private LoginListener loginListener;
    private boolean login;

    private RennClient(Context context) {
        service = new RennService(context);
    }

    public static synchronized RennClient getInstance(Context context) {
        if (instance == null) {
            instance = new RennClient(context.getApplicationContext());
        }
        return instance;
    }

    public void init(String appId, String apiKey, String secretKey) {
    }

    public void setScope(String scope) {
    }

    public void setTokenType(String tokenType) {
    }

    public void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    public void login(Activity activity) {
        login = true;
        if (loginListener != null) {
            loginListener.onLoginSuccess();
        }
    }

    public void logout() {
        login = false;
    }

    public boolean isLogin() {
        return login;
    }

    public Long getUid() {
        return USER_ID;
    }

    public RennService getRennService() {
        return service;
    }
}
