package com.syronix.india.social.bean;

/**
 * Http请求异常类型
 */
public enum HttpError {
    /**
     * SUCCESS is part of this enum, so a single value reports both success and each failure kind.
     */
    SUCCESS,

    /* 连接超时 */
    TIMEOUT,

    /* 网络不可用 */
    NETWORK,

    /* 服务器异常 */
    SERVICE,

    CONNECT,

    /* 解析异常 */
    PARSING,

    /* 未知异常 */
    UNKNOWN,

    FAILURE,

    ABORTED,
}
