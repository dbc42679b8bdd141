/*
 * Auth-service endpoints for registration, login, auth codes and mobile binding; ServiceLocator
 * builds them with createLogin, so the relative paths resolve against the auth base URL, not the
 * main API host.
 */
package com.syronix.india.net;

import com.syronix.india.authentication.contract.ThirdPartyLoginInfo;
import com.syronix.india.model.entity.LoginInfo;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.RegisterInfo;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi {
    @POST("v1/user/register") Observable<Messages.LOGIN_USER_OBJ> register(@Body RegisterInfo info);

    /**
     * check goes out as the query text true or false.
     */
    @GET("v1/basic/authcode") Observable<Messages.LOGIN_BOOL_OBJ> requestAuthCode(
            @Query("mobile") String mobile, @Query("check") boolean check);

    @POST("v1/user/login") Observable<Messages.LOGIN_USER_OBJ> login(@Body LoginInfo info);
    // v1/user/register/device
    @POST("v1/user/register/device") Observable<Messages.LOGIN_USER_OBJ> registerDevice();

    /**
     * Posts a ThirdPartyLoginInfo as the JSON body and gets the same user wrapper as login.
     */
    @POST("v1/user/partner/login") Observable<Messages.LOGIN_USER_OBJ> partnerLogin(
            @Body ThirdPartyLoginInfo info);

    @GET("v1/user/login/credential") Observable<Messages.LOGIN_BOOL_STR> fetchLoginCredential();

    /**
     * Reuses RegisterInfo as the body, like register and the mobile bind calls.
     */
    @POST("v1/auth/renew") Observable<Messages.LOGIN_USER_OBJ> renewAuth(@Body RegisterInfo info);

    @POST("v1/user/mobile/bind") Observable<Messages.LOGIN_USER_OBJ> bindMobile(@Body RegisterInfo info);

    /**
     * Asked after bindMobile answers code 10006 (the mobile already has an account).
     */
    @POST("v1/user/mobile/rebind") Observable<Messages.LOGIN_USER_OBJ> rebindMobile(@Body RegisterInfo info);
}
