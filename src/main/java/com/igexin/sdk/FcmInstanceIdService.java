/*
 * Firebase instance-ID service that, on token refresh, queues the Firebase push token for the
 * assist message layer. It skips this when another assist push SDK reports support for the device.
 * Support is probed by reflection through three manager classes, and a missing class or failing
 * call counts as unsupported. onTokenRefresh checks the instance ID, resolves the
 * gcm_defaultSenderId string resource and fetches a token for that sender with scope FCM. It then
 * adds a token MessageBean to MessageManger. Any throwable is logged and swallowed.
 */
package com.igexin.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.igexin.assist.MessageBean;
import com.igexin.assist.action.MessageManger;

public class FcmInstanceIdService extends FirebaseInstanceIdService
{
    public static final String TAG = "Assist_FCM";
    public static final String GCM_DEFAULT_SENDER_ID = "gcm_defaultSenderId";

    public static boolean checkSupportDevice(Context context)
    {
        // Short-circuits in this order, so a later probe runs only when the earlier ones return
        // false.
        if (checkMZDevice(context) || checkXMDevice(context) || checkHWDevice(context))
        {
            return true;
        }

        return false;
    }

    public static boolean checkXMDevice(Context context)
    {
        boolean isSupportXM = false;
        try
        {
            // Loading by name keeps this class usable when the module is absent. A missing class
            // or method, or a null result failing to unbox, lands in the catch and leaves false.
            Class<?> xmManager = Class.forName("com.igexin.assist.control.xiaomi.MiuiPushManager");
            isSupportXM = (Boolean) xmManager.getMethod("checkXMDevice",Context.class).invoke(null,context);
        }
        catch (Throwable throwable)
        {
        }

        return isSupportXM;
    }

    public static boolean checkHWDevice(Context context)
    {
        boolean isSupportHW = false;
        try
        {
            Class<?> hwManager = Class.forName("com.igexin.assist.control.huawei.HmsPushManager");
            isSupportHW = (Boolean) hwManager.getMethod("checkHWDevice",Context.class).invoke(null,context);
        }
        catch (Throwable e)
        {

        }

        return isSupportHW;
    }

    public static boolean checkMZDevice(Context context)
    {
        boolean isSupportMZ = false;
        try
        {
            Class<?> mzManager = Class.forName("com.igexin.assist.control.meizu.FlymePushManager");
            isSupportMZ = (Boolean) mzManager.getMethod("checkMZDevice",Context.class).invoke(null,context);
        }
        catch (Throwable e)
        {

        }

        return isSupportMZ;
    }

    @Override
    public void onTokenRefresh()
    {
        try
        {
            if (checkSupportDevice(getApplicationContext()))
            {
                Log.e(TAG,"already support other assist sdk!");
                return;
            }

            // The instance ID serves only as a readiness check; the token itself comes from
            // getToken below.
            String firebaseToken = FirebaseInstanceId.getInstance().getId();
            if (TextUtils.isEmpty(firebaseToken))
            {
                Log.e(TAG,"firebase instance id is null!");
                return;
            }

            // getIdentifier returns 0 when the app defines no such string, which ends the refresh
            // without a token.
            int fcmDefaultSenderIdId = getResources().getIdentifier(GCM_DEFAULT_SENDER_ID,"string",getPackageName());
            if (fcmDefaultSenderIdId == 0)
            {
                Log.e(TAG,"not found fcm defaultSenderId!");
                return;
            }

            String pushToken = FirebaseInstanceId.getInstance().getToken(getResources().getString(fcmDefaultSenderIdId), "FCM");

            // Logs only "empty" or a mask, so the token value itself is not written to the log.
            Log.e(TAG,"onTokenRefresh token = " + (TextUtils.isEmpty(pushToken) ? "empty" : "***"));
            if (!TextUtils.isEmpty(pushToken))
            {
                // The token is stored with a prefix, for example abc becomes FCM_abc.
                MessageBean messageBean = new MessageBean(getApplicationContext(),"token","FCM_" + pushToken);
                MessageManger.getInstance().addMessage(messageBean);
            }
        }
        catch (Throwable throwable)
        {
            Log.e(TAG,"onTokenRefresh failed",throwable);
        }
    }
}
