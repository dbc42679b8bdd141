package com.syronix.india.model.event;

/**
 * Posted when billing of a call starts: both balances and the fee per charge period.
 */
public class CallStatusInfo {
    public final long callerBalance;

    public final long calleeBalance;

    public final long callFee;

    public CallStatusInfo(long callerBalance, long calleeBalance, long callFee) {
        this.callerBalance = callerBalance;
        this.calleeBalance = calleeBalance;
        this.callFee = callFee;
    }
}
