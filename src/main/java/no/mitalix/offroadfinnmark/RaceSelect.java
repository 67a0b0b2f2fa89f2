/*
 * Race picker screen built on CustomWindow. onCreate inflates the raceselect layout, sets the
 * inherited title view to the app name and looks up the three race buttons; no click handlers are
 * attached here.
 */
package no.mitalix.offroadfinnmark;

import android.os.Bundle;
import android.widget.Button;

import no.mitalix.offroadfinnmark.Utils.CustomWindow;

public class RaceSelect extends CustomWindow {

	Button button_of300;
	Button button_of700;
	Button button_old;
	String raceId;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.raceselect);
		
		title.setText(getString(R.string.app_name));
		
		button_of300 = (Button) findViewById(R.id.raceselect_of300_button);
		button_of700 = (Button) findViewById(R.id.raceselect_of700_button);
		button_old = (Button) findViewById(R.id.raceselect_of300old_button);
	}
}
