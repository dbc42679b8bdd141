/*
 * Defines the mobile-binding screen and its presenter. The view receives the presenter through its
 * result callback, shows loading and toasts, and is told when a code was sent or binding
 * succeeded. The presenter requests a code for a number and verifies the entered code.
 */
package com.syronix.india.ui.usercenter.contract;

import com.syronix.india.ui.base.Detachable;
import com.syronix.india.ui.base.ResultCallback;

public interface BindMobileContract {

    interface BindMobileView extends ResultCallback<BindMobilePresenter> {

        /**
         * 设置加载状态
         *
         * @param loading 是否显示等待框
         */
        void setLoading(boolean loading);

        /**
         * 显示信息
         *
         * @param message TOAST 消息
         */
        void showToastWithDuration(String message, int duration);

        /**
         * 验证码发送成功回调
         */
        void onCodeSent();

        /**
         * 绑定成功回调
         */
        void onBindSuccess();
    }

    interface BindMobilePresenter extends Detachable {

        /**
         * 对输入的验证码向服务器端进行验证
         */
        void verifyCode(String code);

        void sendCode(String mobile);

    }

}
