/*
 * Stand-in for the analytics library's tracker: a hit goes to the log (tag "Analytics") with the
 * screen name set before it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private String screenName;

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/**
	 * Logs only; the library dispatches the hit.
	 */
	public void send(Map<String, String> hit) {
		Log.i("Analytics", hit.get("type") + " " + screenName);
	}
}
