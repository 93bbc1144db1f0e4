package com.dalvirel.api.accounts;

/**
 * An OAuth token set. Only a logged-in user's client holds a token; the client used while signed
 * out has none, so its requests go without Authorization.
 */
public class OAuthClient {

    private final Integer mExpiresTime;
    private final String mToken;
    private final String mRefreshToken;
    private final String mType;

    public OAuthClient(int expiresTime, String token, String refreshToken, String type) {
        mExpiresTime = expiresTime;
        mToken = token;
        mRefreshToken = refreshToken;
        mType = type;
    }

    public boolean isUser() {
        return mToken != null;
    }

    /** The Authorization header value, e.g. "Bearer abc"; stored on the User row as it is. */
    public String getToken() {
        return mToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public String getType() {
        return mType;
    }

    /** Seconds since the epoch. */
    public Integer getExpiresTime() {
        return mExpiresTime;
    }
}
