package com.dalvirel.api.response;

import java.util.HashMap;
import java.util.Locale;

/**
 * Status, headers and body of one reply. Header names are looked up ignoring case, so "ETag" and
 * "ETAG" find the same value.
 */
public abstract class BaseWebResponse {

    private Integer mStatus = 0;
    private Object mBody;
    private final HashMap<String, String> mHeaders = new HashMap<String, String>() {
        @Override
        public String get(Object key) {
            return super.get(key == null ? null : key.toString().toLowerCase(Locale.US));
        }
    };

    public Integer getStatus() {
        return mStatus;
    }

    public void setStatus(Integer status) {
        mStatus = status;
    }

    public Object getBody() {
        return mBody;
    }

    public void setBody(Object body) {
        mBody = body;
    }

    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name.toLowerCase(Locale.US), value);
    }
}
