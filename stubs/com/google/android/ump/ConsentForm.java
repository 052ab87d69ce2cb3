package com.google.android.ump;

import android.app.Activity;
import com.google.android.gms.ads.StandIn;

/** Stand-in for UMP's ConsentForm (not the real SDK): showing it stands for the user consenting. */
public class ConsentForm {
	public interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError error); }

	public void show(Activity activity, OnConsentFormDismissedListener listener) {
		StandIn.post(() -> {
			new ConsentInformation(activity).setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
			listener.onConsentFormDismissed(null);
		});
	}
}
