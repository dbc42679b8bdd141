package com.syronix.india.pay;

final class ErrorPrinter implements e.c.b_2 {
	/**
	 * Holds no state, so one shared instance serves every caller.
	 */
	private static final ErrorPrinter INSTANCE = new ErrorPrinter();

	private ErrorPrinter() {
	}

	public static e.c.b_2 getInstance() {
		return INSTANCE;
	}

	@Override
	public void call(Object error) {
		((Throwable) error).printStackTrace();
	}
}
