package com.am.ammob.helper;

import android.content.Context;

import com.am.ammobsdk.AMLogging;
import com.am.analytics.helper.AMHttpRequest;

/**
 * A GET request of the ad code: a failure is retried by AMHttpRequest's rules. Subclasses take the
 * answer in onSuccess.
 */
public class AMGetRequest extends AMHttpRequest {

    public AMGetRequest(Context context, String url) {
        super(context, url);
    }

    @Override
    public void request() {
        sendGet();
    }

    @Override
    protected void onSuccess(String result) {
        AMLogging.debug("GET done: " + url);
    }

    @Override
    protected void onError(Error error, Exception e) {
        AMLogging.err("GET failed: " + url, e);
        retry();
    }

    @Override
    protected void onRetryAttemptsFinished() {
        AMLogging.warn("GET given up: " + url);
    }
}
