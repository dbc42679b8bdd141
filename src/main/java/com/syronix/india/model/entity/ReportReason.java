/*
 * A report cause from the server; checked keys fill ReportInfo.cause.
 */
package com.syronix.india.model.entity;

public class ReportReason {
    public String label;
    public String key;
    public boolean isChecked;
}
