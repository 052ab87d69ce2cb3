package com.google.android.ump;

/** Stand-in for UMP's ConsentRequestParameters (not the real SDK). */
public class ConsentRequestParameters {
	private boolean tagForUnderAgeOfConsent;

	public static class Builder {
		private final ConsentRequestParameters built = new ConsentRequestParameters();

		public Builder setTagForUnderAgeOfConsent(boolean tag) { built.tagForUnderAgeOfConsent = tag; return this; }
		public ConsentRequestParameters build() { return built; }
	}
}
