package com.syronix.india.net;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the User-Agent, userId and Source headers to every request.
 */
public class UserAgentInterceptor implements Interceptor {

  // Difference between server time and local time, in milliseconds
  public long serverTimeOffset = 0;

  @Override public Response intercept(Chain chain) throws IOException {
    String params = null;
    // Only requests to the auth host pass their URL path to the User-Agent builder; every other
    // request passes null.
    if (TextUtils.equals("auth.service.example", chain.request().url().host())) {
      params = chain.request().url().uri().getPath();
    }
    // addHeader appends rather than replaces, so a header of the same name already on the request
    // stays alongside these.
    Response response =
        chain.proceed(chain.request()
            .newBuilder()
            .addHeader("User-Agent", UserAgentUtil.getUserAgent(params))
            .addHeader("userId", com.caishi.astraealib.AuthState.userId)
            .addHeader("Source", "Kankan")
            .build());

    return response;
  }
}
