package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdError (not the real SDK). */
public class AdError {
	private final int code;
	private final String message;

	AdError(int code, String message) { this.code = code; this.message = message; }

	public int getCode() { return code; }
	public String getMessage() { return message; }
	/**
	 * Fixed here; the SDK returns each error's domain.
	 */
	public String getDomain() { return "com.google.android.gms.ads"; }

	@Override
	public String toString() { return "code: " + code + ", domain: " + getDomain() + ", message: " + message; }
}
