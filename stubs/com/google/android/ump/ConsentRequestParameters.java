package com.google.android.ump;

/** Stand-in for UMP's ConsentRequestParameters (not the real SDK): the stand-in asks no age. */
public class ConsentRequestParameters {
	public static class Builder {
		public Builder setTagForUnderAgeOfConsent(boolean tag) { return this; }
		public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
	}
}
