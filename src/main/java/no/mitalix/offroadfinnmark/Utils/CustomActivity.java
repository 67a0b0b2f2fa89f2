/*
 * An Activity base adding an empty handleActivityResult hook for subclasses to override.
 */
package no.mitalix.offroadfinnmark.Utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CustomActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	}
	
	public void handleActivityResult(int requestCode, int resultCode, Intent data){}
}
