/*
 * Hands out one cached Retrofit proxy per API, created on its first request: the content and user
 * APIs on the main client, the login API on the auth client.
 */
package com.syronix.india.net;

public class ServiceLocator {
  private static UserApi userApi;

  private static ContentApi contentApi;

  private static LoginApi loginApi;


  public static ContentApi getContentApi() {
    if (contentApi == null) {
      contentApi = ApiClient.getInstance().create(ContentApi.class);
    }
    return contentApi;
  }

  public static LoginApi getLoginApi() {
    if (loginApi == null) {
      loginApi = ApiClient.getInstance().createLogin(LoginApi.class);
    }
    return loginApi;
  }

  public static UserApi getUserApi() {
    if (userApi == null) {
      userApi = ApiClient.getInstance().create(UserApi.class);
    }
    return userApi;
  }
}
