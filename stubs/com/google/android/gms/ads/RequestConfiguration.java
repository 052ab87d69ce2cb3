/*
 * Holds only test device IDs, unlike the SDK's fuller set of request settings.
 */
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.List;

/** Stand-in for Google Mobile Ads' RequestConfiguration (not the real SDK). */
public class RequestConfiguration {
	private List<String> testDeviceIds = Collections.emptyList();
	public List<String> getTestDeviceIds() { return testDeviceIds; }

	public static class Builder {
		private final RequestConfiguration built = new RequestConfiguration();

		public Builder setTestDeviceIds(List<String> ids) { built.testDeviceIds = ids; return this; }
		public RequestConfiguration build() { return built; }
	}
}
