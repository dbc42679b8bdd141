/*
 * Builds the app's HTTP layer once. A singleton holds two Retrofit instances, one for the main API
 * and one for the auth service, both on a single OkHttpClient that switches hosts, adds headers
 * and logs at basic level. The stored host index picks the target, and a stored custom host
 * replaces the row-3 entry before anything reads it. The static getters and setters reach through
 * the singleton's interceptors, so init or getInstance must run first, or they throw
 * NullPointerException.
 */
package com.syronix.india.net;

import android.content.Context;
import android.text.TextUtils;

import com.syronix.india.app.SyronixApplication;
import com.caishi.astraealib.util.AppPrefs;
import com.caishi.astraealib.util.ImageLoader;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public class ApiClient {
  private static volatile ApiClient instance;

  private final Retrofit apiRetrofit;

  private final Retrofit loginRetrofit;

  private final HostSwitchInterceptor hostSwitchInterceptor;

  private final UserAgentInterceptor userAgentInterceptor;

  private ApiClient(Context context) {
    hostSwitchInterceptor = new HostSwitchInterceptor(AppPrefs.getHostIndex(context));
    userAgentInterceptor = new UserAgentInterceptor();
    String mip = AppPrefs.getCustomHost(context);
    if (!TextUtils.isEmpty(mip)) {
      // Writes into the static host table shared by every interceptor, so the custom host applies
      // to all later requests that select row 3.
      HostSwitchInterceptor.hosts[3][0] = mip;
    }
    // Runs after the row-3 overwrite, so the image base URL is built from the custom host.
    chooseFileHost(AppPrefs.getHostIndex(context));
    // The base URL is fixed to hosts[0][0] here; HostSwitchInterceptor sends the requests to the
    // selected host.
    String baseUrl = "https://" + HostSwitchInterceptor.hosts[0][0]  + "/";
    apiRetrofit = new Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .client(buildClient())
        .build();

    loginRetrofit = new Retrofit.Builder().baseUrl("https://auth.service.example/")
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .client(buildClient())
        .build();
  }

  public static void init(Context context) {
    if (instance == null) {
      synchronized (ApiClient.class) {
        if (instance == null) {
          instance = new ApiClient(context);
        }
      }
    }
  }

  /**
   * Creates the client from the application context when init has not run yet.
   */
  public static ApiClient getInstance() {
    if (instance == null) {
      instance = new ApiClient(SyronixApplication.getContext());
    }
    return instance;
  }

  public <T> T create(Class<T> service) {
    return apiRetrofit.create(service);
  }

  public <T> T createLogin(Class<T> service) {
    return loginRetrofit.create(service);
  }

  public static void setHostIndexValue(int hostIndex) {
    // Changes the target for every later request on both Retrofit instances, since they share this
    // interceptor, and points image loading at the matching file host.
    instance.hostSwitchInterceptor.setHostIndex(hostIndex);
    chooseFileHost(hostIndex);
  }

  /** The custom host (row 3), the local server, serves the uploads too, at /oss/; other rows use the file host. */
  private static void chooseFileHost(int hostIndex) {
    ImageLoader.setBaseUrl(hostIndex == 3 ? "http://" + HostSwitchInterceptor.hosts[3][0] + "/oss/" : null);
  }

  public static int getHostIndexValue() {
    return instance.hostSwitchInterceptor.getHostIndex();
  }

  public static String getHostName() {
    return instance.hostSwitchInterceptor.getHost();
  }

  private OkHttpClient okHttpClient;

  public static void setServerTimeOffset(long serverTime) {
    // Stores server time minus local time; e.g. serverTime 1,000,500 with a local clock reading
    // 1,000,000 gives an offset of 500 ms.
    instance.userAgentInterceptor.serverTimeOffset = serverTime - System.currentTimeMillis();
  }

  public static long getServerTimeOffset() {
    return instance.userAgentInterceptor.serverTimeOffset;
  }

  private OkHttpClient buildClient() {
    // The constructor's second call gets this same client back, so both Retrofit instances share
    // one interceptor chain and connection pool.
    if (okHttpClient == null) {
      okHttpClient = new OkHttpClient.Builder().addInterceptor(hostSwitchInterceptor)
          .addInterceptor(userAgentInterceptor)
          .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
          .connectTimeout(15, TimeUnit.SECONDS)
          .readTimeout(20, TimeUnit.SECONDS)
          .build();
    }
    return okHttpClient;
  }
}
