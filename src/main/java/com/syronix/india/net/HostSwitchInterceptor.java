package com.syronix.india.net;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every request is passed on. URLs containing domain/info go to the primary host; while another
 * host is selected, the other requests go there.
 */
public final class HostSwitchInterceptor implements Interceptor {

  // Candidate API hosts, selected by index
  public static String[][] hosts = {
      { "main.service.example" },
      { "backup.service.example" },
      { "10.10.42.31" },
      { "10.201.0.20" }
  };

  private int subIndex = 0;

  private int hostIndex = 0;

  public HostSwitchInterceptor(int hostIndex) {
    this.hostIndex = hostIndex;
  }

  /**
   * There is no bounds check. An index outside 0 to 3 makes getHost throw
   * ArrayIndexOutOfBoundsException.
   */
  public void setHostIndex(int hostIndex) {
    this.hostIndex = hostIndex;
  }

  /**
   * subIndex is never changed here, so this always returns the first entry of the selected row.
   */
  public String getHost() {
    return hosts[hostIndex][subIndex];
  }

  @Override public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    String host = request.url().host();
    String url = request.url().url().toString();
    // Domain info requests always go to the primary host
    if (url.contains("domain/info")) {
      // Only the host is replaced; scheme, port, path and query are kept.
      if (!host.equals(hosts[0][0])) {
        Request newRequest = request.newBuilder()
            .url(request.url()
                .newBuilder()
                .host(hosts[0][0])
                .build())
            .build();
        return chain.proceed(newRequest);
      } else {
        return chain.proceed(request);
      }
    }

    // These hosts and the auth host pass through unchanged, as does every request that reaches the
    // final return.
    if ("api.weibo.com".equals(host) || "api.weixin.qq.com".equals(host)) {
      return chain.proceed(request);
    }

    // A host other than the default (a test server, or the custom host in row 3) takes the main
    // and the auth requests alike; it may carry a port and serves plain http.
    HttpUrl target = hostIndex == 0 ? null : HttpUrl.parse("http://" + getHost() + "/");
    if (target != null) {
      return chain.proceed(request.newBuilder()
          .url(request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build())
          .build());
    }

    if (TextUtils.equals("auth.service.example", host)) {
      return chain.proceed(request);
    }

    return chain.proceed(request);
  }

  public int getHostIndex() {
    return hostIndex;
  }
}
