/*
 * Same as CustomWindow but for a TabActivity. It requests the custom title, sets the main layout,
 * installs the title layout and keeps its TextView in title.
 */
package no.mitalix.offroadfinnmark.Utils;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import no.mitalix.offroadfinnmark.R;

public class CustomWindowTab extends TabActivity{

	protected ImageView icon;
	protected TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Must precede setContentView, or Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		title = (TextView) findViewById(R.id.title);
	}
}
