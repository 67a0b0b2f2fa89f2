/*
 * Reads and writes a race id string in the private shared preferences file "MY_PREFS" under the
 * key "raceid". The last value read is kept in the public raceid field, and an empty string is
 * returned when nothing has been saved.
 */
package no.mitalix.offroadfinnmark.Items;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

	private static String MY_PREFS = "MY_PREFS";
	
	private String RACEID_TEXT = "raceid";
	
	public String raceid;
    public void setRaceid(String raceid) {
    	this.raceid = raceid;
    }
		
	SharedPreferences mySharedPreferences;


	private String getRaceId(Context context) {
		mySharedPreferences = context.getSharedPreferences(MY_PREFS, Context.MODE_PRIVATE);
		
		setRaceid(mySharedPreferences.getString(RACEID_TEXT, ""));

		return raceid;
	}

	/**
	 * Uses the handle that getRaceId stores, so getRaceId must run first. commit() writes the
	 * value synchronously.
	 */
	private void savePreferences(String raceid) {
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		
		editor.putString(RACEID_TEXT, raceid);
		editor.commit();
	}
}
