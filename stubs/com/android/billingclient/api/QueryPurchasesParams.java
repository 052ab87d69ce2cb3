// Stand-in for Play Billing's QueryPurchasesParams, not the real library.
package com.android.billingclient.api;

// The type is not kept: only in-app products exist here.
public class QueryPurchasesParams {
	public static Builder newBuilder() { return new Builder(); }

	public static class Builder {
		public Builder setProductType(String type) { return this; }
		public QueryPurchasesParams build() { return new QueryPurchasesParams(); }
	}
}
