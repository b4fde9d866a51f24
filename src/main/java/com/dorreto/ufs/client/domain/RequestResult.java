/*
 * Carries one reply: the HTTP status, a result code, a payload and a message. Code 0 means
 * success, and the code starts at -1, so a result counts as failed until a parser sets the code or
 * asSuccess is called.
 */
package com.dorreto.ufs.client.domain;

public class RequestResult<TData> {

	/** HTTP状态码 */
	private int httpResult;
	/** 结果代码 */
	private int code = -1;
	/** 执行结果 */
	private TData result;
	/** 结果消息 */
	private String message;

	/** 请求成功 */
	private static final     int     RESULT_SUCCESS  = 0;

    public final int getHttpResult() {
        return httpResult;
    }

    public final void setHttpResult(int httpResult) {
        this.httpResult = httpResult;
    }

    public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public TData getResult() {
		return result;
	}

	public void setResult(TData result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isSuccess(){
		return code == RESULT_SUCCESS;
	}

	/**
	 * Sets the code to 0 and returns this, so the call can be chained.
	 */
	public RequestResult<TData> asSuccess(){
		this.code = RESULT_SUCCESS;
		return this;
	}

	@Override
	public String toString(){
		String ret;

		// A failure shows the code and the message, e.g. "{-1,null}" for a fresh result.
		if (isSuccess()) {
			ret = "{success:" + result + "}";
		} else {
			ret = "{" + code + "," + message + "}";
		}
		return ret;
	}
}
