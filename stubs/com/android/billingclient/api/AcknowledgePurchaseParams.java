// Stand-in for Play Billing's AcknowledgePurchaseParams, not the real library.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
	String purchaseToken;

	public static Builder newBuilder() { return new Builder(); }

	public static class Builder {
		private final AcknowledgePurchaseParams p = new AcknowledgePurchaseParams();
		public Builder setPurchaseToken(String token) { p.purchaseToken = token; return this; }
		/**
		 * Unlike Play Billing, build() never checks the token and returns the same object each
		 * call.
		 */
		public AcknowledgePurchaseParams build() { return p; }
	}
}
