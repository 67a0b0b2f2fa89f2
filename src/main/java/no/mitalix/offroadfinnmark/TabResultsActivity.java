/*
 * Shows the Results screen as the first child of this tab group, under the id "Results". Results
 * delivered to the group that are not RESULT_CANCELED are passed to the current child, which must
 * be a CustomActivity.
 */
package no.mitalix.offroadfinnmark;

import android.content.Intent;
import android.os.Bundle;

import no.mitalix.offroadfinnmark.Utils.CustomActivity;
import no.mitalix.offroadfinnmark.Utils.TabGroupActivity;

public class TabResultsActivity extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity("Results",new Intent(this, Results.class));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CustomActivity currentActivity = (CustomActivity)getLocalActivityManager().getCurrentActivity();
		if (resultCode != RESULT_CANCELED) 
			currentActivity.handleActivityResult(requestCode, resultCode, data);
	}
}
