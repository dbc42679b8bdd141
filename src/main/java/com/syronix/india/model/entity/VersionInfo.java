package com.syronix.india.model.entity;

/**
 * The latest app version; force means the update cannot be skipped.
 */
public class VersionInfo {
    public boolean force;
    public String version;
    public String desc;
    public String url;
}
