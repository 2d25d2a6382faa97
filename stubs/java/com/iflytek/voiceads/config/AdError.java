package com.iflytek.voiceads.config;

/**
 * Stand-in for the iFLYTEK ad SDK's AdError: why no ad came.
 */
public class AdError {
	private final int errorCode;
	private final String errorDescription;

	public AdError(int errorCode, String errorDescription) {
		this.errorCode = errorCode;
		this.errorDescription = errorDescription;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}
}
