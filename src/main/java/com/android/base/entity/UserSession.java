package com.android.base.entity;

// The app's one session: the signed-in user's token, null before sign-in.
public class UserSession {
    private static final UserSession instance = new UserSession();

    private String token;

    public static UserSession getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(final String token) {
        this.token = token;
    }
}
