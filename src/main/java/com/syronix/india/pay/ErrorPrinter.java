/*
 * Holds one shared Action1 that prints the stack trace of each error passed to it; any argument
 * that is not a Throwable throws ClassCastException.
 */
package com.syronix.india.pay;

final class ErrorPrinter implements rx.functions.Action1 {
	private static final ErrorPrinter INSTANCE = new ErrorPrinter();

	private ErrorPrinter() {
	}

	public static rx.functions.Action1 getInstance() {
		return INSTANCE;
	}

	@Override
	public void call(Object error) {
		((Throwable) error).printStackTrace();
	}
}
