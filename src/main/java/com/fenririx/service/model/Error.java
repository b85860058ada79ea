package com.fenririx.service.model;

/**
 * Error reported by the service: a key and a message for the user.
 */
public class Error {
	private String mKey;
	private String mMessage;

	public String getKey() {
		return mKey;
	}

	public void setKey(String key) {
		this.mKey = key;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String message) {
		this.mMessage = message;
	}
}
