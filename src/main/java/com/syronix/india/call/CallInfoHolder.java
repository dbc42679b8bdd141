/*
 * Holds a mode, text and code; reset clears only the text.
 */
package com.syronix.india.call;

public class CallInfoHolder {

    public int mode;
    public String text;
    public int code;

    public void reset() {
        text = null;
    }

    CallInfoHolder() {
    }
}
