package com.syronix.india.model.entity;

/**
 * Temporary object-storage credentials (STS); expire_time is in milliseconds.
 */
public class AliStsToken {
    public String access_key_id;
    public String access_key_secret;
    public String security_token;
    public long expire_time;
    /** Object-store address and bucket the credentials are for (util/OssUploader). */
    public String endpoint;
    public String bucket;
}
