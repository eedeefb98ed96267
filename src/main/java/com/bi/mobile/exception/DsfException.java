/*
 * Runtime exception that carries a Result built in error state; the setters edit that Result and
 * return the exception for chaining, as create(state, message) does.
 */
package com.bi.mobile.exception;

import com.bi.mobile.plugins.Result;

public class DsfException extends RuntimeException {

	private Result result = Result.me().error();

	public static DsfException create() {
		return new DsfException();
	}

	public static DsfException create(final int state, final String message) {
		return new DsfException(message).setState(state);
	}

	public Result error() {
		return result;
	}

	public DsfException setData(final Object data) {
		error().setData(data);
		return this;
	}

	/**
	 * This changes only the Result's message; the Throwable message fixed at construction stays as
	 * it was.
	 */
	public DsfException setMessage(final String message) {
		error().setMessage(message);
		return this;
	}

	public DsfException setState(final int state) {
		error().setState(state);
		return this;
	}

	public DsfException() {
		super();
	}

	public DsfException(final String message) {
		super(message);
		setMessage(message);
	}

}
