/*
 * Stand-in for the ad request of the ad library, which no registry here serves: it carries
 * nothing, the stand-in AdView shows the same bar for every request.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
