package com.syronix.india.model.entity;

import java.util.List;

/**
 * Body of a report on a user: the keys of the chosen reasons, a remark and uploaded images.
 */
public class ReportInfo {
    public String user_id;
    public String cause_user_id;
    /**
     * Name of a Source: the screen the report was made from.
     */
    public String source;
    public List<String> cause;
    public String remark;
    public List<ImageInfo> images;

    public enum Source {
        MOMENTHOME, PERSONHOME, IMHOME
    }
}
